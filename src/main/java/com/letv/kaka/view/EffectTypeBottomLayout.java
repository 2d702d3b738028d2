/*
 * A horizontal bar of effect tabs. Each child is a RelativeLayout whose String tag looks up a
 * "pressed,normal" drawable pair in mIvDrawableMap, and that pair depends on the theme. After
 * inflation, each tab receives the internal click listener and its normal background. A tap
 * restores the previous tab's normal image and text style, gives the tapped tab the pressed look,
 * stores its tag in mSelectPosition and forwards it to IDealWithListener. setCheckedPosition
 * applies the pressed look from code, and setChoiseSmallEffect shows one tab's marker while hiding
 * the others.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;

import java.util.HashMap;

public class EffectTypeBottomLayout extends LinearLayout {
    /**
     * -1 means no tab is selected. Otherwise it holds a tag value, which is then used as a child
     * index, so each tag should equal its child's index.
     */
    private int mSelectPosition = -1;
    private OnClickListener mClickListener;
    private IDealWithListener mIDealWithListener;
    public static String[] bigEffectNames = null;
    public boolean ifMusicClose = false;
    public boolean ifSilenceOpen = false;
    public HashMap<String, String> mIvDrawableMap = new HashMap<>();

    public EffectTypeBottomLayout(Context context) {
        super(context);
        mClickListener = new ViewsOnClickListener();
        init();
    }

    public EffectTypeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickListener = new ViewsOnClickListener();
        init();
    }

    // Each entry maps a child tag to "pressedDrawableId,normalDrawableId".
    private void init() {
        // Theme id 0 selects one drawable pair and every other theme selects the other. Only tags
        // "0" to "5" are filled, so a child with any other tag gets null from the map and fails at
        // split.
        if (ThemeUtils.getThemeId() == 0) {
            mIvDrawableMap.put(String.valueOf(0), "2130839100,2130839098");
            mIvDrawableMap.put(String.valueOf(1), "2130839100,2130839098");
            mIvDrawableMap.put(String.valueOf(2), "2130839100,2130839098");
            mIvDrawableMap.put(String.valueOf(3), "2130839100,2130839098");
            mIvDrawableMap.put(String.valueOf(4), "2130839100,2130839098");
            mIvDrawableMap.put(String.valueOf(5), "2130839100,2130839098");
        } else {
            mIvDrawableMap.put(String.valueOf(0), "2130839099,2130839101");
            mIvDrawableMap.put(String.valueOf(1), "2130839099,2130839101");
            mIvDrawableMap.put(String.valueOf(2), "2130839099,2130839101");
            mIvDrawableMap.put(String.valueOf(3), "2130839099,2130839101");
            mIvDrawableMap.put(String.valueOf(4), "2130839099,2130839101");
            mIvDrawableMap.put(String.valueOf(5), "2130839099,2130839101");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout view = (RelativeLayout) getChildAt(i);
            // Children capture whatever mClickListener holds at this moment, so setOnClickListener
            // must run before inflation finishes to have any effect on the tabs.
            view.setOnClickListener(mClickListener);
            String tag = (String) view.getTag();
            String[] idStr = mIvDrawableMap.get(tag).split(",");
            // Index 1 of the pair is the normal drawable and index 0 the pressed one.
            view.setBackgroundResource(Integer.valueOf(idStr[1]));
            TextView tv = (TextView) view.getChildAt(1);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stores the listener instead of registering it on this layout; children read it in
        // onFinishInflate.
        mClickListener = l;
    }

    public void setCheckedPosition(int checkPosition) {
        // getChildAt returns null for an out-of-range position, so nothing changes then. A
        // previously pressed tab is not reset here.
        RelativeLayout view = (RelativeLayout) getChildAt(checkPosition);
        if (view != null) {
            mSelectPosition = checkPosition;
            String[] idStr = mIvDrawableMap.get((String) view.getTag()).split(",");

            ImageView iv = (ImageView) view.getChildAt(0);
            iv.setImageResource(Integer.parseInt(idStr[0]));
            TextView tv = (TextView) view.getChildAt(1);
            if (ThemeUtils.getThemeId() == 0) {
                tv.setTextAppearance(LepaiApplication.getContext(), R.style.EffectFontStylePress);
            } else {
                tv.setTextAppearance(LepaiApplication.getContext(), R.style.EffectFontStylePressInNight);
            }

            if (mIDealWithListener != null) {
                // The listener is called even when the position is already selected.
                mIDealWithListener.dealClick(checkPosition);
            }

        }
    }

    public IDealWithListener getmIDealWithListener() {
        return mIDealWithListener;
    }

    public void setmIDealWithListener(IDealWithListener mIDealWithListener) {
        this.mIDealWithListener = mIDealWithListener;
    }

    public void setChoiseSmallEffect(int position) {
        RelativeLayout childAt = (RelativeLayout) getChildAt(position);
        // Child index 2 is the marker image. The chosen tab must have one, while other tabs may
        // lack it because of the null check below.
        ImageView choise = (ImageView) childAt.getChildAt(2);
        choise.setVisibility(View.VISIBLE);
        int leng = getChildCount();
        for (int i = 0; i < leng; i++) {
            if (i != position) {
                RelativeLayout chideview = (RelativeLayout) getChildAt(i);
                ImageView chidechoise = (ImageView) chideview.getChildAt(2);
                if (chidechoise != null) {
                    chidechoise.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public static interface IDealWithListener {
        public void dealClick(int position);
    }

    private class ViewsOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            RelativeLayout view = (RelativeLayout) v;
            int viewId = v.getId();
            ImageView tv = (ImageView) view.getChildAt(3);
            // The silence button is recognised by its view id. It toggles ifSilenceOpen and
            // notifies the listener with its tag, leaving the selection and drawables untouched.
            if (viewId == R.id.id_music_silence_btn) {
                ifSilenceOpen = !ifSilenceOpen;
            }
            String tag = (String) v.getTag();
            if (viewId == R.id.id_music_silence_btn) {
                if (mIDealWithListener != null) {
                    mIDealWithListener.dealClick(Integer.valueOf(tag));
                }
            } else {
                // The old tab is reset only if one was selected and it differs from the tapped
                // one, so re-tapping keeps its pressed look.
                if (mSelectPosition != -1 && mSelectPosition != Integer.valueOf(tag)) {
                    RelativeLayout mview = (RelativeLayout) getChildAt(mSelectPosition);
                    String[] idStr = mIvDrawableMap.get((String) mview.getTag()).split(",");
                    ImageView iv = (ImageView) mview.getChildAt(0);
                    iv.setImageResource(Integer.valueOf(idStr[1]));
                    TextView mtv = (TextView) mview.getChildAt(1);
                    if (ThemeUtils.getThemeId() == 0) {
                        mtv.setTextAppearance(LepaiApplication.getContext(), R.style.EffectFontStyleNormal);
                    } else {
                        mtv.setTextAppearance(LepaiApplication.getContext(), R.style.EffectFontStyleNormalInNight);
                    }
                }

                int flag = Integer.valueOf(tag);
                // Re-tapping the current tab is normally ignored, except at position 4. For
                // example, with 2 selected a tap on 2 gives no callback, but with 4 selected a tap
                // on 4 calls dealClick(4).
                if (mSelectPosition == 4) {
                    if (mIDealWithListener != null) {
                        mIDealWithListener.dealClick(Integer.valueOf(tag));
                    }
                } else {
                    if (mSelectPosition != flag) {
                        if (mIDealWithListener != null) {
                            mIDealWithListener.dealClick(Integer.valueOf(tag));
                        }
                    }
                }

                // Updated only after the comparison above, which needs the old value.
                mSelectPosition = Integer.valueOf(tag);
                String[] idStr = mIvDrawableMap.get(tag).split(",");

                ImageView iv = (ImageView) view.getChildAt(0);
                // The tapped tab's ImageView is set to the pressed drawable, while the tab
                // background remains the normal one set during inflation.
                iv.setImageResource(Integer.valueOf(idStr[0]));
                TextView tv1 = (TextView) view.getChildAt(1);
                if (ThemeUtils.getThemeId() == 0) {
                    tv1.setTextAppearance(LepaiApplication.getContext(), R.style.EffectFontStylePress);
                } else {
                    tv1.setTextAppearance(LepaiApplication.getContext(), R.style.EffectFontStyleNormalInRed);
                }
            }
        }
    }
}
