/*
 * Binds a list of VideoDetailInfo records to recycled list rows, each showing the author's avatar,
 * name and gender, publish time, play count, a square cover image, location, topic and tags,
 * description, comment and like counts, and a share action. getView inflates or reuses a row with
 * its ViewHolder, then dealChildDate fills the row and wires click handlers that forward to an
 * onClickEventListener. Cover images go through one Volley ImageLoader and one LRU BitmapCache,
 * both held in static fields, so every adapter instance shares them. Sharing without a logged-in
 * user starts a login flow that reports back through run.
 */
package com.letv.kaka.adapter;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoDetailInfo;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.FlowLayout;
import com.letv.kaka.view.RoundCornerImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The adapter is also its own AccountManagerCallback and ILoginCallBackListener, because the share
 * handler passes this instance to LoginUtil.loginByLetvMobile as both callbacks.
 */
public class CategoryListViewAdapter extends BaseAdapter implements AccountManagerCallback<Bundle>, ILoginCallBackListener{
	private Context mContext;
	private RequestQueue requestQueue;
	/**
	 * Static, so the cache and loader are created once and then reused by every later adapter
	 * instance.
	 */
	private static BitmapCache mBitmapCache = null;
	private static ImageLoader imageLoader = null;
	/**
	 * mListener receives all row clicks; until setOnClickEventListener is called, every click
	 * handler does nothing, because each one checks it for null.
	 */
	private LayoutInflater mLayoutInflater = null;				private onClickEventListener mListener;
	private String url1 = "http://i1.img.example/img/201207/30/tx298.png";
	private String url2 = "http://i0.img.example/img/201207/30/tx200.png";
	private String url3 = "http://i0.img.example/img/201207/30/tx70.png";
	private String url4 = "http://i3.img.example/img/201207/30/tx50.png";
	/**
	 * Holds the caller's list reference, not a copy, so changes the caller makes to that list show
	 * up here.
	 */
	private ArrayList<VideoDetailInfo> mVideoDetailInfos = null;
	public CategoryListViewAdapter(Context context , ArrayList<VideoDetailInfo> videoDetailInfos ){
		mContext = context;
		mVideoDetailInfos = videoDetailInfos;
		mLayoutInflater = LayoutInflater.from(mContext);
		// A request queue is built only while no shared loader exists; later instances leave
		// requestQueue null and rely on the loader that was already built.
		if(imageLoader == null ){
			requestQueue = Volley.newRequestQueue(mContext);
		}
		getImageLoader();
		
	}
	

			public void setOnClickEventListener(onClickEventListener listener ){
		mListener = listener;
	}
	

	
			/**
			 * Swaps in a new list and triggers a redraw; any list set earlier is dropped without
			 * being cleared.
			 */
			public void frash(ArrayList<VideoDetailInfo> infos){
		mVideoDetailInfos = infos;
		notifyDataSetChanged();
	}
	
