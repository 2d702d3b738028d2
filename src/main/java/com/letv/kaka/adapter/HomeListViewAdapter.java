/*
 * Turns a list of home-page video entries into a two-column list, where each list row shows two
 * entries side by side. The row count is the entry count divided by two, rounded up, and
 * dealChildDate maps row p to entries 2p and 2p+1. Covers are looked up first in the Universal
 * Image Loader memory cache, then fetched through a Volley ImageLoader backed by a static LRU
 * BitmapCache that all adapter instances share. User icons fall back to LepaiCacheMannager. While
 * the busy flag is set, no new image loads start, and a confirmed single tap on a cell opens the
 * detail screen for that entry.
 */
package com.letv.kaka.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.kaka.bean.HomePageInfoList;
import com.letv.kaka.bean.HomePageInfoList.HomePageInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.FlowLayout;
import com.letv.kaka.view.RoundCornerImageView;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;

public class HomeListViewAdapter extends BaseAdapter {

	private static final String TAG = "HomeListViewAdapter";
	private String url1 = "http://i1.images.example/img/201207/30/tx298.png";
	private String url2 = "http://i0.images.example/img/201207/30/tx200.png";
	private String url3 = "http://i0.images.example/img/201207/30/tx70.png";
	private String url4 = "http://i3.images.example/img/201207/30/tx50.png";
	private boolean isInitTag = false;
	/**
	 * Entries per list row (the column count); it sizes the holder arrays and divides the entry
	 * count in getCount.
	 */
	private static final int NUM_OF_ROW = 2;
	private Context mContext = null;
	/**
	 * Shared by every cell: each touch listener writes its entry index here before feeding the
	 * event to gestureDetector, so the single-tap callback reads the entry touched last.
	 */
	private int mClickItemIndex;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<HomePageInfo> mHomePageInfos = null;
	private GestureDetector gestureDetector; 
	/**
	 * Static, so the cache and loader outlive this adapter and are reused by every later instance.
	 */
	private static BitmapCache mBitmapCache;
	private static ImageLoader imageLoader;
	private RequestQueue requestQueue;
	/**
	 * Set by the caller through setFlagBusy; while true, getView shows only images already in
	 * memory and starts no loads.
	 */
	private boolean mBusy = false;
	
