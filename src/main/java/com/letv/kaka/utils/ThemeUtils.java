/*
 * Applies one of two app themes and picks theme-specific resources by index. The choice is saved
 * through PreferencesUtil and mirrored in the static themeId. onActivityCreateSetTheme reloads the
 * saved value and must run before an activity inflates its views, because setTheme affects only
 * views inflated afterwards.
 */
package com.letv.kaka.utils;

import android.app.Activity;
import android.content.Intent;

import com.letv.kaka.R;

public class ThemeUtils {
	public static final int THEME_DEFAULT = 0;
	public static final int THEME_BLACK = 1;
	/**
	 * 当前主题id
	 */
	private static int themeId = 1;
	
	public static int getThemeId(){
		return themeId;
	}
	
	public static void setThemeId(Activity activity,int themeId) {
		PreferencesUtil.setAppTheme(activity, themeId);
		ThemeUtils.themeId = themeId;
	}
	
	public static void changeToTheme(Activity activity, int themeId){
		 PreferencesUtil.setAppTheme(activity, themeId);
		 ThemeUtils.themeId = themeId;
		 // Finishing and relaunching the same activity class lets the new instance apply the
		 // stored theme when it is created.
		 activity.finish();
		 activity.startActivity(new Intent(activity, activity.getClass()));
	}

    public static void onActivityCreateSetTheme(Activity activity){  
    	themeId = PreferencesUtil.getAppTheme(activity);
        switch(themeId){  
            case THEME_DEFAULT:  
                activity.setTheme(R.style.ThemeDefault);  
                break;  
            case THEME_BLACK:  
                activity.setTheme(R.style.ThemeBlack);  
                    break;  
            default:  
                activity.setTheme(R.style.ThemeDefault);
                    break;  
        }  
    }
    
    /**
     * Each array is indexed by themeId, so entry 0 serves THEME_DEFAULT and entry 1 serves
     * THEME_BLACK; both entries must be present.
     */
    public static int getColor(int... colors){
    	return colors[themeId];
    }
    
    public static int getDrawable(int[] drawables){
    	return drawables[themeId];
    }
    
    public static int[] getReferences(int[][] references) {
		return references[themeId];
    }
}