	public void release(){
		if(mVideoDetailInfos != null ){
			// Clears the list object itself, which also empties the caller's list because it is
			// the same reference; afterwards getCount returns 0.
			mVideoDetailInfos.clear();
			mVideoDetailInfos = null;
		}
		if(mLayoutInflater != null ){
			mLayoutInflater = null;
		}
	}
	

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows.
		return mVideoDetailInfos != null && !mVideoDetailInfos.isEmpty() ? mVideoDetailInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; an out-of-range position throws from
		// ArrayList.get.
		return mVideoDetailInfos == null ? null : mVideoDetailInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			// Inflates with no parent, so the row's own layout params come from the inflated XML
			// and the explicit sizes set below.
			convertView = mLayoutInflater.inflate(R.layout.category_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.rootLayout);
			viewHolder.headLayout = (RelativeLayout)viewHolder.rootLayout.findViewById(R.id.headLayout);
			 viewHolder.avatar = (RoundCornerImageView) viewHolder.rootLayout.findViewById(R.id.avatar);
			 viewHolder.userNickName = (EmojiconTextView) viewHolder.rootLayout.findViewById(R.id.userNickName);
			 viewHolder.userSex = (ImageView) viewHolder.rootLayout.findViewById(R.id.userSex);
			 viewHolder.createTime = (TextView) viewHolder.rootLayout.findViewById(R.id.createTime);
			viewHolder.playCounter = (TextView) viewHolder.rootLayout.findViewById(R.id.playCounter);
			 viewHolder.descriptionContainer = (LinearLayout)  viewHolder.rootLayout.findViewById(R.id.descrition_container);
			 viewHolder.videoLayout = (RelativeLayout) viewHolder.rootLayout.findViewById(R.id.videoViewContain);
			 // The video area and default background are forced to a square whose side is the
			 // screen width; for example, a 1080 px wide screen gives a 1080×1080 box.
			 int sideWidth = UIs.getScreenWidth();
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sideWidth, sideWidth);
			 RelativeLayout.LayoutParams defaultVideoBgParams = new RelativeLayout.LayoutParams( sideWidth, sideWidth);
			  viewHolder.videoLayout.setLayoutParams(params);
			  viewHolder.cover = (ImageView) viewHolder.rootLayout.findViewById(R.id.img);
			  viewHolder.defaultCover = (ImageView) viewHolder.rootLayout.findViewById(R.id.default_img);
			  viewHolder.defaultCover.setLayoutParams(defaultVideoBgParams);
			  viewHolder.playBtn = (ImageView) viewHolder.rootLayout.findViewById(R.id.playBtn);
			  viewHolder.locationLayout = (LinearLayout) viewHolder.rootLayout.findViewById(R.id.locationLayout);
			  viewHolder.loc = (TextView) viewHolder.rootLayout.findViewById(R.id.location);
			  viewHolder.tags = (FlowLayout) viewHolder.rootLayout.findViewById(R.id.tags);
			  viewHolder.des = (EmojiconTextView) viewHolder.rootLayout.findViewById(R.id.description);
			  viewHolder.commentLayout = (LinearLayout) viewHolder.rootLayout.findViewById(R.id.commentLayout);
			  viewHolder.comment = (TextView) viewHolder.rootLayout.findViewById(R.id.comment);
			  viewHolder.praiseLayout = (LinearLayout) viewHolder.rootLayout.findViewById(R.id.praiseLayout);
			  viewHolder.praiseIcon = (ImageView) viewHolder.rootLayout.findViewById(R.id.praiseIcon);
			  viewHolder.praise = (TextView) viewHolder.rootLayout.findViewById(R.id.praise);
			  viewHolder.shareLayout = (LinearLayout) viewHolder.rootLayout.findViewById(R.id.shareLayout);			 
			// The holder is stored as the row's tag so a recycled convertView skips the
			// findViewById lookups on the else branch.
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();			
		}
		// Binding runs on every call, whether the row was just inflated or recycled, so it must
		// reset every view state that another item could have changed.
		dealChildDate(postion , viewHolder );
		return convertView;
	}
	
	/**
	 * Lazily creates the one shared cache on first use.
	 */
	private BitmapCache getBitmapCache(){
		if(mBitmapCache == null ){
			mBitmapCache = new BitmapCache();
		}
		return mBitmapCache;
	}
	
	private ImageLoader getImageLoader(){
		if(imageLoader == null ){
			 // Uses requestQueue from the instance that first reaches this point, which the
			 // constructor has just set in that case.
			 imageLoader = new ImageLoader(requestQueue, getBitmapCache() );
		}
		return imageLoader;
	}
	
	
	/**
	 * Caches the child views of one row; vid records the id of the item last bound to it.
	 */
	public static class ViewHolder{
		 public RelativeLayout headLayout;
		 public RoundCornerImageView avatar;
		 public EmojiconTextView userNickName;
		 public ImageView userSex;
		 public TextView createTime;
		 public TextView playCounter;
		 public LinearLayout descriptionContainer;
		 public RelativeLayout videoLayout;
		 public ImageView cover;
		 public ImageView defaultCover;
		 public ImageView playBtn;
		 public LinearLayout locationLayout;
		 public TextView loc;
		 public FlowLayout tags;
		 public EmojiconTextView des;
		 public LinearLayout commentLayout;
		 public TextView comment;
		 public LinearLayout praiseLayout;
		 public ImageView praiseIcon;
		 public TextView praise;
		 public LinearLayout shareLayout;
		 public EmojiconTextView talk;
		 public int vid;
		 public LinearLayout rootLayout;
	}
	
		                                                                         
	/**
	 * Fills one row from the item at position. The item is captured as final so the click handlers
	 * and the image listener created here act on this item even after the row is recycled.
	 */
	private void dealChildDate(int position , ViewHolder viewHolder ){
		
		if(mVideoDetailInfos != null  ){						final VideoDetailInfo info = mVideoDetailInfos.get(position);
							viewHolder.vid = info.getId();
							
			info.getUserIcon();
				// A non-empty icon URL is loaded normally; null or empty goes to the default
				// loader.
				if(info.getUserIcon() != null && !info.getUserIcon().isEmpty()){
					LepaiCacheMannager.getInstance().loadImage( info.getUserIcon() , viewHolder.avatar);
				} else{
					LepaiCacheMannager.getInstance().loadImageInDefault( info.getUserIcon() , viewHolder.avatar);
				}
			
			viewHolder.userNickName.setText( EmojiParser.demojizedText(info.getNickName()));
			// Gender 1 and 2 each choose a pair of drawables that ThemeUtils.getDrawable picks
			// from; any other value clears the icon so a recycled row doesn't keep the previous
			// user's symbol.
			if(info.getGender() == 1 ){
				viewHolder.userSex.setImageDrawable( mContext.getResources().getDrawable(ThemeUtils.getDrawable(
						new int[]{R.drawable.icon_boys , R.drawable.icon_boys_black})));
			}else if( info.getGender() == 2 ){
				viewHolder.userSex.setImageDrawable(mContext.getResources().getDrawable( ThemeUtils.getDrawable(
						new int[]{R.drawable.icon_girls , R.drawable.icon_girls_black})));
			} else{
				viewHolder.userSex.setImageDrawable(null);
			}
				viewHolder.createTime.setText(   info.getPublishTime());			
				// The play count is substituted into the play_num string resource.
				viewHolder.playCounter.setText( String.format(mContext.getResources().getString(R.string.play_num), info.getPlayNum() ) );
				
							
				// Before any network result arrives, the cover shows the default background
				// centered, so a recycled row never briefly shows the old item's picture.
				viewHolder.cover.setVisibility(View.VISIBLE);			viewHolder.cover.setScaleType(ScaleType.CENTER_INSIDE);			viewHolder.cover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_default_bg_black));
				final ImageListener listener = new ImageListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(ImageContainer response, boolean isImmediate) {
                        // Volley may call onResponse at once with a null bitmap while the request
                        // is still pending; those calls are ignored here.
                        if( response.getBitmap() != null ){
                        	// Skip bitmaps that arrive after the recycled view was bound to another URL
                        	if(viewHolder.cover.getTag(R.id.image_load_to_show) == null || info.getPicUrl().equals(viewHolder.cover.getTag(R.id.image_load_to_show))){
                        		// Only a real picture switches to CENTER_CROP, which fills the
                        		// square; the placeholder keeps CENTER_INSIDE.
                        		viewHolder.cover.setScaleType(ScaleType.CENTER_CROP);
                        		viewHolder.cover.setImageBitmap(response.getBitmap());
                        	}
                        	
						}                               		
					}};
				if(info.getPicUrl() != null && !info.getPicUrl().isEmpty()){
					// The tag is set before imageLoader.get, so a cached bitmap delivered
					// immediately in that call already matches the tag and is shown.
					viewHolder.cover.setTag(R.id.image_load_to_show, info.getPicUrl());
					imageLoader.get(info.getPicUrl(), listener);
					viewHolder.defaultCover.setVisibility(View.GONE);
				} else{
					// An empty tag makes any late response from the row's previous item fail the
					// equals check in the listener.
					viewHolder.cover.setTag(R.id.image_load_to_show, "");
				}
				viewHolder.playBtn.setVisibility(View.VISIBLE);
				viewHolder.playBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null ){
							// The video container is passed so the listener can place its player
							// inside this row.
							mListener.onPlayOrPause(info, viewHolder.videoLayout );
						}
					}
				});
				// The description block, the header and the comment area all lead to the same
				// detail callback.
				viewHolder.descriptionContainer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {		
						if(mListener != null ){
							mListener.onGotoDetailActivity(info);
						}					
					}
				});

				viewHolder.headLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {		
						if(mListener != null ){
							mListener.onGotoDetailActivity(info);
						}					
					}
				});
				
				// A null or empty address hides the whole location row.
				if(info.getPublishAddr() != null && !info.getPublishAddr().isEmpty()){
					viewHolder.locationLayout.setVisibility(View.VISIBLE);
					viewHolder.loc.setText(info.getPublishAddr());
				} else{
					viewHolder.locationLayout.setVisibility(View.GONE);
				}
				
				// Topic and tags are rebuilt from scratch for each bind; see initTag.
				initTag( viewHolder.tags , info.getTags() , info.getTopic());
				if(info.getDescription() != null && !info.getDescription().isEmpty()){
					viewHolder.des.setVisibility(View.VISIBLE);
					viewHolder.des.setText( EmojiParser.demojizedText(info.getDescription()));
				} else{
					viewHolder.des.setVisibility(View.GONE);
				}
				
					// The comment count fills the %s in the comment label.
					viewHolder.comment.setText(String.format("评论(%s)", info.getCommentNum()));
				viewHolder.commentLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null ){
							mListener.onGotoDetailActivity(info);
						}					
					}
				});
				// Only the exact string "1" counts as liked; any other value shows the unliked
				// icon.
				if(info.getIsLike().equals("1")){
					viewHolder.praiseIcon.setImageResource( ThemeUtils.getDrawable(
				new int[]{R.drawable.detail_icon_like , R.drawable.detail_icon_like_black}));
				} else{
					viewHolder.praiseIcon.setImageResource( ThemeUtils.getDrawable(
							new int[]{R.drawable.detail_icon_like_nor , R.drawable.detail_icon_like_nor_black}));
				}
				viewHolder.praise.setText(String.format("喜欢(%s)", info.getGoodNum()));
				viewHolder.praiseLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null ){
							// The like area itself is passed so the listener can update it after
							// toggling.
							mListener.onPraiseOrNot(info, viewHolder.praiseLayout);
						}
						
					}
				});
				viewHolder.shareLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
			    			// Share needs a logged-in user; when none is found, login starts
			    			// instead and the share is not carried out, so the user taps again
			    			// after logging in.
			    			LoginUserInfo loginInfo = LoginUtil.getLoginUserInfo(mContext); 		
						if(loginInfo == null ){
				// Casts the context to Activity, so this adapter must be built with an Activity
				// context for share to work.
				LoginUtil.loginByLetvMobile( (Activity) mContext , CategoryListViewAdapter.this , CategoryListViewAdapter.this);			    			
						}else{
							if(mListener != null ){
								mListener.onShare(info , viewHolder.cover);
							}						
						}
					}
				});							
		}
	}

	



	/**
	 * Memory cache for Volley's ImageLoader, keyed by the string ImageLoader passes in and bounded
	 * by byte size rather than entry count.
	 */
	public static class BitmapCache implements ImageCache {
		@SuppressLint("NewApi")
		private LruCache<String, Bitmap> mCache;

		@SuppressLint("NewApi")
		public BitmapCache() {
			// The limit is 10 × 1024 × 1024 = 10,485,760 bytes.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Each entry is charged its pixel bytes; for example, a 720×720 ARGB_8888
					// bitmap costs 2,880 × 720 = 2,073,600 bytes, so five fit and a sixth evicts
					// the least recently used one.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

			};
		}

		@SuppressLint("NewApi")
		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@SuppressLint("NewApi")
		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}
	}
	

	
	/**
	 * Hides the tag area only when both strings are empty. Otherwise it removes old children, then
	 * adds the topic first and each comma-separated tag after it.
	 */
	private  void initTag(FlowLayout flowLayout , String tags, String topic ) {
		if ("".equals(tags) && "".equals(topic)) {
			flowLayout.setVisibility(View.GONE);
		} else {
			flowLayout.setVisibility(View.VISIBLE);
			flowLayout.removeAllViews();
			if (!topic.equals("")) {
				TextView top = createTopic(mContext, topic);
				flowLayout.addView(top);
			}
			if (!tags.equals("")) {
				// For example, "a, b" splits into "a" and " b", and createTag trims each one to
				// give "#a#" and "#b#".
				final String[] tagList = tags.split(",");
				for (int i = 0; i < tagList.length; i++) {
					TextView tag = createTag(mContext, tagList[i], i);
					flowLayout.addView(tag);
				}
			}
		}
	}
	

	
	/**
	 * Produces a 14 sp label "#name#" in the topic color; unlike createTag, the name is not
	 * trimmed and no id is set.
	 */
	public static TextView createTopic(final Context context, String topicName) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView tag = new TextView(context);
		tag.setTextSize(14);

		tag.setText("#" + topicName + "#");
		tag.setTextColor(context.getResources().getColor(
				R.color.lepai_video_topic_color));
		tag.setLayoutParams(lp);
		return tag;
	}
	
	public static TextView createTag(final Context context, String tagName,
			int tagId) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView tag = new TextView(context);
		tag.setTextSize(14);

		tag.setText("#" + tagName.trim() + "#");
		tag.setTextColor(context.getResources().getColor(
				R.color.lepai_video_tag_color));
		// The id is the tag's index in the split list, so ids repeat across rows but are unique
		// within one FlowLayout.
		tag.setId(tagId);
		tag.setLayoutParams(lp);

		return tag;
	}
		
			/**
			 * Callbacks for row actions, each given the bound item plus, where needed, the view
			 * the action should affect.
			 */
			public interface onClickEventListener{
		public void onPlayOrPause(VideoDetailInfo info , ViewGroup viewContainer );
		public void onPraiseOrNot(VideoDetailInfo info , View parent );
		public void onGotoDetailActivity(VideoDetailInfo info );
		public void onShare(VideoDetailInfo info , ImageView coverView );
	}
		
	@Override																														
	public void run(AccountManagerFuture<Bundle> result) {
		if(LoginUtil.isLogin(mContext) ){
			LoginUtil.initUserInfo(mContext); 
		}
		try {
			// getResult throws here if the login was cancelled or failed; the stack trace is
			// printed and nothing else happens.
			result.getResult();
		} catch (OperationCanceledException e) {
			e.printStackTrace();
		} catch (AuthenticatorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void loginOper(int state) {		
	}
}