	public HomeListViewAdapter(Context context, ArrayList<HomePageInfo> homePageInfos) {
		// Double taps are consumed so they never open the detail screen; a single tap is confirmed
		// only after the double-tap window passes, then launches detail for the entry at
		// mClickItemIndex.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return true;
			}
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				VideoDetailActivity.launchActivtiy(mContext, mHomePageInfos.get(mClickItemIndex).id, 0);
				return true;
			}
		});
		mContext = context;
		mHomePageInfos = homePageInfos;
		mLayoutInflater = LayoutInflater.from(context);
		// The queue is created only while no shared loader exists yet, because getImageLoader
		// passes it to the loader's constructor; later instances leave requestQueue null and reuse
		// the existing loader.
		if (imageLoader == null) {
			requestQueue = Volley.newRequestQueue(mContext);
		}
		getImageLoader();
	}

	private ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(requestQueue, getBitmapCache());
		}

		return imageLoader;
	}

	private BitmapCache getBitmapCache() {
		if (mBitmapCache == null) {
			mBitmapCache = new BitmapCache();
		}

		return mBitmapCache;
	}

	/**
	 * Keeps the caller's list reference rather than a copy and redraws, so later changes to that
	 * list show after the next notify.
	 */
	public void frash(ArrayList<HomePageInfoList.HomePageInfo> HomePageInfo) {
		mHomePageInfos = HomePageInfo;
		notifyDataSetChanged();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	/**
	 * Clears the held list in place, which also empties the caller's list since it is the same
	 * object; afterwards getCount returns 0.
	 */
	public void release() {
		if (mHomePageInfos != null) {
			mHomePageInfos.clear();
			mHomePageInfos = null;
		}

		if (mLayoutInflater != null) {
			mLayoutInflater = null;
		}
	}

	@Override
	public int getCount() {
		if (mHomePageInfos == null || mHomePageInfos.isEmpty()) {
			return 0;
		}

		int count = 0;
		int len = mHomePageInfos.size();
		if (mHomePageInfos != null && len > 0) {
			// Rounds up so an odd last entry still gets a row, e.g. 5 entries: 5 % 2 = 1, so 5 / 2
			// + 1 = 3 rows; 4 entries give 2.
			count = len % NUM_OF_ROW == 0 ? len / NUM_OF_ROW : len / NUM_OF_ROW + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mHomePageInfos == null ? null : mHomePageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not an entry id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.home_grid_2item, null);
			childViewHolder = new ChildViewHolder();

			for (int i = 0; i < NUM_OF_ROW; i++) {
				childViewHolder.mViewHolderItem[i] = new ViewHolderItem();
			}

			childViewHolder.mViewHolderItem[0].relativeLayout = (RelativeLayout) convertView.findViewById(R.id.home_child_item_0);
			childViewHolder.mViewHolderItem[1].relativeLayout = (RelativeLayout) convertView.findViewById(R.id.home_child_item_1);
			
			// Each cell gets half the screen width after a 12 dp total gutter, e.g. a 1080 px
			// screen where dipToPx(12) gives 36 yields (1080 - 36) / 2 = 522 px.
			int side = (UIs.getScreenWidth() - UIs.dipToPx(12)) / 2;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, LinearLayout.LayoutParams.WRAP_CONTENT);
			childViewHolder.mViewHolderItem[0].relativeLayout.setLayoutParams(params);
			childViewHolder.mViewHolderItem[1].relativeLayout.setLayoutParams(params);
			// One params object makes the cover and default cover of both cells the same
			// side-by-side square.
			RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(side, side);
			for (int i = 0; i < NUM_OF_ROW; i++) {

				childViewHolder.mViewHolderItem[i].tagLayout = (TextView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.video_tag_container);
				childViewHolder.mViewHolderItem[i].outlinelayout = (RelativeLayout) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.outline_layout);
				childViewHolder.mViewHolderItem[i].tagIcon = (ImageView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.tag_icon);
				childViewHolder.mViewHolderItem[i].typeIcon = (ImageView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.type_icon);
				childViewHolder.mViewHolderItem[i].cover = (ImageView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.cover);
				childViewHolder.mViewHolderItem[i].defaultCover = (ImageView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.default_cover);
				childViewHolder.mViewHolderItem[i].defaultCover.setLayoutParams(layoutParams);
				childViewHolder.mViewHolderItem[i].cover.setLayoutParams(layoutParams);
				childViewHolder.mViewHolderItem[i].duration = (EmojiconTextView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.duration);
				childViewHolder.mViewHolderItem[i].userIcon = (RoundCornerImageView) childViewHolder.mViewHolderItem[i].relativeLayout.findViewById(R.id.usericon);
				// The background colour is chosen once when the row is inflated, so recycled rows
				// keep the colour they were created with.
				childViewHolder.mViewHolderItem[i].defaultCover.setBackgroundColor(LepaiCacheMannager.getColor());
			}
			// The holder rides on the row view so recycled rows skip the findViewById lookups.
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		dealChildDate(position, childViewHolder);

		return convertView;
	}

	private void dealChildDate(int position, ChildViewHolder childViewHolder) {

		if (mHomePageInfos != null) {
			int len = mHomePageInfos.size();
			// First entry index of this row, e.g. row 2 shows entries 4 and 5.
			int index = position * NUM_OF_ROW;
			for (int i = 0; i < NUM_OF_ROW; ++i) {
				if (index + i < len) {

					 final HomePageInfo info = mHomePageInfos.get(index + i);
					childViewHolder.mViewHolderItem[i].relativeLayout.setVisibility(View.VISIBLE);
					
					childViewHolder.mViewHolderItem[i].relativeLayout.setTag(childViewHolder.mViewHolderItem[i].tagIcon);
					childViewHolder.mViewHolderItem[i].relativeLayout.setClickable(true);
					// The absolute entry index stored here is what the touch listener reads back
					// at touch time.
					childViewHolder.mViewHolderItem[i].relativeLayout.setTag(index + i);
					childViewHolder.mViewHolderItem[i].relativeLayout.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							
							mClickItemIndex =(Integer) v.getTag();

							return gestureDetector.onTouchEvent(event);
						}
					});
					// Tags arrive comma-separated and each is wrapped in '#', e.g. "a" becomes
					// "#a#" and "a,b" becomes "#a# #b# ". Null or empty clears the text so a
					// recycled cell shows no stale tags.
					String tagsFromServer = info.tags;
					String tagListFromServer="";
					DebugLog.log(TAG, tagsFromServer);
					if (tagsFromServer == null || tagsFromServer.equals("")) {
						childViewHolder.mViewHolderItem[i].tagLayout.setText("");
					} else {
						if (!tagsFromServer.equals("")) {
							if(!tagsFromServer.contains(",")){
								tagListFromServer="#"+tagsFromServer+"#";
								childViewHolder.mViewHolderItem[i].tagLayout.setText(tagListFromServer);
							}else{
								String[] tags = info.tags.split(",");
								for (int m = 0; m < tags.length; m++) {
									 tagListFromServer = tagListFromServer + "#" + tags[m] + "#" + " ";
								}
								childViewHolder.mViewHolderItem[i].tagLayout.setText(tagListFromServer);
							}
						}
					}
					childViewHolder.mViewHolderItem[i].cover.setVisibility(View.VISIBLE);
					childViewHolder.mViewHolderItem[i].duration.setVisibility(View.VISIBLE);
					{
						// 其他类型视频
						if (info.type == 1) {
							// Type 1 shows the type badge; any other type hides it so recycled
							// cells lose a stale badge.
							childViewHolder.mViewHolderItem[i].typeIcon.setVisibility(View.VISIBLE);
						} else {
							childViewHolder.mViewHolderItem[i].typeIcon.setVisibility(View.GONE);
						}

						// 标签
						if (info.tag > 0 && info.tag < 4) {
							// Tag values 1, 2 and 3 choose the hot, latest and grade icons; every
							// other value hides the icon.
							childViewHolder.mViewHolderItem[i].tagIcon.setVisibility(View.VISIBLE);
							if (info.tag == 1) {
								childViewHolder.mViewHolderItem[i].tagIcon.setImageResource(R.drawable.icon_tag_hot);
							} else if (info.tag == 2) {
								childViewHolder.mViewHolderItem[i].tagIcon.setImageResource(R.drawable.icon_tag_latest);
							} else if (info.tag == 3) {
								childViewHolder.mViewHolderItem[i].tagIcon.setImageResource(R.drawable.icon_tag_grade);
							}
						} else {
							childViewHolder.mViewHolderItem[i].tagIcon.setVisibility(View.GONE);
						}

						// Clears the previous bitmap so a recycled cell does not show the old
						// cover while the new one is resolved.
						childViewHolder.mViewHolderItem[i].cover.setImageDrawable(null);
				
						final ImageView currentCoverView = childViewHolder.mViewHolderItem[i].cover;
						ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

							@Override
							public void onErrorResponse(VolleyError error) {

							}

							@Override
							public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

								// Volley's ImageLoader calls onResponse at once with a null bitmap
								// when the image is not cached, then again with the loaded bitmap,
								// so the null case is ignored.
								if (response.getBitmap() != null) {
									// Only show the bitmap if the view has not been reused for another cover
									if ((null == currentCoverView.getTag(R.id.image_load_to_show) || info.cover.equals((String) currentCoverView.getTag(R.id.image_load_to_show)))) {
										currentCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
										currentCoverView.setImageBitmap(response.getBitmap());
									}

								}
							}
						};
						
						// The outline block sits below the cover at cell width, pulled up 20 px by
						// the negative top margin and padded 20 px below.
						int side = (UIs.getScreenWidth() - UIs.dipToPx(12)) / 2;
						RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams( side,
					             RelativeLayout.LayoutParams.MATCH_PARENT);
					        layoutParam.addRule(RelativeLayout.BELOW,  R.id.cover);
					        layoutParam.setMargins(0, -20, 0, 20);
					        childViewHolder.mViewHolderItem[i].outlinelayout.setLayoutParams(layoutParam);
						// The cache key joins the URL with the view's current size, so a lookup
						// hits only entries stored under that same size.
						ImageSize targetSize = new ImageSize(childViewHolder.mViewHolderItem[i].cover.getWidth(), childViewHolder.mViewHolderItem[i].cover.getHeight());
						String memoryCacheKey = MemoryCacheUtils.generateKey(info.cover, targetSize);

						// This is the Universal Image Loader singleton's memory cache, separate
						// from BitmapCache. Bitmaps fetched through Volley below go to
						// BitmapCache, not here.
						MemoryCache mCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
						Bitmap bmp = mCache.get(memoryCacheKey);
						// The expected URL is tagged before any request starts so the listener can
						// compare it on arrival; a missing cover tags "" instead.
						childViewHolder.mViewHolderItem[i].cover.setTag(R.id.image_load_to_show, TextUtils.isEmpty(info.cover) ? "" : info.cover);
						// Three outcomes: a memory hit is shown at once; a miss with a URL while
						// not busy starts a Volley load; otherwise the cover stays blank until a
						// later rebind.
						if (!TextUtils.isEmpty(info.cover) && !mBusy && bmp == null) {

							 imageLoader.get(info.cover, listener);
						}else if(bmp !=null){
							childViewHolder.mViewHolderItem[i].cover.setImageBitmap(bmp);
						}
						
						// Reset to the placeholder first so a recycled cell never keeps another
						// user's icon.
						childViewHolder.mViewHolderItem[i].userIcon.setImageResource(R.drawable.photo_defalt);
						ImageSize targetSize1 = new ImageSize(childViewHolder.mViewHolderItem[i].userIcon.getWidth(), childViewHolder.mViewHolderItem[i].userIcon.getHeight());
						String memoryCacheKey1 = MemoryCacheUtils.generateKey(info.userIcon, targetSize1);
						MemoryCache mCache1 = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
						Bitmap bmp1 = mCache1.get(memoryCacheKey1);					
						
						// && binds tighter than ||, so this reads as (URL present and not busy) or
						// already cached; a cached icon is shown even while busy.
						if (!TextUtils.isEmpty(info.userIcon) && !mBusy || bmp1 != null) {
							if(bmp1 != null){
								childViewHolder.mViewHolderItem[i].userIcon.setImageBitmap(bmp1);
							}else{
								 // The icon URL is tagged on the view before loading is handed to
								 // LepaiCacheMannager.
								 childViewHolder.mViewHolderItem[i].userIcon.setTag(R.id.image_load_to_show, info.userIcon);
								 LepaiCacheMannager.getInstance().loadImage(info.userIcon, childViewHolder.mViewHolderItem[i].userIcon);
							}
						}
						// The view named duration receives the entry's desc after
						// EmojiParser.demojizedText converts it.
						childViewHolder.mViewHolderItem[i].duration.setText(EmojiParser.demojizedText(info.desc));
					}

				} else {
					// INVISIBLE rather than GONE keeps the empty slot's space, so a lone last
					// entry stays at half width in the left column.
					childViewHolder.mViewHolderItem[i].relativeLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private Bitmap getCoverBitmap(String url, int width, int height) {
		Bitmap bm = BitmapFactory.decodeFile(url);
		if (bm != null) {
			int bmWidth = bm.getWidth();
			int bmHeight = bm.getHeight();
			float wS = (float) width / bmWidth;
			float hW = (float) height / bmHeight;
			float s = hW < wS ? wS : hW;
			bm = BitmapUtils.scaleBitmap(bm, bmWidth * s, bmHeight * s);
		}
		return bm;
	}

	private void initTag(FlowLayout tagLayout,String tagsFromServer) {
		DebugLog.log("main_tag", tagsFromServer);
		tagLayout.setVisibility(View.VISIBLE);
		if(tagsFromServer.equals("")){
		}else{
			String[] tags = tagsFromServer.split(",");
			for (int i = 0; i < tags.length; i++) {
				TextView tag = createTag(mContext,tags[i],i);
				tagLayout.addView(tag);
			}
		}
	}
	/**
	 * Builds a wrapping TextView reading "#name#" in a fixed colour; its id is the given index, so
	 * ids repeat across calls that each start from 0.
	 */
	public static TextView createTag(Context mContext,String tagName,int index){
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView tag = new TextView(mContext);
		tag.setText("#"+tagName+"#");
		tag.setTextColor(mContext.getResources().getColor(R.color.cancel_tv_color_888888));
		tag.setId(index);
		tag.setLayoutParams(lp);
		return tag;
	}
	/**
	 * Volley image cache bounded to 10 MiB of pixel data, because sizeOf counts bytes rather than
	 * entries, e.g. a 500×500 ARGB_8888 bitmap costs 2000 × 500 = 1,000,000 bytes, so about ten
	 * fit before the least recently used is evicted.
	 */
	public static class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		@SuppressLint("NewApi")
		public BitmapCache() {
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@SuppressLint("NewApi")
		@Override
		public Bitmap getBitmap(String url) {
			// Keyed by the exact string Volley passes in, so a hit needs an identical key.
			return mCache.get(url);
		}

		@SuppressLint("NewApi")
		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}

	/**
	 * References to one cell's views, filled once at inflation and reused on every rebind.
	 */
	public static class ViewHolderItem {
		public RelativeLayout relativeLayout;
		public RelativeLayout outlinelayout;
		public TextView tagLayout;
		public ImageView tagIcon;
		public ImageView typeIcon;
		public ImageView cover;
		public ImageView defaultCover;
		public EmojiconTextView duration;
		public RoundCornerImageView userIcon;
	}

	public static class ChildViewHolder {
		/**
		 * The array starts empty; getView fills each slot before any field is read.
		 */
		public ViewHolderItem[] mViewHolderItem = new ViewHolderItem[NUM_OF_ROW];
	}
}
