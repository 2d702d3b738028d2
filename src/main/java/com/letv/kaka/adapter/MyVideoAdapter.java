/*
 * Shows a list of videos: a thumbnail loaded with Universal Image Loader, a title with emoji codes
 * converted back for display, a play count with a fixed suffix, and a time string. Rows are
 * recycled through a ViewHolder kept in the view tag. The theme at inflation time picks the
 * layout. updateUI swaps in a new list and redraws.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.bean.MyVideoInfo;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.view.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyVideoAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<MyVideoInfo.Tag> mDataList;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    /**
     * The caller's list object itself is kept, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public MyVideoAdapter(Context context, ArrayList<MyVideoInfo.Tag> dataList){
        mDataList = new ArrayList<MyVideoInfo.Tag>();
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
    }

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// The theme is read only when a row is inflated; recycled rows keep their original
			// layout.
			if (ThemeUtils.getThemeId() == 0) {
				convertView = mInflater.inflate(R.layout.voice_video_item,
						null);
			} else {
				convertView = mInflater.inflate(
						R.layout.voice_video_item_black, null);
			}
			holder.icon = (RoundCornerImageView) convertView.findViewById(R.id.user_icon);
			holder.title = (EmojiconTextView)convertView.findViewById(R.id.video_title);
			holder.playTimes = (TextView) convertView.findViewById(R.id.play_times);
			holder.date = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(mDataList != null){
		    MyVideoInfo.Tag item = mDataList.get(position);
		    // Images are requested only once the loader has been initialised; otherwise the icon
		    // is left unchanged.
		    if(mImageLoader.isInited()){
		    	mImageLoader.displayImage(item.getPicurl(), holder.icon);
		    }
			holder.title.setText(EmojiParser.demojizedText(item.getTitle()));
			// For example a play count of 42 is shown as "42" followed by the fixed suffix
			// character.
			holder.playTimes.setText(new StringBuilder(String.valueOf(item.getPlayNum())).append("\u6b21").toString());
			holder.date.setText(item.getTime());
		}
		return convertView;
	}
	
	/**
	 * A null list is ignored, but the adapter still notifies, so the current rows are redrawn.
	 */
	public void updateUI(ArrayList<MyVideoInfo.Tag> dataList){
	    if(dataList != null){
	        mDataList = dataList;
	    }
	    notifyDataSetChanged();
	}
	
	public class ViewHolder {
		RoundCornerImageView icon;
		EmojiconTextView title;
		TextView playTimes;
		TextView date;
	}

}
