/*
 * Supplies ViewPager pages that each preview one EffectResInfo watermark image, scaled against the
 * screen width. Positions 3 and 4 get a freshly drawn picture carrying the current time, written
 * to a new file in the temporary pictures folder, with its path stored in newWaterPic. Other
 * positions decode the stored watermark file directly. Each page's root view is added to the pager
 * and returned as its key object, which is why isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.DataUtils;
import com.letv.kaka.utils.HandleImage;
import com.letv.kaka.utils.ResInfo2DBUtil;

import java.util.ArrayList;

public class ScrollPicAdapter extends PagerAdapter {

	private ArrayList<EffectResInfo> mEffectResList;
	private int mScreenWidth;
	private Context mContext;
	
	public ScrollPicAdapter(ArrayList<EffectResInfo> effectResList,Context context){
	
		WindowManager wm = (WindowManager) LepaiApplication.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The width is read once, at construction; it is passed as both bounds to scaleImgByScreen
		// below.
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mEffectResList = effectResList;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mEffectResList == null ? 0 : mEffectResList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as the key, so identity is the match.
		return view == obj ;
	}
	
	@Override
	public void startUpdate(ViewGroup container) {
		
		super.startUpdate(container);
	}

	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.watermark_view_pager_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.id_vp_item_iv);
	
		EffectResInfo eInfo = mEffectResList.get(position);
		try {
			Bitmap bm;
			// Each call builds a new millisecond-stamped file name, so every time the page is
			// created again another file is written and newWaterPic is replaced.
			if(position ==3 || position == 4){
				
				String waterPic_new = ResInfo2DBUtil.tempPicturesFolder 
						+ System.currentTimeMillis()+ ".png";
				eInfo.newWaterPic = waterPic_new;
				// These two values are passed unchanged to drawNewPic along with the formatted
				// time.
				int[] fontParams = new int[]{60,95};
				String timeStr = DataUtils.TimeStamp2Date02(System.currentTimeMillis());
				bm = BitmapUtils.drawNewPic(eInfo.getWaterPic(), waterPic_new,
						timeStr ,fontParams);
			}else{
				bm = BitmapFactory.decodeFile(eInfo.getWaterPic());
			}
			DebugLog.log("lepai", "watermarker name:"+eInfo.getWaterPic()+" position:"+position);	
			bm = HandleImage.scaleImgByScreen(bm, mScreenWidth, mScreenWidth);
			iv.setImageBitmap(bm);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			
			e.printStackTrace();
		}
		((ViewPager) container).addView(view, 0);
		DebugLog.log("lepai", "viewpager adapter instantiateItem addView....");
		return view;	
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
		DebugLog.log("lepai", "viewpager adapter destroyItem removeView...");
	}
}
