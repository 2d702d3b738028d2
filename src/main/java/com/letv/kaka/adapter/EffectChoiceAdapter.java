/*
 * Fills a horizontal list of effect items, each showing a thumbnail, a name, a download progress
 * bar, a share button and a download overlay. getView inflates or reuses an item view and sets its
 * margins. It then turns the entry's numeric id into an image file name through getFocusImageRes
 * or getNormalImageRes and loads that file from ResInfo2DBUtil.mvFolder with the shared image
 * cache. The item at mCurCheckPosition, which callers change through setCurCheckPosition, gets its
 * focus image and the other items get their normal image. Listeners set from outside are attached
 * to every item, and each item's tag carries its position and entry so one listener can serve all
 * of them.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;

import java.util.ArrayList;

public class EffectChoiceAdapter extends BaseAdapter {
    
    /**
     * Stored by reference, not copied, so the caller and this adapter share one list: edits on
     * either side, and clearing it in destoyList, are seen by both. getCount and getItem also
     * accept a null list.
     */
    private ArrayList<EffectResInfo> mResInfoList;
    
    private Context mContext;
    
    /**
     * This listener and the two below are stored as given and attached to every item view in
     * getView. An item bound before a setter call keeps the earlier listener until getView runs
     * for it again.
     */
    private View.OnClickListener mClickListener;
    
    /**
     * Position of the highlighted item. It starts at 0, so the first item is drawn as selected
     * until a caller changes it.
     */
    private int mCurCheckPosition = 0;
    
    private View.OnLongClickListener mLongClickListener;
    
    private View.OnTouchListener mTouchClickListener;
    
    public EffectChoiceAdapter(Context context, ArrayList<EffectResInfo> resInfoList) {
        
        // Only references are kept here; no view is built until getView is called.
        mContext = context;
        mResInfoList = resInfoList;
    }
    
    public void setOnclickListener(View.OnClickListener click) {
        mClickListener = click;
    }
    
    public void setOnLongClickListener(View.OnLongClickListener click) {
        mLongClickListener = click;
    }
    
    public void setOntouchListener(View.OnTouchListener click) {
        mTouchClickListener = click;
    }
    
    /**
     * 获取当前选中的位置
     * @return
     */
    public int getCurCheckPosition() {
        return mCurCheckPosition;
    }
    
    /**
     * 设置当前选中的位置
     * @param curCheckPosition
     */
    public void setCurCheckPosition(int curCheckPosition) {
        // Only stores the value. Items show the new selection only when getView runs for them
        // again, so the caller has to make the list refresh after changing it.
        mCurCheckPosition = curCheckPosition;
    }
    
    @Override
    public int getCount() {
        // Returning 0 for a null list makes the list show no items once destoyList has run.
        return mResInfoList != null ? mResInfoList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // A position past the end still throws from ArrayList.get; only a null list is handled.
        return mResInfoList != null ? mResInfoList.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when entries are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A recycled view is reused when one is given, so every property below is set again on
        // each call to overwrite what the previous item left behind.
        if (convertView == null) {
            // attachToRoot is false because the list adds the returned view itself; the parent is
            // passed only so the layout's parameters are resolved.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.effect_item, parent, false);
        }
        // Margins are rebuilt on every call because a recycled view may have come from another
        // position. The first item gets a left margin of 36 and every other item 18, so with 18 on
        // each right side the gap between neighbours is 18 + 18 = 36, the same as the first item's
        // left edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            lp.setMargins(36, 0, 18, 0);
            convertView.setLayoutParams(lp);
        } else {
            
            lp.setMargins(18, 0, 18, 0);
            convertView.setLayoutParams(lp);
        }
        // Child views are looked up on every call with no holder, so the item layout must contain
        // all six ids.
        RelativeLayout download_container = (RelativeLayout)convertView.findViewById(R.id.download_container);
        ImageView selectIV1 = (ImageView)convertView.findViewById(R.id.id_effect_select_iv1);
        ImageView effectTypeIV = (ImageView)convertView.findViewById(R.id.id_effect_type_iv);
        TextView effectNameTV = (TextView)convertView.findViewById(R.id.id_effect_type_name_tv);
        ImageView btn_share = (ImageView)convertView.findViewById(R.id.btn_share);
        ProgressBar progress_horizontal = (ProgressBar)convertView.findViewById(R.id.progress_horizontal);
        EffectResInfo resInfo = mResInfoList.get(position);
        
        // A null entry skips the thumbnail, name and progress steps.
        if (resInfo != null) {
            String smallPic, smallPicPress;
            smallPic = resInfo.smallPic;
            smallPicPress = "file://" + resInfo.smallPicPress;
            
            // 加载缩略图
            if (resInfo.resType == 6 && position == 0) {
                // Reached only for an entry of resType 6 at position 0, which shows its focus
                // image as the base thumbnail. The string id is parsed with Integer.parseInt, so a
                // non-numeric id throws NumberFormatException.
                String url = "file://" + ResInfo2DBUtil.mvFolder + getFocusImageRes(Integer.parseInt(resInfo.id));
                LepaiCacheMannager.getInstance().loadImage(url, effectTypeIV);
            } else {
                // Every other entry shows its normal image. An id with no matching case gives
                // null, which the string concatenation turns into the text "null" at the end of
                // the path.
                String url = "file://" + ResInfo2DBUtil.mvFolder + getNormalImageRes(Integer.parseInt(resInfo.id));
                LepaiCacheMannager.getInstance().loadImage(url, effectTypeIV);
            }
            
            // 加载名称
            effectNameTV.setText(resInfo.effectName);
            // The bar is visible only while a download has started and not finished;
            // downloadPercent is passed straight to setProgress.
            if (resInfo.isDownLoadComplete == 0 && resInfo.isDownloadStarted == true) {
                progress_horizontal.setProgress(resInfo.downloadPercent);
                progress_horizontal.setVisibility(View.VISIBLE);
            } else {
                progress_horizontal.setVisibility(View.GONE);
            }
            
        }
        // 如果是内置的
        if (resInfo.effectSource == 0) {
            // Built-in entry (effectSource 0): when selected, the focus image is loaded into the
            // selectIV1 overlay above the thumbnail.
            if (mCurCheckPosition == position) {
                String url = "file://" + ResInfo2DBUtil.mvFolder + getFocusImageRes(Integer.parseInt(resInfo.id));
                LepaiCacheMannager.getInstance().loadImage(url, selectIV1);
                Log.i("test", "1===" + url);
            } else {
                String url = "file://" + ResInfo2DBUtil.mvFolder + getNormalImageRes(Integer.parseInt(resInfo.id));
                LepaiCacheMannager.getInstance().loadImage(url, effectTypeIV);
                // An unselected built-in item reloads its normal thumbnail into effectTypeIV and
                // clears the overlay, so a recycled view loses the highlight of the item it showed
                // before.
                selectIV1.setImageDrawable(null);
                Log.i("test", "2===" + url);
            }
        } else {
            // Downloadable entry: both branches load into selectIV1, the focus image when selected
            // and the normal image otherwise, so the overlay is never left empty for these items.
            if (mCurCheckPosition == position) {
                String url = "file://" + ResInfo2DBUtil.mvFolder + getFocusImageRes(Integer.parseInt(resInfo.id));
                LepaiCacheMannager.getInstance().loadImage(url, selectIV1);
                Log.i("test", "3===" + url);
            } else {
                String url = "file://" + ResInfo2DBUtil.mvFolder + getNormalImageRes(Integer.parseInt(resInfo.id));
                LepaiCacheMannager.getInstance().loadImage(url, selectIV1);
                Log.i("test", "4===" + url);
            }
        }
        
        int ifShare = mResInfoList.get(position).ifShare;
        
        // Hidden first so a recycled view does not keep the button. It is then shown for ifShare
        // 1.
        btn_share.setVisibility(View.GONE);
        if (1 == ifShare) {
            btn_share.setVisibility(View.VISIBLE);
            
        }
        
        // 如果不是内置的，需要下载
        if (resInfo.effectSource == 1 && resInfo.isDownLoadComplete == 0) {
            // Shown only for a downloadable entry (effectSource 1) whose download is not complete.
            download_container.setVisibility(View.VISIBLE);
            download_container.setBackgroundResource(R.drawable.bg_effect);
        } else {
            // Overrides the share step above. For example, a built-in entry with ifShare 1 is
            // shown at that step and hidden again here, so the button stays visible only when
            // ifShare is 1, effectSource is 1 and isDownLoadComplete is 0.
            btn_share.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the overlay's space in the layout, so items keep
            // the same size whether or not they need a download.
            download_container.setVisibility(View.INVISIBLE);
        }
        
        // Listeners are attached again on every bind, so one set after an item was bound takes
        // effect the next time getView runs for it.
        convertView.setOnClickListener(mClickListener);
        convertView.setOnLongClickListener(mLongClickListener);
        convertView.setOnTouchListener(mTouchClickListener);
        
        // One listener serves all items, so it reads the position (boxed as an Integer) from index
        // 0 of this array and the entry from index 1.
        convertView.setTag(new Object[] {
                position, resInfo
        });
        return convertView;
    }
    
    /**
     * Maps an effect id to the file name of its selected-state image inside
     * ResInfo2DBUtil.mvFolder, or null when no case matches. Under theme 1, ids strictly between
     * 100000 and 199999 use the red table; all other cases use the plain table. For example, id
     * 200001 under theme 1 falls through to the plain table and gives hongmao_press.png.lepai,
     * while 100023 matches no case in either table and returns null.
     */
    public String getFocusImageRes(int id) {
        String localUrl = null;
        if (id > 100000 && id < 199999 && ThemeUtils.getThemeId() == 1) {
            switch (id) {
                case 100001:
                    localUrl = "mv_none_press_red.png.lepai";
                    break;
                case 100002:
                    localUrl = "huabanxie_press_red.png.lepai";
                    break;
                case 100003:
                    localUrl = "xiaopingguo_press_red.png.lepai";
                    break;
                case 100004:
                    localUrl = "chenxi_press_red.png.lepai";
                    break;
                case 100005:
                    localUrl = "love.press_red.png.lepai";
                    break;
                case 100006:
                    localUrl = "chufa.press_red.png.lepai";
                    break;
                case 100007:
                    localUrl = "jiaopian_press_red.png.lepai";
                    break;
                case 100008:
                    localUrl = "sweet_press_red.png.lepai";
                    break;
                case 100009:
                    localUrl = "qingchun_press_red.png.lepai";
                    break;
                case 100010:
                    localUrl = "beishuang_press_red.png.lepai";
                    break;
                case 100011:
                    localUrl = "paomo_press_red.png.lepai";
                    break;
                case 100012:
                    localUrl = "dongxiaojie_press_red.png.lepai";
                    break;
                case 100013:
                    localUrl = "aiqing_press_red.png.lepai";
                    break;
                case 100014:
                    localUrl = "donggan_press_red.png.lepai";
                    break;
                case 100015:
                    localUrl = "lanman_press_red.png.lepai";
                    break;
                case 100016:
                    localUrl = "yaogun_press_red.png.lepai";
                    break;
                case 100017:
                    localUrl = "xiaoji_press_red.png.lepai";
                    break;
                case 100018:
                    localUrl = "xihuanni_press_red.png.lepai";
                    break;
                case 100019:
                    localUrl = "100kuai_press_red.png.lepai";
                    break;
                case 100020:
                    localUrl = "guazi_press_red.png.lepai";
                    break;
                case 100021:
                    localUrl = "yali_press_red.png.lepai";
                    break;
                case 100022:
                    localUrl = "diaosi_press_red.png.lepai";
                    break;
                
            }
        } else {
            // Reached for any theme other than 1, and under theme 1 for ids not strictly between
            // 100000 and 199999, such as the 2xxxxx, 3xxxxx and 4xxxxx groups.
            switch (id) {
                case 100001:
                    localUrl = "mv_none_press.png.lepai";
                    break;
                case 100002:
                    localUrl = "huabanxie_press.png.lepai";
                    break;
                case 100003:
                    localUrl = "xiaopingguo_press.png.lepai";
                    break;
                case 100004:
                    localUrl = "chenxi_press.png.lepai";
                    break;
                case 100005:
                    localUrl = "love.press.png.lepai";
                    break;
                case 100006:
                    localUrl = "chufa.press.png.lepai";
                    break;
                case 100007:
                    localUrl = "jiaopian_press.png.lepai";
                    break;
                case 100008:
                    localUrl = "sweet_press.png.lepai";
                    break;
                case 100009:
                    localUrl = "qingchun_press.png.lepai";
                    break;
                case 100010:
                    localUrl = "beishuang_press.png.lepai";
                    break;
                case 100011:
                    localUrl = "paomo_press.png.lepai";
                    break;
                case 100012:
                    localUrl = "dongxiaojie_press.png.lepai";
                    break;
                case 100013:
                    localUrl = "aiqing_press.png.lepai";
                    break;
                case 100014:
                    localUrl = "donggan_press.png.lepai";
                    break;
                case 100015:
                    localUrl = "lanman_press.png.lepai";
                    break;
                case 100016:
                    localUrl = "yaogun_press.png.lepai";
                    break;
                case 100017:
                    localUrl = "xiaoji_press.png.lepai";
                    break;
                case 100018:
                    localUrl = "xihuanni_press.png.lepai";
                    break;
                case 100019:
                    localUrl = "100kuai_press.png.lepai";
                    break;
                case 100020:
                    localUrl = "guazi_press.png.lepai";
                    break;
                case 100021:
                    localUrl = "yali_press.png.lepai";
                    break;
                case 100022:
                    localUrl = "diaosi_press.png.lepai";
                    break;
                case 200000:
                    localUrl = "scene_none_press.png.lepai";
                    break;
                case 200001:
                    localUrl = "hongmao_press.png.lepai";
                    break;
                case 200002:
                    localUrl = "guazige_press.png.lepai";
                    break;
                case 200003:
                    localUrl = "2000kuai_press.png.lepai";
                    break;
                case 200004:
                    localUrl = "xiaolongbao_press.png.lepai";
                    break;
                case 200005:
                    localUrl = "reqiqiu_press.png.lepai";
                    break;
                case 200006:
                    localUrl = "fengche_press.png.lepai";
                    break;
                case 200007:
                    localUrl = "yu_press.png.lepai";
                    break;
                case 200008:
                    localUrl = "huojian_press.png.lepai";
                    break;
                case 200009:
                    localUrl = "taiyang_press.png.lepai";
                    break;
                case 200010:
                    localUrl = "shengdan_press.png.lepai";
                    break;
                case 300001:
                    localUrl = "action_normal_press.png.lepai";
                    break;
                case 300002:
                    localUrl = "daobo_press.png.lepai";
                    break;
                case 300003:
                    localUrl = "mandongzuo_press.png.lepai";
                    break;
                case 300004:
                    localUrl = "kuaijin_press.png.lepai";
                    break;
                case 400001:
                    localUrl = "beauty_none_press.png.lepai";
                    break;
                case 400002:
                    localUrl = "yijian_press.png.lepai";
                    break;
                case 400003:
                    localUrl = "shoulian_press.png.lepai";
                    break;
                case 400004:
                    localUrl = "dayan_press.png.lepai";
                    break;
                case 400005:
                    localUrl = "meipai_press.png.lepai";
                    break;
                case 400006:
                    localUrl = "beauty_white_pressl.png.lepai";
                    break;
                
            }
        }
        return localUrl;
    }
    
    /**
     * Maps an effect id to the file name of its unselected image, or null when no case matches.
     * Only 100001 depends on the theme and takes its red name under theme 1; every other listed id
     * maps to one name whatever the theme.
     */
    public String getNormalImageRes(int id) {
        String localUrl = null;
        switch (id) {
            case 100001:
                if (ThemeUtils.getThemeId() == 1) {
                    localUrl = "mv_none_red_normal.png.lepai";
                } else {
                    
                    localUrl = "mv_none_normal.png.lepai";
                }
                break;
            case 100002:
                localUrl = "huabanxie_normal.png.lepai";
                break;
            case 100003:
                localUrl = "xiaopingguo_normal.png.lepai";
                break;
            case 100004:
                localUrl = "chenxi_normal.png.lepai";
                break;
            case 100005:
                localUrl = "love.normal.png.lepai";
                break;
            case 100006:
                localUrl = "chufa.normal.png.lepai";
                break;
            case 100007:
                localUrl = "jiaopian_normal.png.lepai";
                break;
            case 100008:
                localUrl = "sweet_normal.png.lepai";
                break;
            case 100009:
                localUrl = "qingchun_normal.png.lepai";
                break;
            case 100010:
                localUrl = "beishuang_normal.png.lepai";
                break;
            case 100011:
                localUrl = "paomo_normal.png.lepai";
                break;
            case 100012:
                localUrl = "dongxiaojie_normal.png.lepai";
                break;
            case 100013:
                localUrl = "aiqing_normal.png.lepai";
                break;
            case 100014:
                localUrl = "donggan_normal.png.lepai";
                break;
            case 100015:
                localUrl = "lanman_normal.png.lepai";
                break;
            case 100016:
                localUrl = "yaogun_normal.png.lepai";
                break;
            case 100017:
                localUrl = "xiaoji_normal.png.lepai";
                break;
            case 100018:
                localUrl = "xihuanni_normal.png.lepai";
                break;
            case 100019:
                localUrl = "100kuai_normal.png.lepai";
                break;
            case 100020:
                localUrl = "guazi_normal.png.lepai";
                break;
            case 100021:
                localUrl = "yali_normal.png.lepai";
                break;
            case 100022:
                localUrl = "diaosi_normal.png.lepai";
                break;
            case 200000:
                localUrl = "scene_none_normal.png.lepai";
                break;
            case 200001:
                localUrl = "hongmao_normal.png.lepai";
                break;
            case 200002:
                localUrl = "guazige_normal.png.lepai";
                break;
            case 200003:
                localUrl = "2000kuai_normal.png.lepai";
                break;
            case 200004:
                localUrl = "xiaolongbao_normal.png.lepai";
                break;
            case 200005:
                localUrl = "reqiqiu_normal.png.lepai";
                break;
            case 200006:
                localUrl = "fengche_normal.png.lepai";
                break;
            case 200007:
                localUrl = "yu_normal.png.lepai";
                break;
            case 200008:
                localUrl = "huojian_normal.png.lepai";
                break;
            case 200009:
                localUrl = "taiyang_normal.png.lepai";
                break;
            case 200010:
                localUrl = "shengdan_normal.png.lepai";
                break;
            case 300001:
                localUrl = "action_normal.png.lepai";
                break;
            case 300002:
                localUrl = "daobo_normal.png.lepai";
                break;
            case 300003:
                localUrl = "mandongzuo_normal.png.lepai";
                break;
            case 300004:
                localUrl = "kuaijin_normal.png.lepai";
                break;
            case 400001:
                localUrl = "beauty_none_normal.png.lepai";
                break;
            case 400002:
                localUrl = "yijian_normal.png.lepai";
                break;
            case 400003:
                localUrl = "shoulian_normal.png.lepai";
                break;
            case 400004:
                localUrl = "dayan_normal.png.lepai";
                break;
            case 400005:
                localUrl = "meipai_normal.png.lepai";
                break;
            case 400006:
                localUrl = "beauty_white_normal.png.lepai";
                break;
            
        }
        return localUrl;
        
    }
    
    /**
     * Returns the same list object the adapter draws from, so edits made through it change what
     * getView shows after the next refresh.
     */
    public ArrayList<EffectResInfo> getmResInfoList() {
        return mResInfoList;
    }
    
    /**
     * Empties the list in place, which the caller also sees because the list was shared by
     * reference, then drops this adapter's reference. Afterwards getCount reports 0 and getItem
     * returns null.
     */
    public void destoyList() {
        mResInfoList.clear();
        mResInfoList = null;
    }
    
}
