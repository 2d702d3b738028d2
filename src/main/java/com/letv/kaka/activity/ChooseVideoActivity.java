/*
 * Lets the user pick a local video of at least three seconds, then checks it natively before
 * handing it to the cropping screen. On creation it queries the media store for MP4 and 3GP
 * videos, groups them by parent directory into a map, and shows one row per folder in a list;
 * tapping a folder swaps the list for a grid of that folder's videos, and back swaps it back. Both
 * adapters fill thumbnails lazily through background tasks and their own memory cache, loading
 * only while scrolling is idle. Tapping a video runs a native format check in the background; a
 * non-negative result is passed on as the rotation, with the path, to the crop screen, while a
 * negative one shows an error toast.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.effect.inf.IEffectDealListener;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.jni.VideoDealFilter;
import com.letv.kaka.utils.KeysUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.view.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseVideoActivity extends Activity{

	private static final String TAG = "ChooseVideoActivity";
	private TextView mTitleTextView;
	private ImageView mBackImageView;
	private ImageView mCancelImageView;
	private ListView mFileListView;
	private GridView mFileGridView;
	private RelativeLayout mNoDataLayout;
	private FolderAdapter folderAdapter;
	private FileAdapter fileAdapter;
	/**
	 * Videos of the folder currently shown in the grid; null until the first folder is opened, and
	 * replaced by an empty list in back().
	 */
	private List<FileInfo> fileInfosList;
	/**
	 * Rows of the folder list: every map value plus one trailing empty entry that getView draws
	 * invisible.
	 */
	private List<FolderInfo> folderInfoList;
	/**
	 * Keyed by each video's parent directory path; filled once by queryData and read again when a
	 * folder row is tapped.
	 */
	private Map<String, FolderInfo> mFolderMap;
	/**
	 * Path of the last tapped grid video; the handler reads this field when the check finishes
	 * rather than a copy taken at tap time.
	 */
	private String selectFilePath;
	private ViewClickListener mViewsClickListerner = new ViewClickListener();
	private CustomProgressDialog progressDialog;

	private VideoDealFilter mVideoDealFilter;
	private EffectDealListener mEffectDealListener;

	/**
	 * Message codes posted by DealVideoAsyTask to the handler below.
	 */
	private static final int CHECK_SUCCESS = 6001;
	private static final int CHECK_FAULT = 6002;
	/**
	 * Runs on the main thread; CHECK_SUCCESS opens the crop screen with the selected path and the
	 * rotation carried in arg1, CHECK_FAULT only shows a toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case CHECK_SUCCESS:
				Intent intent = new Intent(ChooseVideoActivity.this,CropVideoActivity.class);
				intent.putExtra("video", selectFilePath);
				intent.putExtra("rotation", msg.arg1);//添加旋转角度参数
				startActivity(intent);
				break;
			case CHECK_FAULT:
				ToastUtil.showMessage(getApplicationContext(), R.string.file_check_fault);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);// 设定Activity主题
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
		setContentView(R.layout.choose_video);
        // Registered here and unregistered in onDestroy, so another screen can close this one by
        // broadcasting that action.
        IntentFilter intentFilter = new IntentFilter(KeysUtil.CLOSE_ACTIVITY_BROAD);
        registerReceiver(closeActivityReceiver, intentFilter);
        //通知媒体库扫描外部存储
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
		// Order matters: views must exist before listeners are set and before showData touches
		// them, and queryData must fill mFolderMap before showData reads it.
		findViews();
		setClickListener();
		// The media store queries run synchronously on the main thread, one extra thumbnail query
		// per kept video, so creation time grows with the size of the library.
		queryData();
		showData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(folderAdapter!=null){
			// cancel(false) lets a running decode finish but has AsyncTask skip onPostExecute, so
			// no image lands on views of the destroyed screen.
			folderAdapter.cancelAllTasks();//停止所有AsyncTask
		}
		if(fileAdapter!=null){
			fileAdapter.cancelAllTasks();//停止所有AsyncTask
		}
		unregisterReceiver(closeActivityReceiver);
	}
	
	private void findViews(){
		mTitleTextView = (TextView)findViewById(R.id.local_video_title);
		mTitleTextView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); 
		mBackImageView = (ImageView)findViewById(R.id.local_video_back_iv);
		mCancelImageView = (ImageView)findViewById(R.id.local_video_cancel_iv);
		mFileListView = (ListView)findViewById(R.id.file_list_view);
		mFileGridView = (GridView)findViewById(R.id.file_grid_view);
		mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		// Fake bold draws the title bold without needing a bold font face.
		mTitleTextView.getPaint().setFakeBoldText(true);
	}

	private void setClickListener(){
		mCancelImageView.setOnClickListener(mViewsClickListerner);
		mBackImageView.setOnClickListener(mViewsClickListerner);
		mFileListView.setOnItemClickListener(new ListOnItemClickListener());
		mFileGridView.setOnItemClickListener(new GridOnItemClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the grid returns to the folder list, since the back icon is only visible in
		// grid mode; back from the folder list closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mBackImageView.getVisibility()==View.VISIBLE){
				back();
			}else{
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Builds mFolderMap from the media store: one query for all matching videos, newest modified
	 * first, then one thumbnail query per kept video. Videos shorter than 3000 ms or whose file is
	 * gone are skipped.
	 */
	private void queryData() {
		mFolderMap = new HashMap<String, FolderInfo>();
		String video_id = MediaStore.Video.Thumbnails.VIDEO_ID;
		String domain = MediaStore.Video.Thumbnails.DATA;
		String thumbColumns[] = new String[] { video_id, domain };

		// 指定要查询出来的列
		String videoColumns[] = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION };
		// 指定过滤条件中的格式
		String[] mimeOptions = { "video/mp4", "video/3gp", "video/3gpp" };
		// 过滤条件
		String selection = "";
		// Produces one "=?" term per MIME type joined by OR, so the three options fill the three
		// placeholders in order.
		for (int i = 0; i < mimeOptions.length; i++) {
			if (i > 0)
				selection += " OR ";
			selection += MediaStore.Video.Media.MIME_TYPE + "=?";
		}

		// 按照日期降序
		String orderby = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

		ContentResolver contentResolver = getContentResolver();
		// 获取所有符合条件的视频
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, selection, mimeOptions,
				orderby);
		// moveToFirst returns false on an empty result, leaving mFolderMap empty so showData shows
		// the no-data layout.
		if (cursor.moveToFirst()) {
			
			do {
				long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				// DURATION is in milliseconds, so this keeps videos of three seconds or more; a
				// 2999 ms clip is dropped.
				if(duration >= 3000){
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					File file = new File(path);
					if (file.exists()) {
						// Because rows come newest first, the first video seen in a directory
						// becomes the folder's path and so the source of its row thumbnail.
						String folderPath = file.getParent();
						FolderInfo folderInfo;
						if (!mFolderMap.containsKey(folderPath)) {
							folderInfo = new FolderInfo();
							folderInfo.name = file.getParentFile().getName();
							folderInfo.folderPath = folderPath;
							folderInfo.fileInfos = new ArrayList<FileInfo>();
							folderInfo.path = path;
							mFolderMap.put(folderPath, folderInfo);
						} else {
							folderInfo = mFolderMap.get(folderPath);
						}

						FileInfo fileInfo = new FileInfo();
						fileInfo.path = path;

						// The video's media id serves as the cache key when the store has no
						// thumbnail file for it.
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
						String selections = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
						String[] selectionArgs = new String[] { id + "" };
						ContentResolver resolver = getContentResolver();
						Cursor thumbCursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
								selections, selectionArgs, null);
						// A thumbnail row gives its image file path, otherwise iconId is set;
						// either value is only used as cache key and view tag, because the
						// adapters always decode from the video path. A folder keeps the first
						// icon and the first id it sees, separately.
						if (thumbCursor.moveToFirst()) {
							fileInfo.icon = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
							if (folderInfo.icon == null) {
								folderInfo.icon = fileInfo.icon;
							}
						} else {
							fileInfo.iconId = id;
							if (folderInfo.iconId == 0) {
								folderInfo.iconId = id;
							}
						}
						if (thumbCursor != null) {
							try {
								thumbCursor.close();
							} catch (Exception ex) {
								DebugLog.log(TAG, "error:" + ex);
							}
						}
						fileInfo.duration = duration;
						folderInfo.fileInfos.add(fileInfo);
						folderInfo.count++;
					}
				}
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception ex) {
				DebugLog.log(TAG, "error:" + ex);
			}
		}
	}
	
	/**
	 * Copies map values in HashMap order, so folder order is not tied to modification date. The
	 * extra empty FolderInfo has no folderPath and is drawn invisible, leaving blank space after
	 * the last real folder.
	 */
	private void showData() {
		folderInfoList = new ArrayList<FolderInfo>();
		if (mFolderMap != null && mFolderMap.size() > 0) {
			Map.Entry<String, FolderInfo> entry;
			Iterator<Map.Entry<String, FolderInfo>> iterator = mFolderMap.entrySet().iterator();
			while (iterator.hasNext()) {
				entry = iterator.next();
				folderInfoList.add(entry.getValue());
			}
			folderInfoList.add(new FolderInfo());
		} else {
			// With no folders the list stays empty and the adapter is still attached, so getCount
			// returns 0.
			mNoDataLayout.setVisibility(View.VISIBLE);
		}
		folderAdapter = new FolderAdapter(this, folderInfoList, mFileListView);
		mFileListView.setAdapter(folderAdapter);
	}
	
	/**
	 * Switches from grid mode back to the folder list. The list is replaced rather than cleared
	 * because fileInfosList is the very list stored in mFolderMap; clearing it would erase that
	 * folder's videos.
	 */
	private void back(){
		mTitleTextView.setText(R.string.local_video);
		mBackImageView.setVisibility(View.INVISIBLE);
		mFileGridView.setVisibility(View.GONE);
		mFileListView.setVisibility(View.VISIBLE);
		if(fileInfosList!=null){
			fileInfosList=new ArrayList<FileInfo>();
			fileAdapter.refresh(fileInfosList);
		}
	}
	
	/**
	 * One directory of kept videos. path is its first kept video and is what the adapter decodes
	 * for the row image; count excludes the blank padding entries the grid later appends to
	 * fileInfos.
	 */
	public class FolderInfo{
		String name;
		String icon;
		int iconId;
		String path;
		String folderPath;
		int count;
		List<FileInfo> fileInfos;
	}
	
	/**
	 * One video; queryData sets either icon or iconId, and blank instances with no path serve as
	 * invisible padding cells in the grid.
	 */
	public class FileInfo{
		String icon;
		int iconId;
		String path;
		Long duration;
	}
	
	/**
	 * Folder list adapter: rows show a name, a video count and a thumbnail from its cache; missing
	 * thumbnails are generated by background tasks, started only when the list is idle and tracked
	 * in a set so they can be cancelled.
	 */
	@SuppressLint("NewApi")
	static class FolderAdapter extends BaseAdapter{
		
		private Context context;
		private List<FolderInfo> videoItems;
		private ListView mListView;
		private LruCache<String, Bitmap> mLruCache;
		private HashSet<DownloadBitmapAsyncTask> mDownloadBitmapAsyncTaskHashSet;
		private boolean isFirstEnterThisActivity = true;
		private int mFirstVisibleItem;
		private int mVisibleItemCount;
		
		public FolderAdapter(Context context,List<FolderInfo> data,ListView listView){
			this.context=context;
			videoItems=data;
			mListView = listView;
			mDownloadBitmapAsyncTaskHashSet = new HashSet<DownloadBitmapAsyncTask>();
			// Cache budget is one sixth of the heap limit, measured by bitmap byte size; a 192 MB
			// limit gives 32 MB. Each adapter holds its own cache of this size.
			int maxMemory = (int) Runtime.getRuntime().maxMemory();
			int cacheSize = maxMemory / 6;
			mLruCache = new LruCache<String, Bitmap>(cacheSize){
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				};
			};
			// The adapter takes over the list's scroll listener, since its thumbnail loading is
			// driven by scroll state.
			mListView.setOnScrollListener(new ScrollListenerImpl());
		}
		
		@Override
		public int getCount() {
			return videoItems.size();
		}

		@Override
		public Object getItem(int position) {
			return videoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.choose_video_list_item, null);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.fileName = (TextView)convertView.findViewById(R.id.file_name);
				viewHolder.fileCount = (TextView)convertView.findViewById(R.id.file_count);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			FolderInfo item = videoItems.get(position);
			// Rows without folderPath are the padding entry from showData; they keep their space
			// but stay invisible.
			if(item != null && item.folderPath!=null){
				convertView.setVisibility(View.VISIBLE);
				String fileName = videoItems.get(position).name;
				// Names over 20 characters are cut to 19 plus an ellipsis: a 25-character name
				// shows as 22 characters, one of exactly 20 shows in full.
				if(fileName!=null&&fileName.length()>20){
					viewHolder.fileName.setText(fileName.substring(0, 19)+"...");
				}else{
					viewHolder.fileName.setText(fileName);
				}
				viewHolder.fileCount.setText("("+videoItems.get(position).count+")");
				String icon = videoItems.get(position).icon;
				int iconId = videoItems.get(position).iconId;
				// The tag equals the cache key, so a finished task can find this view via
				// findViewWithTag; a recycled view takes the new row's tag, so an older task's
				// result no longer matches it.
				if(icon != null && !"".equals(icon)){
					viewHolder.icon.setTag(icon);
					setImageForImageView(icon, viewHolder.icon);
				}else{
					viewHolder.icon.setTag(String.valueOf(iconId));
					setImageForImageView(String.valueOf(iconId), viewHolder.icon);
				}
			}else{
				convertView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
		class ViewHolder {
			ImageView icon;
			TextView fileName;
			TextView fileCount;
		}
		
		private void setImageForImageView(String iconOrIconId, ImageView imageView){  
		    Bitmap bitmap = getBitmapFromLruCache(iconOrIconId);  
		    if(bitmap != null){  
		        imageView.setImageBitmap(bitmap);  
		    }else{  
		        imageView.setImageResource(R.drawable.video_default_bg);  
		    }  
		}  
		
		public Bitmap getBitmapFromLruCache(String key) {
			return mLruCache.get(key);
		}

		/**
		 * Keeps the first bitmap stored for a key; a later decode of the same key is dropped.
		 * Called from background task threads.
		 */
		public void addBitmapToLruCache(String key, Bitmap bitmap) {
			if (getBitmapFromLruCache(key) == null) {
				mLruCache.put(key, bitmap);
			}
		}
		
		/**
		 * Walks the visible positions: a cached key is set straight onto the view tagged with it,
		 * otherwise one task decodes a thumbnail from the item's video path. Any exception, such
		 * as a position past the list end, is printed and ends the loop for the remaining rows.
		 */
		private void loadBitmaps(int firstVisibleItem, int visibleItemCount){
			try{
				for(int i=firstVisibleItem;i<firstVisibleItem+visibleItemCount;i++){
					String icon = videoItems.get(i).icon;
					if(icon != null && !"".equals(icon)){
						Bitmap bitmap = getBitmapFromLruCache(icon);
						if (bitmap == null) {
							String path = videoItems.get(i).path;
							DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask();
							mDownloadBitmapAsyncTaskHashSet.add(downloadBitmapAsyncTask);
							// Each task receives one {key, path} pair as its single argument.
							downloadBitmapAsyncTask.execute(new String[][] { { icon, path } });
						}else{
							ImageView imageView = (ImageView) mListView.findViewWithTag(icon);
							if (imageView != null && bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}else{
						int iconId = videoItems.get(i).iconId;
						Bitmap bitmap = getBitmapFromLruCache(String.valueOf(iconId));
						if (bitmap == null) {
							String path = videoItems.get(i).path;
							DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask();
							mDownloadBitmapAsyncTaskHashSet.add(downloadBitmapAsyncTask);
							downloadBitmapAsyncTask.execute(new String[][] { { String.valueOf(iconId), path } });
						}else{
							ImageView imageView = (ImageView) mListView.findViewWithTag(String.valueOf(iconId));
							if (imageView != null && bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Requests cancellation of every tracked task without interrupting a decode already in
		 * progress.
		 */
		public void cancelAllTasks() {
			if (mDownloadBitmapAsyncTaskHashSet != null) {
				DownloadBitmapAsyncTask task;
				for (Iterator<DownloadBitmapAsyncTask> it = mDownloadBitmapAsyncTaskHashSet.iterator(); it.hasNext();) {
					task = it.next();
					task.cancel(false);
				}
			}
		}

		/**
		 * Decodes one thumbnail off the main thread and caches it, then on the main thread places
		 * it on whichever view still carries its key.
		 */
		class DownloadBitmapAsyncTask extends AsyncTask<String[], Void, Bitmap> {

			private String key;
			private String path;

			@Override
			protected Bitmap doInBackground(String[]... params) {
				key = params[0][0];
				path = params[0][1];
				Bitmap bitmap = downloadBitmap(key, path);
				if (bitmap != null) {
					// Caching on the background thread means a later getView or loadBitmaps finds
					// the image even if no view matches when the task ends.
					addBitmapToLruCache(key, bitmap);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				ImageView imageView = (ImageView) mListView.findViewWithTag(key);
				if (imageView != null && result != null) {
					imageView.setImageBitmap(result);
				}
				// Removing itself keeps the set to tasks that have not yet delivered a result.
				mDownloadBitmapAsyncTaskHashSet.remove(this);
			}

		}
		
		 /**
		  * Ignores the key and builds a MICRO_KIND thumbnail from the video file; any exception
		  * yields null, which leaves the default image in place.
		  */
		 private Bitmap downloadBitmap(String iconOrIconId, String path) {  
		        Bitmap bitmap = null;  
		        try {  
		        	bitmap=ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
		        } catch (Exception e) {  
		        }  
		        return bitmap;  
		 } 
		
		/**
		 * Loads only when scrolling stops, using the range saved by the latest onScroll, and
		 * cancels pending decodes as soon as scrolling starts, so a fast fling doesn't queue work
		 * for rows already off screen.
		 */
		private class ScrollListenerImpl implements AbsListView.OnScrollListener{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
				} else {
					cancelAllTasks();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				mFirstVisibleItem = firstVisibleItem;
				mVisibleItemCount = visibleItemCount;
				// The flag gives the first screenful its images as soon as rows are laid out,
				// without waiting for a scroll to stop.
				if (isFirstEnterThisActivity && visibleItemCount > 0) {
					loadBitmaps(firstVisibleItem, visibleItemCount);
					isFirstEnterThisActivity = false;
				}
			}
			
		}
		
	}

	/**
	 * Grid counterpart of FolderAdapter with the same cache, tag and task scheme, keyed per video;
	 * it also shows each duration and can be pointed at another folder's list through refresh.
	 */
	@SuppressLint("NewApi")
	static class FileAdapter extends BaseAdapter {
		
		private Context context;
		private List<FileInfo> videoItems;
		private GridView mGridView;
		private LruCache<String, Bitmap> mLruCache;
		private HashSet<DownloadBitmapAsyncTask> mDownloadBitmapAsyncTaskHashSet;
		private boolean isFirstEnterThisActivity = true;
		private int mFirstVisibleItem;
		private int mVisibleItemCount;
		
		public FileAdapter(Context context,List<FileInfo> data,GridView gridView){
			this.context = context;
			videoItems = data;
			mGridView = gridView;
			mDownloadBitmapAsyncTaskHashSet = new HashSet<DownloadBitmapAsyncTask>();
			int maxMemory = (int) Runtime.getRuntime().maxMemory();
			int cacheSize = maxMemory / 6;
			mLruCache = new LruCache<String, Bitmap>(cacheSize){
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				};
			};
			mGridView.setOnScrollListener(new ScrollListenerImpl());
		}
		
		/**
		 * Swaps in the new list and rearms the first-load flag, so the next onScroll with visible
		 * cells loads their images without a scroll.
		 */
		public void refresh(List<FileInfo> data){
			videoItems = data;
			isFirstEnterThisActivity=true;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return videoItems.size();
		}

		@Override
		public Object getItem(int position) {
			return videoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.choose_video_grid_item, null);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.duration = (TextView)convertView.findViewById(R.id.duration);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Padding cells have no path and are drawn invisible.
			if(videoItems.get(position)!=null && videoItems.get(position).path!=null){
				convertView.setVisibility(View.VISIBLE);
				// Duration label as zero-padded minutes and seconds: 125000 ms gives 125 s, so 2
				// min 5 s, shown as 02:05; minutes are not capped, so 6000 s shows as 100:00.
				long totalSeconds = videoItems.get(position).duration / 1000;
				long minute = totalSeconds / 60;
				long second = totalSeconds % 60;
				String durationMinute = "";
				String durationSecond ="";
				if (minute >= 10) {
					durationMinute = minute + "";
				} else {
					durationMinute = "0" + minute;
				}
				if (second >= 10) {
					durationSecond = second + "";
				} else {
					durationSecond = "0" + second;
				}
				viewHolder.duration.setText(durationMinute + ":" + durationSecond);
				String icon = videoItems.get(position).icon;
				int iconId = videoItems.get(position).iconId;
				if(icon != null && !"".equals(icon)){
					viewHolder.icon.setTag(icon);
					setImageForImageView(icon, viewHolder.icon);
				}else{
					viewHolder.icon.setTag(String.valueOf(iconId));
					setImageForImageView(String.valueOf(iconId), viewHolder.icon);
				}
			}else{
				convertView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
		class ViewHolder {
			ImageView icon;
			TextView duration;
		}
		
		private void setImageForImageView(String iconOrIconId, ImageView imageView){  
		    Bitmap bitmap = getBitmapFromLruCache(iconOrIconId);  
		    if(bitmap != null){  
		        imageView.setImageBitmap(bitmap);  
		    }else{  
		        imageView.setImageResource(R.drawable.video_default_bg);  
		    }  
		}  
		
		public Bitmap getBitmapFromLruCache(String key) {
			return mLruCache.get(key);
		}

		public void addBitmapToLruCache(String key, Bitmap bitmap) {
			if (getBitmapFromLruCache(key) == null) {
				mLruCache.put(key, bitmap);
			}
		}
		
		/**
		 * Same walk as FolderAdapter.loadBitmaps, but views are looked up in the grid.
		 */
		private void loadBitmaps(int firstVisibleItem, int visibleItemCount){
			try{
				for(int i=firstVisibleItem;i<firstVisibleItem+visibleItemCount;i++){
					String icon = videoItems.get(i).icon;
					if(icon != null && !"".equals(icon)){
						Bitmap bitmap = getBitmapFromLruCache(icon);
						if (bitmap == null) {
							String path = videoItems.get(i).path;
							DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask();
							mDownloadBitmapAsyncTaskHashSet.add(downloadBitmapAsyncTask);
							downloadBitmapAsyncTask.execute(new String[][] { { icon, path } });
						}else{
							ImageView imageView = (ImageView) mGridView.findViewWithTag(icon);
							if (imageView != null && bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}else{
						int iconId = videoItems.get(i).iconId;
						Bitmap bitmap = getBitmapFromLruCache(String.valueOf(iconId));
						if (bitmap == null) {
							String path = videoItems.get(i).path;
							DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask();
							mDownloadBitmapAsyncTaskHashSet.add(downloadBitmapAsyncTask);
							downloadBitmapAsyncTask.execute(new String[][] { { String.valueOf(iconId), path } });
						}else{
							ImageView imageView = (ImageView) mGridView.findViewWithTag(String.valueOf(iconId));
							if (imageView != null && bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		public void cancelAllTasks() {
			if (mDownloadBitmapAsyncTaskHashSet != null) {
				DownloadBitmapAsyncTask task;
				for (Iterator<DownloadBitmapAsyncTask> it = mDownloadBitmapAsyncTaskHashSet.iterator(); it.hasNext();) {
					task = it.next();
					task.cancel(false);
				}
			}
		}

		class DownloadBitmapAsyncTask extends AsyncTask<String[], Void, Bitmap> {

			private String key;
			private String path;

			@Override
			protected Bitmap doInBackground(String[]... params) {
				key = params[0][0];
				path = params[0][1];
				Bitmap bitmap = downloadBitmap(key, path);
				if (bitmap != null) {
					addBitmapToLruCache(key, bitmap);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// The grid is searched for the key, so a cell recycled to another video in the
				// meantime is left alone.
				ImageView imageView = (ImageView) mGridView.findViewWithTag(key);
				if (imageView != null && result != null) {
					imageView.setImageBitmap(result);
				}
				mDownloadBitmapAsyncTaskHashSet.remove(this);
			}

		}
		
		 /**
		  * Decodes from the video path only; the key is used by the caller for caching.
		  */
		 private Bitmap downloadBitmap(String iconOrIconId, String path) {  
		        Bitmap bitmap = null;  
		        try {  
		        	bitmap=ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
		        } catch (Exception e) {  
		        }  
		        return bitmap;  
		 } 
		
		private class ScrollListenerImpl implements AbsListView.OnScrollListener{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
				} else {
					cancelAllTasks();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				mFirstVisibleItem = firstVisibleItem;
				mVisibleItemCount = visibleItemCount;
				if (isFirstEnterThisActivity && visibleItemCount > 0) {
					loadBitmaps(firstVisibleItem, visibleItemCount);
					isFirstEnterThisActivity = false;
				}
			}
			
		}
		
	}
	
	/**
	 * Back returns to the folder list; cancel closes the screen.
	 */
	class ViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.local_video_back_iv:
					back();
					break;
				case R.id.local_video_cancel_iv:
					finish();
					break;
			}
		}
		
	}
	
	/**
	 * Opens the tapped folder in grid mode. The grid is bound to the folder's own fileInfos list
	 * from mFolderMap, not a copy.
	 */
	class ListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			if(folderInfoList!=null&&folderInfoList.get(position)!=null){
				String folderPath = folderInfoList.get(position).folderPath;
				fileInfosList = mFolderMap.get(folderPath).fileInfos;
				if(fileAdapter==null){
					fileAdapter = new FileAdapter(ChooseVideoActivity.this, fileInfosList, mFileGridView);
					// Four blank entries are appended only when the adapter is first created, and
					// into that folder's stored list, so they remain there on later visits while
					// its count leaves them out.
					for(int i=0;i<4;i++){
						fileInfosList.add(new FileInfo());
					}
					mFileGridView.setAdapter(fileAdapter);
				}else{
					fileAdapter.refresh(fileInfosList);
				}
				String folderName=folderInfoList.get(position).name;
				// The title keeps at most 10 characters plus an ellipsis: a 14-character name
				// shows its first 10 followed by three dots.
				if(folderName.length()>10){
					folderName=folderName.substring(0, 10)+"...";
				}
				mTitleTextView.setText(folderName);
				mBackImageView.setVisibility(View.VISIBLE);
				mFileListView.setVisibility(View.GONE);
				mFileGridView.setVisibility(View.VISIBLE);
			}
		}		
	}
	
	/**
	 * Checks that the file is still on disk, as the media store entry can outlive it, then starts
	 * the native check.
	 */
	class GridOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			if(fileInfosList!=null && fileInfosList.get(position)!=null){
				selectFilePath = fileInfosList.get(position).path;
				File file = new File(selectFilePath);
				if(file.exists()){
					nativeFunction(); //调用native检测视频格式
				}else{
					ToastUtil.showMessage(getApplicationContext(), R.string.file_no_exist);
				}
			}
		}		
	}
	
	/**
	 * Reuses one listener but creates a new VideoDealFilter per check; DealVideoAsyTask reads
	 * mVideoDealFilter from the field, so this assignment must come before execute.
	 */
	private void nativeFunction(){   
        if(selectFilePath==null || "".equals(selectFilePath)){
        	return;
        }
        if(mEffectDealListener == null)
            mEffectDealListener = new EffectDealListener();
        mVideoDealFilter = new VideoDealFilter(mEffectDealListener);
        new DealVideoAsyTask().execute(new String [] { selectFilePath });
    } 
    
    /**
     * Shows a progress dialog, asks the native filter for the video's rotation in the background,
     * then reports through the handler: negative means the check failed, anything else is passed
     * on as the rotation angle.
     */
    private class DealVideoAsyTask extends AsyncTask<String, Void, Void> {
        
        private int rotation;
        
        @Override
        protected void onPreExecute() {
            startProgressDialog();
        }
        @Override
        protected Void doInBackground(String... param) {
            // This return value decides the outcome; the listener given to the filter only logs.
            rotation = mVideoDealFilter.native_videoformatjudge(param[0]);
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            stopProgressDialog();
            DebugLog.log(TAG, "--->>rotation:" + rotation);
            if(rotation < 0){
            	handler.sendEmptyMessage(CHECK_FAULT);
            }else{
            	Message msg = new Message();
            	msg.what = CHECK_SUCCESS;
            	msg.arg1 = rotation;
            	handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Created once and reused until stopProgressDialog clears it; it ignores outside touches and
     * swallows BACK and SEARCH so the check cannot be dismissed midway.
     */
    private void startProgressDialog () {
    	if (progressDialog == null){  
	        progressDialog = CustomProgressDialog.createDialog(this);  
	        progressDialog.setCanceledOnTouchOutside(false);  
	        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK){
						return true;
					}
					return false;
				}
	        	
	        });
    	}  
        progressDialog.show();  
    }
    
    /**
     * Nulling the field makes the next start build a fresh dialog.
     */
    private void stopProgressDialog () {
        if(progressDialog != null){  
            progressDialog.dismiss();  
            progressDialog = null;  
        }
    }
	
	/**
	 * Receives callbacks from the native filter and only logs their codes.
	 */
	class EffectDealListener implements IEffectDealListener {

        @Override
        public void onEffectDealChange(Object recoder_ref, int what, int arg1, int arg2, Object obj) {
            DebugLog.log(TAG, "--->>onEffectDealChange what:" + what + " arg1:" + arg1 + " arg2:" + arg2);
            
        }
        
    }
	
    /**
     * Any screen that broadcasts KeysUtil.CLOSE_ACTIVITY_BROAD closes this one too.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeysUtil.CLOSE_ACTIVITY_BROAD)) {
                DebugLog.log("lepai", "receiver broad close CropVideoActivity....");
                finish();
            }
        }
    };

}
