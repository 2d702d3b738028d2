/*
 * Stores and reads the app's settings, one-time prompt flags and small cached values in private
 * SharedPreferences files, using static getter and setter pairs that share the key constants
 * below. Most keys live in the settings file named by SEETINGS_PREFERENCE. The last recorder type,
 * auto-transfer switch, copy flag, new version, pause ids and push token each use a file of their
 * own. Each write ends in Editor.commit, which writes synchronously, so a value is stored before
 * the setter returns. Each getter supplies a default while its key is absent. firstStart,
 * getCanCopy and getTimeCost also overwrite the value they read, so calling them twice gives
 * different results.
 */
package com.letv.kaka.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	
	 private static String CAMERA_SHOOT_PREFERENCE = "camera_shoot_preference";
	 
	 /**
	  * File name shared by most methods here; it is used as the SharedPreferences file, never as a
	  * key.
	  */
	 private static String SEETINGS_PREFERENCE = "settings_preference";
	 /**
	  * Public, and holds the same text as CAMERA_SHOOT_PREFERENCE.
	  */
	 public static String CAMERA_PROMPT_NUM = "camera_shoot_preference";
	 /**
	  * Key read and cleared in one step by firstStart; no other method writes it.
	  */
	 private static final String FIRSTSTART = "firststart";
	 public static final String DOWN_URl = "down_url"; //后台推荐app下载地址
	 private static final String CAN_UPGRADE = "can_upgrade"; // 标记是否有新版本升级
	 private static final String CAN_SHARE_OR_NOT = "can_share_or_not"; // 标记是否显示推荐分享
	 private static final String LOCAL_LIST_OR_GRID="Local_list_or_grid";
	 private static final String UGC_LIST_OR_GRID="ugc_list_or_grid";
	 /**
	  * This key is stored inside the LAST_RECORDER file, not the settings file.
	  */
	 private static final String RECORDER_TYPE="recorder_type";
	 
	 //每次第一次进入的录像
	 private static final String LAST_RECORDER = "last_recorder";  
	 /**
	  * Starts true by default and is cleared only by setShortRecorder, which can write nothing but
	  * false.
	  */
	 private static final String FIRSTRECORDER = "firstr_ecorder";
	 
	 //首次滑动提示
	 private static final String FIRST_SHORT_FLING_TIP = "first_short_fling_tip";
	 private static final String FIRST_LONG_FLING_TIP = "first_long_fling_tip";
	 
	 /*** 版本升级弹框 **/
	 public final static String NEW_VERSION = "new_version";
	 /**
	  * UP_OR_DOWNLOAD_SETTING, COPY_SETTING and VERSION_SETTING are file names. IS_AUTO, CAN_COPY
	  * and NEW_VERSION are the keys stored in those files.
	  */
	 public final static String UP_OR_DOWNLOAD_SETTING="up_down_setting";
	 public final static String IS_AUTO="is_auto";
	 public final static String COPY_SETTING="copy_setting";
	 public static final String CAN_COPY="can_copy";
	 public static final String VERSION_SETTING="version_setting";
	 /**暂停睡眠时间的记录**/
	 public final static String PAUSE_IDS="pause_ids";
	 
	 
	 //首页默认以15秒来刷新
	 private static final String HOME_REFRESH_TIME = "home_refresh_time";
	 /**
	  * Read with a default of true, so an absent value counts as the true mode.
	  */
	 private static final String LAST_LOCATION_MODE = "last_location_mode";
	 private static final String SHOW_LE_LICENCE = "show_le_licence";
	 private static final String IS_FIRST_USE_SCENE = "is_first_use_scene";
	 /**是否是第一次长按*/
	 private static final String IS_FIRST_LONG_CLICK = "is_first_long_click";
	 private static final String IS_FIRST_EDIT_SCENE = "is_first_edit_scene";
	 // app 主题，由用户选择切换，默认为黑色
	 private static final String APP_THEME = "app_theme";
	 
	 /**
	  * 启动页数据的存储主键(大图)
	  */
	 private static final String STARTUP_CONSTANT = "startup_constant";
	 /**
	  * 启动页显示时间
	  */
	 private static final String STARTUP_CONSTANT_SHOW_SECOND = "startup_constant_show_second";
	    /**
		  * 可变区数据的存储主键(大图)
		  */
		 private static final String STARTUP_VARIABLE = "startup_variable";
	 /**
	  * 可变区显示时间
	  */
	 private static final String STARTUP_VARIABLE_SHOW_SECOND = "startup_variable_show_second";
	 //推送token 保存
	 private static final String TOKEN_KEY="push_token";
	 /**
	  * File name rather than key: the push token is kept under TOKEN_KEY in this separate file.
	  */
	 private static final String TOEKN_SP="device_token";

	 /** 选择缩略图界面是否显示引导页 */
	 private static final String SHOW_CHOOSE_THUMBNAIL = "show_choose_thumbnail";
	 /** 裁剪缩略图界面是否显示引导页 */
	 private static final String SHOW_CROP_THUMBNAIL = "show_crop_thumbnail";

	 //计时key
	 public final static String D0="D0";
	 /**
	  * D0 through D15 are meant as keys for setTimeCost and getTimeCost, which use the settings
	  * file. None of them equals another key in that file, so a timing entry cannot overwrite a
	  * setting.
	  */
	 public final static String D1="D1";
	 public final static String D2="D2";
	 public final static String D3="D3";
	 public final static String D4="D4";
	 public final static String D5="D5";
	 public final static String D6="D6";
	 public final static String D7="D7";
	 public final static String D8="D8";
	 public final static String D9="D9";
	 public final static String D10="D10";
	 public final static String D11="D11";
	 public final static String D12="D12";
	 public final static String D13="D13";
	 public final static String D14="D14";
	 public final static String D15="D15";
	 
	 
	 //获取是否升级的标志
	 public static boolean getIsUpgrade(Context ctx) {
		 // Returns false until setIsUpgrade has stored a value.
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 return spPreferences.getBoolean(CAN_UPGRADE, false);
	 }

	 //设置是否升级的标志
	 public static void setIsUpgrade(Context ctx,boolean isUpgrade) {
		 // commit blocks until the value is written, so a getIsUpgrade call right after this
		 // returns the new flag.
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putBoolean(CAN_UPGRADE, isUpgrade);
		 editor.commit();
	 }


	 //获取是否显示分享界面
	 public static int getShareConfig(Context ctx) {
		 // Returns 1 while nothing is stored; otherwise returns whatever int setShareConfig last
		 // wrote.
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 return   spPreferences.getInt(CAN_SHARE_OR_NOT, 1);
	 }
	 //设置显示分享界面的标志
	 public static void setShareConfig(Context ctx,int state){
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putInt( CAN_SHARE_OR_NOT, state);
		 editor.commit();
	 }


	 //获取Local 是以列表还是表格形式显示
	 public static int getLocalListORGrid(Context ctx) {
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 return   spPreferences.getInt(LOCAL_LIST_OR_GRID,0);//默认为0
	 }
	 //设置Local 是以列表还是表格形式显示
	 public static void setLocalListORGrid(Context ctx,int state){
		 // The local layout uses its own key in the same file as the UGC layout, so the two
		 // screens keep independent list or grid states.
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putInt( LOCAL_LIST_OR_GRID, state);
		 editor.commit();
	 }



	 //获取UGC 是以列表还是表格形式显示
	 public static int getUGCListORGrid(Context ctx) {
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Defaults to 0, the same as the local layout.
		 return   spPreferences.getInt( UGC_LIST_OR_GRID, 0);
	 }
	 //设置UGC 是以列表还是表格形式显示
	 public static void setUGCListORGrid(Context ctx,int state){
		 SharedPreferences spPreferences = ctx.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putInt( UGC_LIST_OR_GRID, state);
		 editor.commit();
	 }


	 /**
	  * Writes to the file named LAST_RECORDER, where LAST_RECORDER acts as a file name;
	  * getLastRecorderType reads from the same place.
	  */
	 public static void setLastRecorderType(Context mContext,int videoType){
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 LAST_RECORDER, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putInt( RECORDER_TYPE, videoType);
		 editor.commit();

	 }


	 public  static int getLastRecorderType(Context mContext)
	 {
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 LAST_RECORDER, Context.MODE_PRIVATE);
		 // Returns 1 until a recorder type has been saved.
		 return spPreferences.getInt(RECORDER_TYPE, 1);

	 }

	 
	 public static void setUpOrDownLoadAutomaticInWifi(Context mContext,boolean isAuto){
		 // Kept in its own UP_OR_DOWNLOAD_SETTING file under IS_AUTO.
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 UP_OR_DOWNLOAD_SETTING, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putBoolean( IS_AUTO, isAuto);
		 editor.commit();

	 }

	 
	 public  static boolean getUpOrDownLoadAutomaticInWifi(Context mContext)
	 {
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 UP_OR_DOWNLOAD_SETTING, Context.MODE_PRIVATE);
		 // Absent means false, so automatic transfer stays off until it is explicitly turned on.
		 boolean isAuto=  spPreferences.getBoolean(IS_AUTO, false);
		 return isAuto;
	 }
	 
	 /**
	  * Besides external callers, getCanCopy calls this with false to consume the flag.
	  */
	 public static void setIsFisrtCopy(Context mContext,boolean canCpoy){
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 COPY_SETTING, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putBoolean( CAN_COPY, canCpoy);
		 editor.commit();
	 }
	 
	 
	 /**
	  * One-shot read. A fresh install returns true and stores false at once, so the next call
	  * returns false. It stays false until setIsFisrtCopy(ctx, true) writes it back.
	  */
	 public static boolean getCanCopy(Context mContext)
	 {
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 COPY_SETTING, Context.MODE_PRIVATE);
		 boolean isCan=  spPreferences.getBoolean(CAN_COPY, true);
		 // The flag is cleared only when it was true, so a stored false is never rewritten.
		 if(isCan){
			 setIsFisrtCopy(mContext, false);
		 }
		 
		 return isCan;
	 }
	 
	 
	 public static String getNewVersion(Context mContext)
	 {

		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 VERSION_SETTING, Context.MODE_PRIVATE);
		 // Returns the empty string when no version has been saved.
		 String isNew= spPreferences.getString(NEW_VERSION, "");
		 return isNew;
	 }

	 public static void setNewVersion(Context mContext,String version){
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 VERSION_SETTING, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putString( NEW_VERSION, version);
		 editor.commit();
	 }



	 /**
	  * One-shot first-launch check. The first call ever finds no key, gets the default true and
	  * stores false before returning true. Every later call returns false.
	  */
	 public static boolean firstStart(Context context ){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 boolean value= spPreferences.getBoolean(FIRSTSTART, true);
		 if(value){
			 // The false value is committed before returning, so the first-launch answer is not
			 // repeated even if the process ends right after this call.
			 spPreferences.edit().putBoolean(FIRSTSTART, false).commit();
		 }

		 return value;
	 }



	 /**
	  * Unlike firstStart, this read does not clear the flag. It stays true until setShortRecorder
	  * runs, so the caller controls when the prompt counts as shown.
	  */
	 public static boolean getFirstShortRecorder(Context context ){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 return spPreferences.getBoolean(FIRSTRECORDER, true);

	 }

	     /**
	      * Always writes false; no method here sets FIRSTRECORDER back to true.
	      */
	     public static void setShortRecorder(Context context){

	  SharedPreferences spPreferences = context.getSharedPreferences(
	    SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
	  spPreferences.edit().putBoolean(FIRSTRECORDER, false).commit();

	 }


	    /**
	     * Defaults to true and is cleared only by setFirstShortFlingTip.
	     */
	    public static boolean getFirstShortFlingTip(Context context ){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 return spPreferences.getBoolean(FIRST_SHORT_FLING_TIP, true);

	 }

	     /**
	      * Can only mark the short fling tip as shown, never reset it.
	      */
	     public static void setFirstShortFlingTip(Context context){

	  SharedPreferences spPreferences = context.getSharedPreferences(
	    SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
	  spPreferences.edit().putBoolean(FIRST_SHORT_FLING_TIP, false).commit();

	 }



	    /**
	     * Defaults to true and is cleared only by setFirstLongFlingTip, independently of the short
	     * tip flag.
	     */
	    public static boolean getFirstLongFlingTip(Context context ){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 return spPreferences.getBoolean(FIRST_LONG_FLING_TIP, true);

	 }


	     /**
	      * Writes false only, and under a key separate from the short tip, so each tip is tracked
	      * on its own.
	      */
	     public static void setFirstLongFlingTip(Context context){

	  SharedPreferences spPreferences = context.getSharedPreferences(
	    SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
	  spPreferences.edit().putBoolean(FIRST_LONG_FLING_TIP, false).commit();


	 }







	 /**
	  * Stores under DOWN_URl in the settings file, the key that getDownLoadUrl reads.
	  */
	 public static void setAppDownUrl(Context context,String downUrl){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putString( DOWN_URl, downUrl);
		 editor.commit();
	 }

	 /**
	  * @param mContext
	  * @return 下载推荐app的地址
	  */
	 public static String getDownLoadUrl(Context mContext){
		 SharedPreferences spPreferences = mContext.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns the empty string when no address has been saved.
		 return spPreferences.getString(DOWN_URl, "");
	 }


	 public static String getStartupConstant(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns the string saved by setStartupConstant, or the empty string when none exists.
		 return spPreferences.getString(STARTUP_CONSTANT, "");
	 }


	 public static void setStartupConstant(Context context,String startupUrl){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 // Replaces any earlier value; only one constant entry is kept.
		 editor.putString(STARTUP_CONSTANT, startupUrl);
		 editor.commit();	
	 }

	 public static String getStartupVariable(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Same pattern as the constant entry, but under STARTUP_VARIABLE, with an empty-string
		 // default.
		 return spPreferences.getString(STARTUP_VARIABLE, "");
	 }

	 public static void setStartupVariable(Context context,String startupUrl){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putString(STARTUP_VARIABLE, startupUrl);
		 editor.commit();
	 }

	 public static float getStartupConstantShowSeconds (Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Defaults to 0.5f when unset. getStartupVariableShowSeconds defaults to 0 instead, so
		 // the two areas behave differently before the first save.
		 return spPreferences.getFloat(STARTUP_CONSTANT_SHOW_SECOND, 0.5f);
	 }

	 public static void setStartupConstantShowSeconds(Context context, float startupTime){
		 SharedPreferences spPreferences = context.getSharedPreferences(SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putFloat(STARTUP_CONSTANT_SHOW_SECOND, startupTime);
		 editor.commit();

	 }

	 public static float getStartupVariableShowSeconds (Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns 0 when nothing has been stored.
		 return spPreferences.getFloat(STARTUP_VARIABLE_SHOW_SECOND, 0);
	 }

	 public static void setStartupVariableShowSeconds(Context context, float startupTime){
		 SharedPreferences spPreferences = context.getSharedPreferences(SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 editor.putFloat(STARTUP_VARIABLE_SHOW_SECOND, startupTime);
		 editor.commit();
	 }

	 public static boolean getLastLocationMode(Context context) {
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns true when no mode has been saved yet.
		 return spPreferences.getBoolean(LAST_LOCATION_MODE,true);	
	 }

	 public static void setLastLocationMode(Context context, boolean mode) {
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 spPreferences.edit().putBoolean(LAST_LOCATION_MODE,mode).commit();
	 }


	 /**
	  * @param context
	  * @return 获取首页中数据应该多久刷新
	  */
	 public static int getHomeRefreshTime(Context context) {
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // The int's unit follows whatever setHomeRefreshTime callers store.
		 return spPreferences.getInt(HOME_REFRESH_TIME,15);	
	 }


	 /**
	  * 设置刷新首页的时间
	  * @param context
	  * @param refreshTime
	  */
	 public static void setHomeRefreshTime(Context context, int refreshTime) {
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 spPreferences.edit().putInt(HOME_REFRESH_TIME,refreshTime).commit();
	 }

	 /**
	  * 获得是否显示版权的状态
	  */
	 public static boolean getShowLeLicenceState(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns true until setShowLeLicenceState stores false.
		 return spPreferences.getBoolean(SHOW_LE_LICENCE,true);	
	 }

	 /**
	  * 设置是否显示版权的状态
	  */
	 public static void setShowLeLicenceState(Context context ,boolean usedState){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 spPreferences.edit().putBoolean(SHOW_LE_LICENCE,usedState).commit();
	 }
	 
	 /**
	  * Unlike the one-shot getters, this flag changes only through this setter and can be set back
	  * to true.
	  */
	 public static void setFirstUseScene(Context context ,boolean useed){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 spPreferences.edit().putBoolean(IS_FIRST_USE_SCENE, useed).commit();
		 
	 }
	 
	 public static boolean getISFirstUserScene(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		// Returns true until setFirstUseScene stores another value; reading does not change it.
		return spPreferences.getBoolean(IS_FIRST_USE_SCENE, true);
	 }
	  
	 
	 public static void setFirstLongClick(Context context ,boolean useed){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Stores IS_FIRST_LONG_CLICK, which is separate from the scene flags, so each hint is
		 // tracked on its own.
		 spPreferences.edit().putBoolean(IS_FIRST_LONG_CLICK, useed).commit();
		 
	 }
	 
	 public static boolean getISFirstLongClick(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		// Returns true until setFirstLongClick writes false.
		return spPreferences.getBoolean(IS_FIRST_LONG_CLICK, true);
	 }
	 
	 
	 
	 
	 
	 public static void setFirstEditScene(Context context ,boolean state){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Callers may write true or false; nothing here clears the flag automatically.
		 spPreferences.edit().putBoolean(IS_FIRST_EDIT_SCENE, state).commit();
	 }
	 
	 public static boolean getISFirstEditScene(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		// Returns true until setFirstEditScene writes a value.
		return spPreferences.getBoolean(IS_FIRST_EDIT_SCENE, true);
	 } 

	 /**
	  * Stores endTime minus startTime under any caller-chosen key in the settings file. For
	  * example, start 1000 and end 1350 store 350.
	  */
	 public static void setTimeCost(Context context, String key,long startTime, long endTime) {
		 long timeCost = endTime - startTime;
		 // A zero or negative difference, such as equal times or reversed arguments, writes
		 // nothing, so any earlier value under the key stays.
		 if (timeCost > 0) {
			 SharedPreferences spPreferences = context.getSharedPreferences(SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
			 spPreferences.edit().putLong(key, timeCost).commit();
		 }
	 }

	 public static long getTimeCost(Context context, String key) {
		 SharedPreferences spPreferences = context.getSharedPreferences(SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns -1 when no cost has been recorded under the key.
		 long result = spPreferences.getLong(key, -1);
		 //get and set it to prevent previous time cost record because of crash
		 spPreferences.edit().putLong(key, -1).commit();
		 // After the read the key holds -1. A cost of 350 is therefore returned once, and each
		 // later call returns -1 until setTimeCost runs again.
		 return result;
	 }

	 public static int getAppTheme(Context context) {
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // The default of 1 equals ThemeUtils.THEME_BLACK and matches that class's initial
		 // themeId.
		 return spPreferences.getInt(APP_THEME, 1);
	 }

	 public static void setAppTheme(Context context ,int themeId){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // ThemeUtils calls this before updating its own cached theme id.
		 spPreferences.edit().putInt(APP_THEME, themeId).commit();
	 }

	 /**
	  * 获取休眠的场景的ids
	  * @param context
	  * @param uid
	  * @return
	  */
	 public static String getPauseIds(Context context,String uid){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 PAUSE_IDS, Context.MODE_PRIVATE);
		 // The key is the uid followed by "_ids", so uid "42" maps to "42_ids". Each uid has its
		 // own entry, and an unknown uid returns the empty string.
		 return spPreferences.getString(uid+"_ids", "");
	 }
	 /**
	  * 设置暂停休眠的ids
	  * @param context
	  * @param uid
	  * @param ids
	  */
	 public static void setPauseIds(Context context,String uid,String ids){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 PAUSE_IDS, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = spPreferences.edit();
		 // Overwrites the whole id string for this uid; nothing is merged with the earlier value.
		 editor.putString(uid+"_ids", ids);
		 editor.commit();
	 }
	 /**
	  * 移除休眠ids
	  * @param context
	  * @param uid
	  */
	 public static void removePauseIds(Context context,String uid){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 PAUSE_IDS, Context.MODE_PRIVATE);
		 // After removal, getPauseIds returns the empty string for this uid again.
		 spPreferences.edit().remove(uid+"_ids").commit();
	 }
	 /**
	  * 推送token 保存
	  * @param context
	  * @param token
	  */
	 public static void setDeviceToken(Context context,String token){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 TOEKN_SP, Context.MODE_PRIVATE);
		 // Replaces any earlier token, because the file keeps a single TOKEN_KEY entry.
		 spPreferences.edit().putString(TOKEN_KEY, token).commit();
	 }
	 /**
	  * @param context
	  * @return 推送token
	  */
	 public static String getDeviceToken(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(TOEKN_SP, Context.MODE_PRIVATE);
		 // Returns the empty string until a token has been saved.
		 return spPreferences.getString(TOKEN_KEY, "");
	 }
	 
	 /**
	  * 获取首次进入选择缩略图的显示状态
	  */
	 public static boolean getChooseThumbnailState(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Returns true until setChooseThumbnailState stores false.
		 return spPreferences.getBoolean(SHOW_CHOOSE_THUMBNAIL,true);	
	 }
	 
	 /**
	  * 设置首次进入选择缩略图的显示状态
	  */
	 public static void setChooseThumbnailState(Context context ,boolean usedState){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Any boolean is accepted, so the guide can be re-enabled by writing true.
		 spPreferences.edit().putBoolean(SHOW_CHOOSE_THUMBNAIL,usedState).commit();
	 }
	 
	 /**
	  * 获取首次进入裁剪缩略图的显示状态
	  */
	 public static boolean getCropThumbnailState(Context context){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Uses its own key, so the crop guide state is independent of the choose guide state.
		 return spPreferences.getBoolean(SHOW_CROP_THUMBNAIL,true);	
	 }
	 
	 /**
	  * 设置首次进入裁剪缩略图的显示状态
	  */
	 public static void setCropThumbnailState(Context context ,boolean usedState){
		 SharedPreferences spPreferences = context.getSharedPreferences(
				 SEETINGS_PREFERENCE, Context.MODE_PRIVATE);
		 // Writes the crop guide flag; reading it through getCropThumbnailState never changes it.
		 spPreferences.edit().putBoolean(SHOW_CROP_THUMBNAIL,usedState).commit();
	 }
	     

}
