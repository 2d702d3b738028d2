/*
 * Backs a list of voice-video rows, each bound from a VoiceVideoInfo to a cover image, formatted
 * time, user name, gender icon and avatar. getView sets each row view's id to the numeric video
 * id, and onClick walks up from the tapped child to that row to read the id back. Tapping the
 * cover fetches a play URL asynchronously and plays it in a preview dialog. Tapping the delete
 * icon passes the row position and the video id to the registered OnDeleteItemCallBack. updateData
 * can replace the list, and getCount and getView read whichever list is current.
 */
package com.letv.kaka.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoPlayUrlInfo;
import com.letv.kaka.bean.VoiceVideoInfo;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.http.request.HttpGetPlayUrlRequest;
import com.letv.kaka.utils.CdeUtils;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.view.PreviewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VoiceVideoAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater mInflater;
	private ArrayList<VoiceVideoInfo> mViewList;
	/**
	 * Per-row scratch values: getView overwrites these and the user and time fields below on every
	 * bind, so between binds they hold the last row drawn, not the clicked one.
	 */
	private String videoId, vid;
	private ImageLoader mImageLoader;
	private int selectItem;
	private String userImg = "";
	private String userName = "";
	private int userGender = 0;
	private String videoPicUrl = "";
	private String videoTime = "";
	private String playUrl = "";
	private int isFromRecieve = 0;
	/**
	 * Video id of the most recently clicked row, read back from the row view's id in onClick.
	 */
	private String mClickItemId = "";
	private Context mContext;
	private Activity mActivity;

	public VoiceVideoAdapter(Context context, Activity activity,
			ArrayList<VoiceVideoInfo> list) {
		mContext = context;
		mActivity = activity;
		mViewList = list;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Must be set before any delete icon is tapped, because onClick calls it directly.
	 */
	private OnDeleteItemCallBack mDeleteItemCallBack;
	public void setDeleteItemCallBack(OnDeleteItemCallBack deleteItemCallBack){
		this.mDeleteItemCallBack = deleteItemCallBack;
	}
	public OnDeleteItemCallBack getDeleteItemCallBack(){
		return mDeleteItemCallBack;
	}

	// 删除数据回调接口
	public interface OnDeleteItemCallBack {
		public void delete(String tag,String id);
	}
	
	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the VoiceVideoInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// Listeners are attached only when a row is first inflated; recycled rows keep them, and
		// every row shares this adapter as its OnClickListener.
		if (convertView == null) {
			holder = new viewHolder();
			if(ThemeUtils.getThemeId() == 0){
				convertView = mInflater.inflate(R.layout.voice_video, null);
			}else{
				convertView = mInflater.inflate(R.layout.voice_video_black, null);
			}
			holder.voice_video_img = (ImageView) convertView
					.findViewById(R.id.voice_video_img);
			holder.voice_video_img.setOnClickListener(this);
			holder.user_name = (EmojiconTextView) convertView
					.findViewById(R.id.user_name);
			holder.user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.user_sex = (ImageView) convertView
					.findViewById(R.id.user_sex);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.from_recieve = (TextView) convertView.findViewById(R.id.fromRecieve);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			
			holder.delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// 复用的条目也要更新当前位置
		holder.delete.setContentDescription(String.valueOf(position));
		VoiceVideoInfo viewItem = mViewList.get(position);
		// A null entry skips all binding, so a recycled row keeps whatever it last displayed.
		if (viewItem != null) {
			videoPicUrl = viewItem.videoPicUrl;
			videoTime = viewItem.creatime;
			videoId = viewItem.id;
			vid = viewItem.vid;
			playUrl = viewItem.playUrl;
			isFromRecieve = viewItem.isFromRecieve;
			if (mImageLoader.isInited()) {
				mImageLoader.displayImage(videoPicUrl,
						holder.voice_video_img);
			}
			String[] arr = null;
			// Rewrites dash-separated times: two parts A-B become A/B, three parts A-B-C become
			// B/C A, and any other shape is shown unchanged.
			if (videoTime.contains("-")) {
				arr = videoTime.split("-");
			}
			if (arr != null && arr.length == 2) {
				videoTime = videoTime.replaceAll("-", "/");
			} else if (arr != null && arr.length == 3) {
				videoTime = arr[1] + "/" + arr[2] + " " + arr[0];
			}
			holder.time.setText(videoTime);
			// The row view's id carries the numeric video id so onClick can recover it; an empty
			// id maps to View.NO_ID, and a non-numeric id makes parseInt throw
			// NumberFormatException.
			if (!videoId.equals("")) {
				convertView
						.setId(Integer.parseInt(videoId));
			} else {
				convertView.setId(View.NO_ID);
			}
			userName = viewItem.userName;
			// Names longer than 15 characters are cut to the first 15 plus "...", so a
			// 20-character name shows as 18 characters.
			if (userName.length() > 15) {
				userName = userName.substring(0, 15) + "...";
			}
			holder.user_name.setText(EmojiParser.demojizedText(userName));

			// Gender 2 and 1 pick the two icons, and any other number clears the image so a
			// recycled row drops its old icon; a non-numeric gender makes parseInt throw.
			int userGender = Integer.parseInt(viewItem.gender);
			if (userGender == 2) {

				holder.user_sex
						.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.icon_girls_black));
			} else if (userGender == 1) {
				holder.user_sex
						.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.icon_boys_black));
			} else {
				holder.user_sex.setImageDrawable(null);
			}
			userImg = viewItem.userIcon;
			if (mImageLoader.isInited()) {
				mImageLoader.displayImage(userImg,
						holder.user_icon);
			}

		}
		return convertView;
	}

	private void getVideoPlay(String id) {
		HttpGetPlayUrlRequest videoPlayUrl = new HttpGetPlayUrlRequest(
				mContext, new TaskCallBack() {
					@Override
					public void callback(int id, String msg, Object data) {
						if (data != null) {
							VideoPlayUrlInfo urlInfo = (VideoPlayUrlInfo) data;
							playUrl = urlInfo.getVideoPlayUrl();
						}
					}
				});
		videoPlayUrl.execute(id, "0");
	}

	public class viewHolder {
		ImageView voice_video_img;
		EmojiconTextView user_name;
		ImageView user_icon;
		ImageView user_sex;
		TextView time;
		TextView from_recieve;
		ImageView delete;
		
	}
	
	public void setSelectItem(int selectItem) {
		// Only a changed value triggers notifyDataSetChanged; getView does not read selectItem.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	/**
	 * The new list replaces the old one even when null, but only a non-null list requests a
	 * redraw.
	 */
	public void updateData(ArrayList<VoiceVideoInfo> list) {
		mViewList = list;
		if (list!=null) {
			notifyDataSetChanged();
		}
		
	}

	/**
	 * Opens the preview dialog first, then fetches the play URL for the id asynchronously. The URL
	 * is passed through getLinkShellUrl, and also through getPlayUrlFromCDE when
	 * LepaiApplication.isUseCde is set, before playback. Null data in the callback plays nothing.
	 */
	private void playVideo(String index) {
		PreviewDialog.ShowDialog(mActivity,
				LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
		HttpGetPlayUrlRequest videoPlayUrl = new HttpGetPlayUrlRequest(
				mContext, new TaskCallBack() {
					@Override
					public void callback(int id, String msg, Object data) {
						if (data != null) {
							VideoPlayUrlInfo urlInfo = (VideoPlayUrlInfo) data;
							String playUrl = urlInfo.getVideoPlayUrl();
							CdeUtils cdeUtils = CdeUtils.getInstance();
							playUrl = cdeUtils.getLinkShellUrl(playUrl);
							if (LepaiApplication.isUseCde) {
								playUrl = cdeUtils.getPlayUrlFromCDE(playUrl);
								PreviewDialog.playVideoByUrl(playUrl);
							} else {
								PreviewDialog.playVideoByUrl(playUrl);
							}

						}
					}
				});

		videoPlayUrl.execute(index, "0");

	}

	@Override
	public void onClick(View v) {
		// Walks three parents up from the tapped child to the row's RelativeLayout, whose id
		// getView set to the video id; this relies on the same nesting depth in both theme
		// layouts.
		RelativeLayout parent =(RelativeLayout)v.getParent().getParent().getParent();
		mClickItemId= String.valueOf(parent.getId());
		switch (v.getId()) {
		case R.id.voice_video_img:
			playVideo(mClickItemId);
			break;
		case R.id.playButton:
			playVideo(mClickItemId);
			break;
        case R.id.delete:
        	
        	// Sends the row position held in the delete icon's content description along with the
        	// clicked video id.
        	mDeleteItemCallBack.delete(v.getContentDescription().toString(),mClickItemId);
			break;
		default:
			break;
		}
		
	}
}
