/*
 * Builds the rows of a music list for a ListView, showing each track's name and type, a check mark
 * on the selected position, and its download state as an icon, a progress bar with a percent
 * label, or a finish mark, all taken from MusicBean fields. Tapping a row whose track is not yet
 * downloaded starts a download through DownLoadFunction under the task id "uniqueName,position".
 * The hosting code then pushes progress, finish and error into the rows on screen through
 * updateView and its siblings. Those methods find a row by subtracting the ListView's first
 * visible position, so setListView must be called before any of them. The current theme picks both
 * the row layout and which colour of each day/night pair is used.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.service.DownLoadFunction;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.MusicBean;
import com.letv.kaka.play.Mp3Player;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ThemeUtils;

import java.util.List;

/**
 * 音乐列表Adapter
 * 
 */
public class MusicAdapter extends BaseAdapter {

	/**
	 * Supplied through setListView. cleanAllCheck and the update methods read it without a null
	 * check, so it must be set before they run.
	 */
	public ListView listview;
	public List<MusicBean> list;
	public Context context;
	public CheckBox box;
	public TextView textview;
	public Mp3Player player;
	/**
	 * Adapter position of the checked row; getView compares every row against it.
	 */
	private int checkPosition;
	public SharedPreferences sp;

	public int lastCheckPosition;

