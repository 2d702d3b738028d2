/*
 * Builds a vertical list with one HeadItemView row for each VideoInfo whose previewProgress is not
 * 100; UpdateItems rebuilds the whole list. Each row gets its list index as view id and this
 * layout as its remove listener. remove() takes out the row with that id and deletes the first
 * VideoInfo with a matching id from VideoInfoManager's shared list.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.manager.VideoInfoManager;

import java.util.ArrayList;
import java.util.Iterator;

public class LinearLayoutForHead extends LinearLayout implements HeadItemView.RemoveListener
{
	private Context context;
	public LinearLayoutForHead(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void UpdateItems(ArrayList<VideoInfo> mAllVideoInfos)
	{
		this.removeAllViews();
		if(mAllVideoInfos==null||mAllVideoInfos.isEmpty()) return;
		for(int i = 0; i < mAllVideoInfos.size(); ++i)
		{
			VideoInfo item = mAllVideoInfos.get(i);
			//only show items whose previewProgress has not reached 100
			if(item.previewProgress!=100){
				HeadItemView itemView = new HeadItemView(context,this);
				itemView.init(item);				
				// The id is the item's index in the given list, not its row position, because
				// skipped items leave gaps; remove() looks rows up by this id.
				itemView.setId(i);
				//add on linearlayout
				this.addView(itemView);	
			}
		}
	}
	private HeadItemView getItemViewById(int id)
	{
		return (HeadItemView)this.findViewById(id);			
	}
	
	@Override
	public void remove(int viewID,String videoId){
		//1.get the headItemView ref by the viewID
		final HeadItemView theView = getItemViewById(viewID);
		//2.call the removeView from linearlayout
		this.removeView(theView);
		//3.remove the item data from the VideoInfoManager list
		VideoInfoManager.getInstance(context);
		ArrayList<VideoInfo> videoInfos = VideoInfoManager.getmVideoInfoMBeanList();
		Iterator<VideoInfo> iterator = videoInfos.iterator();
		while(iterator.hasNext()){
			VideoInfo videoInfo = iterator.next();
			if(videoInfo.id.equals(videoId)){
				// Stops after the first match, so duplicate ids leave the later entries in the
				// list.
				iterator.remove();
				break;
			}
		}
	}
}