	/**
	 * The selected position and lastCheckPosition both start at lastPosition, so the row the
	 * caller saved as last selected is drawn checked on the first pass.
	 */
	public MusicAdapter(Context context, List<MusicBean> music_list,Mp3Player mMp3Player,int lastPosition) {
		this.list = music_list;
		this.context = context;
		player = mMp3Player;
		lastCheckPosition = lastPosition;
		checkPosition = lastPosition;
		// Mode 0 is Context.MODE_PRIVATE.
		sp = context.getSharedPreferences("ok", 0);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each colour is paired with a night variant and the pair is handed to ThemeUtils.getColor;
	 * checked rows use the BLACK pair and unchecked rows the GREY pair.
	 */
	public static final int COLOR_GREY = 0xff888888;
	public static final int COLOR_BLACK = 0xff000000;
	public static final int COLOR_GREY_NIGHT = 0xff8990a2;
	public static final int COLOR_BLACK_NIGHT = 0xfff04444;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen only when a row is inflated, so a recycled row keeps the layout
			// of the theme that was active when it was created.
			if (ThemeUtils.getThemeId() == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.music_item, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.music_item_black, null);
			}
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.container);
			holder.check_id_music = (CheckBox) convertView
					.findViewById(R.id.check_id_music);
			holder.music_name = (TextView) convertView
					.findViewById(R.id.music_name);
			holder.music_type = (TextView) convertView
					.findViewById(R.id.music_type);
			holder.download_icon=(ImageView) convertView
					.findViewById(R.id.download_icon);
			holder.download_finish=(ImageView) convertView
					.findViewById(R.id.download_finish);
			holder.progress_music=(ProgressBar) convertView
					.findViewById(R.id.progress_music);
			holder.download_percent=(TextView) convertView
					.findViewById(R.id.download_percent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may still show progress from another item, so progress is hidden
			// first and only shown again further down if this bean needs it.
			holder.download_percent.setVisibility(View.GONE);
			holder.progress_music.setVisibility(View.GONE);
		}
		
		MusicBean bean = list.get(position);
		// The checkbox only displays state; selection is driven by checkPosition, not by touches
		// on the box.
		holder.check_id_music.setEnabled(false);
		holder.music_name.setText(bean.name);
		holder.music_type.setText(bean.type);
		holder.download_icon.setVisibility(View.GONE);
		holder.download_finish.setVisibility(View.GONE);
		// Recycled rows may still carry the download listener of another item. Calling
		// setOnClickListener makes a view clickable again, so clickable is cleared after the
		// listener and is set again only for rows that can still be downloaded.
		holder.container.setOnClickListener(null);
		holder.container.setClickable(false);
		if (bean.isDownLoadComplete == 0) {
			holder.download_icon.setVisibility(View.VISIBLE);
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A network type of 0 is treated as offline: only a toast is shown and nothing
					// is queued.
					if (HttpUtils.getNetType(LepaiApplication.getContext()) == 0) {
						Toast.makeText(context, R.string.toast_net_error,
								Toast.LENGTH_SHORT).show();
					} else {
						// For example uniqueName "song" at position 3 gives the id "song,3". A
						// download starts only if no DownloadInfo is stored under that id, so
						// tapping the row again does not queue a second task.
						String taskId = new StringBuilder(String.valueOf(list.get(position).uniqueName)).append(",").append(position).toString();
						DownloadInfo infoTemp=DownLoadFunction.getInstance(context).getDownloadInfoById(taskId);
						if(infoTemp==null){
						// The percent is reset to 0 so that, while online, the next getView shows
						// the bar at "0%" instead of the download icon.
						list.get(position).downloadPercent = 0;
						DownLoadFunction.getInstance(context)
								.startDownload(context,
										list.get(position).downloadUrl,
										list.get(position).uniqueName, taskId);
						}
					}
				}
			});
		}

		if (checkPosition == position) {
			holder.check_id_music.setChecked(true);
			holder.check_id_music.setVisibility(View.VISIBLE);
			holder.music_name.setTextColor(ThemeUtils.getColor(new int[]{COLOR_BLACK, COLOR_BLACK_NIGHT}));
		} else {
			holder.check_id_music.setChecked(false);
			holder.check_id_music.setVisibility(View.INVISIBLE);
			holder.music_name.setTextColor(ThemeUtils.getColor(new int[]{COLOR_GREY, COLOR_GREY_NIGHT}));
			if(holder.progress_music.getVisibility()==View.VISIBLE){
				holder.download_icon.setVisibility(View.VISIBLE);
			}
		}
		// With a percent of 0 or more and the network up, the progress bar and label replace the
		// download icon. While offline, a row that is not finished falls back to the icon. A
		// negative percent matches neither branch and keeps the icon state set above.
		if(bean.downloadPercent>=0&&NetWorkTypeUtils.isNetAvailable(context)){
			holder.download_icon.setVisibility(View.GONE);
			holder.progress_music.setVisibility(View.VISIBLE);
			holder.download_percent.setVisibility(View.VISIBLE);
			holder.download_percent.setText(new StringBuilder().append(bean.downloadPercent).append("%").toString());
			holder.progress_music.setProgress(bean.downloadPercent);
		}else if((bean.downloadPercent>=0&&!NetWorkTypeUtils.isNetAvailable(context)&&bean.isDownLoadComplete!=1)){
			holder.download_icon.setVisibility(View.VISIBLE);
            holder.progress_music.setVisibility(View.GONE);
            holder.download_percent.setVisibility(View.GONE);
		}

		// This check runs after the progress branch and so overrides it. For example, with
		// isDownLoadComplete 1, percent 100 and the network up, the bar and "100%" are set first,
		// then hidden, and the finish mark is shown. With percent 120 the finish mark is hidden as
		// well.
		if (bean.isDownLoadComplete==1&&bean.downloadPercent == 100) {
			holder.progress_music.setVisibility(View.GONE);
			holder.download_percent.setVisibility(View.GONE);
			holder.download_finish.setVisibility(View.VISIBLE);
		}else if(bean.isDownLoadComplete==1&&bean.downloadPercent==120){
			holder.progress_music.setVisibility(View.GONE);
			holder.download_percent.setVisibility(View.GONE);
			holder.download_finish.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 设置listview中的无声音乐
	 * 
	 * @param no_music_checkbox
	 */
	public void setNoSpecialSoundView(CheckBox no_music_checkbox) {
		this.box = no_music_checkbox;
	}

	/**
	 * The setter below only changes the field. Rows on screen pick up the new selection only when
	 * getView runs for them again.
	 */
	public int getSelectedPosition() {
		return checkPosition;
	}

	public void setSelectedPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	public void setListView(ListView main_listview) {
		this.listview = main_listview;
	}

	public TextView getTextview() {
		return textview;
	}

	public void setTextview(TextView textview) {
		this.textview = textview;
	}

	/**
	 * 播放音乐
	 * 
	 * @param path
	 */
	public void playMap3(String path) {
		try {
			Log.i("music", "path====================" + path);
			if (player != null) {
				player.stopMusic();
				player.playMusic(path, 0);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置音乐选项的UI
	 */
	public void cleanAllCheck() {
		// Clears the check state only on child views currently attached to the ListView; null
		// children are skipped. checkPosition is left as it is, so the next getView draws that row
		// checked again.
		for (int i = 0; i < getCount(); i++) {
			// 设置所有的view都为非勾选状态
			View thisView = listview.getChildAt(i);
			if (thisView == null) {
				continue;
			}
			CheckBox box = (CheckBox) thisView.findViewById(R.id.check_id_music);
			box.setChecked(false);
			box.setVisibility(View.INVISIBLE);
			TextView name = (TextView) thisView.findViewById(R.id.music_name);
			TextView type = (TextView) thisView.findViewById(R.id.music_type);
			name.setTextColor(ThemeUtils.getColor(new int[]{COLOR_GREY, COLOR_GREY_NIGHT}));
		}
		listview.invalidate();
	}

	private void freshUI(int position) {
		View view = getView(position, null, null);
		CheckBox check_id_music = (CheckBox) view
				.findViewById(R.id.check_id_music);
		TextView view2 = (TextView) view.findViewById(R.id.music_type);
		TextView name = (TextView) view.findViewById(R.id.music_name);
		checkPosition = position;
		sp.edit().putInt("music_position", checkPosition).commit();
		playMap3(list.get(position).path);
		check_id_music.setVisibility(View.VISIBLE);
		check_id_music.setChecked(true);
		name.setTextColor(ThemeUtils.getColor(new int[]{COLOR_BLACK, COLOR_BLACK_NIGHT}));

		for (int i = 0; i < getCount(); i++) {
			if (i != position) {// 除当前选着的位置，全部设为未选着
				View thisView = getView(i, null, null);
				CheckBox box = (CheckBox) thisView.findViewById(R.id.check_id_music);
				TextView name1 = (TextView) thisView.findViewById(R.id.music_name);
				TextView type = (TextView) thisView.findViewById(R.id.music_type);
				box.setChecked(false);
				box.setVisibility(View.INVISIBLE);
				name1.setTextColor(ThemeUtils.getColor(new int[]{COLOR_GREY, COLOR_GREY_NIGHT}));
			}
		}
		if (box != null) {
			box.setChecked(false);
			box.setVisibility(View.INVISIBLE);
		}
		if (textview != null) {
			textview.setTextColor(ThemeUtils.getColor(new int[]{COLOR_GREY, COLOR_GREY_NIGHT}));
		}
		notifyDataSetChanged();
	}

	

	/* 下载 */
	public void updateView(final int itemIndex,int percent) {
		Log.i("VoiceActivity", "updateView-->" + itemIndex);
		listview.getFirstVisiblePosition();
		View view = listview.getChildAt(itemIndex - listview.getFirstVisiblePosition());
		if (view != null) {
			ViewHolder holder = (ViewHolder)view.getTag();
			holder.download_icon.setVisibility(View.GONE);
			holder.progress_music.setVisibility(View.VISIBLE);
			holder.progress_music.setProgress(percent);
			holder.download_percent.setVisibility(View.VISIBLE);
			// A percent of 0 leaves the label text from the last update in place, and the bar is
			// set to 0.
			if(percent!=0){
				holder.download_percent.setText(new StringBuilder().append(percent).append("%").toString());
			}
			view.invalidate();
			listview.invalidate();
		}
	}

	/**
	 * Hides the icon, bar and label with GONE, so they take no space. The finish mark itself is
	 * left to getView.
	 */
	public void updateViewWhenFinish(int parseInt) {
		Log.i("VoiceActivity", "updateViewWhenFinish-->" + parseInt);
		View view = listview.getChildAt(parseInt - listview.getFirstVisiblePosition());
		if(view != null){
			ImageView download_icon=(ImageView) view.findViewById(R.id.download_icon);
			ProgressBar progress_music=(ProgressBar) view.findViewById(R.id.progress_music);
			TextView download_percent=(TextView) view.findViewById(R.id.download_percent);
			download_icon.setVisibility(View.GONE);
			progress_music.setVisibility(View.GONE);
			download_percent.setVisibility(View.GONE);
			view.invalidate();
		}
		
	}

	/**
	 * Shows the download icon again so the row can be retried. The bar and label are made
	 * INVISIBLE and still keep their space.
	 */
	public void updateViewWhenError(int parseInt) {
		Log.i("VoiceActivity", "updateViewWhenError-->" + parseInt);
		View view = listview.getChildAt(parseInt - listview.getFirstVisiblePosition());
		if(view != null){
			ImageView download_icon=(ImageView) view.findViewById(R.id.download_icon);
			ProgressBar progress_music=(ProgressBar) view.findViewById(R.id.progress_music);
			TextView download_percent=(TextView) view.findViewById(R.id.download_percent);
			download_icon.setVisibility(View.VISIBLE);
			progress_music.setVisibility(View.INVISIBLE);
			download_percent.setVisibility(View.INVISIBLE);
			view.invalidate();
		}
		
	}

	public void hiddenIcon(int parseInt) {
		Log.i("VoiceActivity", "hiddenIcon-->" + parseInt);
		// getView with a null convertView always inflates a new row, so this view is not one of
		// the ListView's children.
		View view = getView(parseInt, null, null);
		if (view != null) {
				view.invalidate();
		}
	}


	/**
	 * Kept as the row's tag so that a recycled row and updateView reach its widgets without
	 * findViewById.
	 */
	public class ViewHolder {
		public ImageView download_finish;
		public ImageView download_icon;
		public CheckBox check_id_music;
		public TextView music_name;
		public TextView music_type;
		public RelativeLayout container;
		public ProgressBar progress_music;
		public TextView download_percent;
	}
}
