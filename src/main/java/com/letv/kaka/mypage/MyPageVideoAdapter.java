/*
 * Shows the user's own videos in a list whose rows are grouped under date headers, with the header
 * of the top section pinned while scrolling. initData turns each Tag's time string into a list of
 * sections and their start positions; getView, getSectionForPosition and the pinned-header
 * callbacks all read these to decide where a header appears. getView binds each row by its upload
 * and review status and wires the share, open and long-press delete actions. It also records the
 * ids of finished or failed videos into a static list, which a background task turns into local
 * folders to delete. The scroll callbacks drive the bottom load-more view and the static istop
 * flag. After a successful delete the tag is removed and initData runs again before
 * notifyDataSetChanged, because section positions are derived from the list.
 */
package com.letv.kaka.mypage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.share.IShareCallBackVoice;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.kaka.bean.MyVideoInfo.Tag;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.http.request.HttpMyVideoDeleteRequest;
import com.letv.kaka.share.LetvShareUtil;
import com.letv.kaka.share.ShareUtil;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的视频
 * 
 */

public class MyPageVideoAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private LayoutInflater inflater;
	private IShareCallBackVoice mShareCallBackVoice;
	private Context mContext;
	/**
	 * Distinct time strings of mTagList, in order of first appearance; each one is a section
	 * label.
	 */
	private List<String> mSections;
	/**
	 * Start position of each section in mSections, at the same index; kept ascending so
	 * getSectionForPosition can binary-search it.
	 */
	private List<Integer> mPositions;
	/**
	 * Maps each section label to its start position, filled alongside mPositions.
	 */
	private Map<String, Integer> mIndexer;
	private List<String> mFriendsSections;
	private List<Integer> mFriendsPositions;
	private int mLocationPosition = -1;
	private int dataType;
	private String data;
	private String[] datas;
	private ArrayList<String> mdate;
	/**
	 * Maps each section label to one entry per row in that section; only the list sizes feed the
	 * position sums.
	 */
	private Map<String, List<String>> mMap;
	/** 我的视频数据集合 */
	private ArrayList<Tag> mTagList = new ArrayList<Tag>();
	/**
	 * Static and shared by every adapter instance; getView appends ids of rows in status 2 or -3,
	 * and QueryAsyTask copies it.
	 */
	private static ArrayList<String> idList;
	private static List<String> dbidList;
	private boolean isBottom;
	private boolean hascontent;
	private MyMainBottomView mBottomView;
	/**
	 * Static flag written by onScrollStateChanged: true while the first visible child's top lines
	 * up with the list's top.
	 */
	public static boolean istop = true;
	/**
	 * Tag last tapped for sharing, with the login's nickname, gender and avatar copied in; the
	 * voice share callback reads it when it fires.
	 */
	public static Tag videoinfo;
	private LoginUserInfo loginUserInfo;
	private String tagsListStr = "";

	public MyPageVideoAdapter(Context context, ArrayList<Tag> mTagList,
			MyMainBottomView mBottomView) {
		this.mTagList = mTagList;
		mContext = context;
		this.mBottomView = mBottomView;
		inflater = LayoutInflater.from(context);
		// initData reads mTagList, so it must run after the assignment above.
		initData();
		idList = new ArrayList<String>();
		dbidList = new ArrayList<String>();
		mShareCallBackVoice = new IShareCallBackVoice() {
			@Override
			public void oper() {
				// Does nothing until a share tap has stored a tag in videoinfo.
				if (videoinfo != null) {
					String videoId = videoinfo.getVideoid();
					int tStatus = videoinfo.getStatus();
					String nickName = videoinfo.getNickName();
					String picUrl = videoinfo.getPicurl();
					String createTime = videoinfo.getPublishTime();
					int gender = videoinfo.getGender();
					String userIcon = videoinfo.getUsericon();
					String vid = videoinfo.getVid();
					LetvShareUtil.operShareByVoice((Activity) context, videoId,
							tStatus, nickName, picUrl, createTime, gender,
							userIcon, vid);
				}
			}
		};
	}

	/**
	 * 初始化需要显示的数据 创建两个集合，要显示的日期和天数，PinnedSection header
	 * 
	 */
	public void initData() {
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		mMap = new HashMap<String, List<String>>();
		mdate = new ArrayList<String>();
		for (int i = 0; i < mTagList.size(); i++) {
			String data2 = "";
			// Appending to the empty string turns the time into a String; a null time becomes the
			// text "null" and forms its own section.
			data2 = mTagList.get(i).getTime() + data2;
			mdate.add(data2);
		}
		datas = mdate.toArray(new String[mdate.size()]);
		for (int i = 0; i < datas.length; i++) {
			String firstName = datas[i];
			// A repeated time adds a row to the existing section; a new time opens a section with
			// one row.
			if (mSections.contains(firstName)) {
				mMap.get(firstName).add(datas[i] + i);
			} else {
				mSections.add(firstName);
				List<String> list = new ArrayList<String>();
				list.add(datas[i] + i);
				mMap.put(firstName, list);
			}
		}

		int position = 0;
		// Start positions are running sums of section sizes. Example: times A, A, B, B, B, C give
		// sections A, B, C at positions 0, 2, 5. These match real list positions only when rows
		// sharing a time are adjacent in mTagList.
		for (int i = 0; i < mSections.size(); i++) {
			mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
			mPositions.add(position);
			position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
		}
		// These alias the lists just built, so the SectionIndexer methods always see the latest
		// initData result.
		mFriendsSections = mSections;
		mFriendsPositions = mPositions;
	}

	@Override
	public int getCount() {
		return mTagList != null ? mTagList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mTagList != null ? mTagList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView mHeaderText;
		/** 我的视频缩略图 */
		public ImageView usericon;
		/** 播放时间图标 */
		public ImageView playTime;
		/** 播放次数 */
		public TextView tv_playNum;
		/** 标题 */
		public EmojiconTextView title;
		/** item分享按钮 */
		public RelativeLayout rl_share;
		/** item点击按钮 跳转到分享界面 */
		public RelativeLayout rl_jump;
		/** item 的容器 */
		public LinearLayout my_listview;
		/**通栏，显示日期和数字*/
		public LinearLayout friends_item_header_parent;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates and caches the child views only for a new row; a recycled row reuses its holder
		// and is cleared first so it does not show the previous row's play count or image.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_item, null);
			viewHolder.mHeaderText = (TextView) convertView
					.findViewById(R.id.friends_list_item_text);
			viewHolder.usericon = (ImageView) convertView
					.findViewById(R.id.iv_usericon);
			viewHolder.playTime = (ImageView) convertView
					.findViewById(R.id.tv_playtime);
			viewHolder.tv_playNum = (TextView) convertView
					.findViewById(R.id.tv_playnum);
			viewHolder.title = (EmojiconTextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.rl_share = (RelativeLayout) convertView
					.findViewById(R.id.rl_share);
			viewHolder.rl_jump = (RelativeLayout) convertView
					.findViewById(R.id.my_list_display_view_parent);
			viewHolder.my_listview = (LinearLayout) convertView
					.findViewById(R.id.my_list_display_view);
			viewHolder.friends_item_header_parent = (LinearLayout)convertView.findViewById(R.id.friends_item_header_parent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			resetViewHolder(viewHolder);
		}
		// 点击分享按钮
		viewHolder.rl_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("weign", "-----------------------shareBtn");
				// The statistics call gets the uid and flag 0 when a user is logged in, or a null
				// uid and flag 1 when not.
				LetvDatastatisticsManager
						.getInstance()
						.sendSelfShareBtn(
								mContext,
								LoginUtil.getLoginUserInfo(mContext) != null ? LoginUtil
										.getLoginUserInfo(mContext).uid : null,
								LoginUtil.getLoginUserInfo(mContext) == null ? 1
										: 0);
				String shareUrl = mTagList.get(position).getContentshort();
				String titleString = mTagList.get(position).getTitle();
				tagsListStr = mTagList.get(position).getTags();
				loginUserInfo = LoginUtil.getLoginUserInfo(mContext);
				ShareUtil.shareDocument(mContext, null, null, null, 101,
						tagsListStr, titleString, shareUrl);
				Log.i("share", "tagsListStr1=" + tagsListStr);
				Log.i("share", "titleString1=" + titleString);
				// The fuller share sheet, with voice and copy options and mShareCallBackVoice, is
				// offered only to a logged-in user.
				if (loginUserInfo != null) {
					String vcArray[] = new String[] { "voice", "copy" };
					String[] desc = LetvShareUtil.getDesc(mContext,
							loginUserInfo.uid, loginUserInfo.uid,
							loginUserInfo.nickname, tagsListStr, titleString,
							shareUrl);
					String[] title = LetvShareUtil.getTitle(mContext,
							loginUserInfo.uid, loginUserInfo.uid,
							loginUserInfo.nickname, tagsListStr, titleString,
							shareUrl);
					LetvShareUtil.operShare((Activity) mContext, shareUrl,
							desc, title, mTagList.get(position).getPicurl(),
							vcArray, viewHolder.usericon, mShareCallBackVoice,
							LetvShareUtil.SHARE_SELF);
				}
				videoinfo = mTagList.get(position);
				if (loginUserInfo != null) {
					videoinfo.setNickName(loginUserInfo.nickname);
					videoinfo.setGender(loginUserInfo.gender);
					videoinfo.setUsericon(loginUserInfo.avatar);
				}
			}

		});

		// 设置列表显示的图片
		if (mTagList.get(position).getPicurl() == null) {
			viewHolder.usericon.setBackgroundResource(R.drawable.mypage_image);
		} else {
			LepaiCacheMannager.getInstance().loadImage(
					mTagList.get(position).getPicurl(), viewHolder.usericon);
		}
		// 点击列表每一行进行跳转到视频播放界面
		viewHolder.my_listview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果预审状态为0

				if (mTagList.get(position).getvStatus() == 0) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.welcome_shenhefailed),
							Toast.LENGTH_SHORT).show();
				} else if (mTagList.get(position).getStatus() == -3) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.welcome_zhuanmafailed),
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("input_video",
							(Serializable) mTagList.get(position));
					VideoDetailActivity.launchActivity(mContext, bundle, 1);

				}
			}
		});
		// A row shows the inline header only when it is the first row of its section. Example:
		// with starts 0, 2, 5, rows 0, 2 and 5 show it and row 3 hides it.
		int section = getSectionForPosition(position);

		if (getPositionForSection(section) == position) {
			String str = "";
			// Data types 0, 1 and 2 add a today, yesterday or day-before label after the time; any
			// other value leaves only the time.
			if (mTagList.get(position).getDataType() == 0) {
				str = "今天";
			} else if (mTagList.get(position).getDataType() == 1) {
				str = "昨天";
			}
			else if (mTagList.get(position).getDataType() == 2) {
				str = "前天";
			}
			viewHolder.friends_item_header_parent.setVisibility(View.VISIBLE);
			viewHolder.mHeaderText.setText(mTagList.get(position).getTime() + " " + str);
		} else {
			viewHolder.friends_item_header_parent.setVisibility(View.GONE);
		}

		// 设置title
		viewHolder.title.setText(EmojiParser.demojizedText(mTagList
				.get(position).getTitle()));
		// 设置播放次数

		if (mTagList.get(position).getStatus() != 2 && mTagList.get(position).getStatus() != -3) {// 未上传视为转码中
			viewHolder.playTime.setVisibility(View.GONE);
			viewHolder.rl_share.setVisibility(View.VISIBLE);
			viewHolder.tv_playNum.setText(mContext.getResources().getString(
					R.string.welcome_code));
			viewHolder.tv_playNum.setTextColor(ThemeUtils.getColor(
					Color.parseColor("#888888"), Color.parseColor("#535961")));
		} else if (mTagList.get(position).getStatus() == 2) {// 判断 上传转码进行中，转码完成，转码失败状态
			idList.add(mTagList.get(position).getVideoid());// 记录要删除文件的vid的值，
			if (mTagList.get(position).getvStatus() == 0) {
				viewHolder.playTime.setVisibility(View.GONE);
				viewHolder.tv_playNum.setText(mContext.getResources()
						.getString(R.string.welcome_codefaild));
				viewHolder.tv_playNum.setTextColor(Color.parseColor("#f2514b"));
				viewHolder.rl_share.setVisibility(View.GONE);
			} else if (mTagList.get(position).getvStatus() == 1) {
				viewHolder.rl_share.setVisibility(View.VISIBLE);
				viewHolder.playTime.setVisibility(View.VISIBLE);
				viewHolder.tv_playNum.setText(mTagList.get(position)
						.getPlayNum());
				viewHolder.tv_playNum.setTextColor(ThemeUtils.getColor(
						Color.parseColor("#888888"),
						Color.parseColor("#535961")));
			}

		} else if (mTagList.get(position).getStatus() == -3) {
			idList.add(mTagList.get(position).getVideoid());// 记录要删除文件的vid的值，
			viewHolder.playTime.setVisibility(View.GONE);
			viewHolder.tv_playNum
					.setText(mContext.getResources().getString(
							R.string.welcome_codeerror));
			viewHolder.tv_playNum.setTextColor(Color.parseColor("#f2514b"));
			viewHolder.rl_share.setVisibility(View.GONE);
		}
		// A new task runs on every bind, working on a copy of the ids gathered so far.
		new QueryAsyTask().execute();

		/** 为每个Item添加监听 */

		viewHolder.my_listview
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						final CustomAlertDialog customAlertDialog = new CustomAlertDialog(
								mContext);
						customAlertDialog.setMessage(mContext.getResources()
								.getString(R.string.welcome_deletemyvideo));
						customAlertDialog.setLeftButton(mContext
								.getResources().getString(R.string.positive),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										FrontiaManager
												.getInstance()
												.onEvent(
														mContext,
														"deleteinmyvideo",
														"我的视频list进行视频删除");
										// The delete request sends the row's video id and the
										// current login uid; the callback codes are 0 for success,
										// 1 and 2 for a connection error, and 3 for no network.
										HttpMyVideoDeleteRequest request = new HttpMyVideoDeleteRequest(
												mContext, new TaskCallBack() {
													@Override
													public void callback(
															int code,
															String msg,
															Object object) {
														if (code == 0) {
															// The captured position may be out of range by the
															// time the reply arrives, so removal only happens
															// while it still indexes the list.
															if (position < mTagList
																	.size()) {
																Toast.makeText(
																		mContext,
																		mContext.getResources()
																				.getString(
																						R.string.welcome_deletesuccess),
																		Toast.LENGTH_SHORT)
																		.show();
																Tag delTag = mTagList
																		.get(position);
																mTagList.remove(delTag);
																// An emptied list switches the bottom view to its
																// no-content state; otherwise sections are rebuilt
																// before the redraw, since every later start
																// position has shifted.
																if (mTagList.size() == 0) {
																	mBottomView.noContent();
																} else {
																	initData();
																	notifyDataSetChanged();
																}
															}
														} else if (code == 2) {
															ToastUtil
																	.showMessage(
																			mContext,
																			R.string.error_toast_message_net_connect);
														} else if (code == 1) {
															ToastUtil
																	.showMessage(
																			mContext,
																			R.string.error_toast_message_net_connect);
														} else if (code == 3) {
															ToastUtil
																	.showMessage(
																			mContext,
																			R.string.error_toast_message_no_net);
														}
													}
												});
										request.execute(
												mTagList.get(position)
														.getVideoid(),
												LoginUtil.getLoginUserInfo(
														mContext).uid);

										dialog.dismiss();
									}
								});
						customAlertDialog.setRightButton(mContext
								.getResources().getString(R.string.negative),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						customAlertDialog.show();
						return true;
					}
				});
		return convertView;
	}

	/**
	 * 重置 holder
	 * 
	 * @param mHolder
	 */
	protected void resetViewHolder(ViewHolder mHolder) {
		// Restores the default grey, picked by ThemeUtils from two colours, and clears the image
		// so a recycled row stays blank until its own picture loads.
		mHolder.tv_playNum.setText(null);
		mHolder.tv_playNum.setTextColor(ThemeUtils.getColor(
				Color.parseColor("#888888"), Color.parseColor("#535961")));
		mHolder.usericon.setImageDrawable(null);
	}

	public class QueryAsyTask extends
			AsyncTask<Void, Void, ArrayList<String>> {
		/**
		 * Copied on the calling thread when the task is created, so the background query reads a
		 * fixed snapshot while getView keeps appending to the static list.
		 */
		private final ArrayList<String> mIds = idList == null ? null : new ArrayList<String>(idList);

		@Override
		protected ArrayList<String> doInBackground(Void... arg0) {
			Log.i("caogaoxiang", "--->>> ==doinbackground==================");
			if (mIds == null) {
				return null;
			} else {
				// Looks up the local ids stored for these video ids; the result replaces the
				// static dbidList and names the folders to remove.
				dbidList = VideoInfoBuiness.queryIdByVid(mIds);
				if (dbidList != null) {
					deleteAllFiles(dbidList);
				}
			}
			return (ArrayList<String>) dbidList;
		}

		@Override
		protected void onPostExecute(ArrayList<String> copylist) {

		}
	}

	// 删除存储目录下名字在列表中的文件夹
	private void deleteAllFiles(List<String> dbidList) {
		// Only direct subfolders of the storage folder whose name is in the list are removed;
		// listFiles returns null when the path is not a readable directory, and then nothing
		// happens.
		File file = new File(ResInfo2DBUtil.lepaiFolder);
		File[] files = file.listFiles();
		if (files != null) {
			for (File file2 : files) {
				// 如果 文件夹 名字 在list 框中 进行删除
				if (file2.isDirectory() && dbidList.contains(file2.getName())) {
					deleteFolder(file2);
					Log.i("delete", file2.getPath());
				}
			}
		}
	}

	/**
	 * 递归删除文件以及文件夹
	 * 
	 * @param file
	 *            要删除的文件夹
	 */
	private void deleteFolder(File file) {
		// Children are removed before the folder itself, because File.delete fails on a directory
		// that is not empty.
		File[] files = file.listFiles();
		if (files != null) {
			for (File file2 : files) {
				if (file2.isDirectory()) {
					deleteFolder(file2);
				} else {
					file2.delete();
				}
			}
		}
		file.delete();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isBottom is set by onScroll and consumed here once scrolling stops. A list size that is
		// a non-zero multiple of 20, such as 40, suggests more pages and calls updata; a size such
		// as 37 shows the no-more state; a size of 0 matches neither branch and leaves hascontent
		// as it was.
		if (scrollState == SCROLL_STATE_IDLE && isBottom) {
			isBottom = false;
			View lastItemView = view.getChildAt(view.getChildCount() - 1);
			// 显示上拉更多数据的view
			if (mTagList.size() != 0 && mTagList.size() % 20 == 0) {
				mBottomView.setBottom();
				hascontent = true;
				mBottomView.updata();
			} else if (mTagList.size() % 20 != 0) {
				mBottomView.setBottomNO();
				hascontent = false;
			}

			// 如果view的底部等于lastItemView底部
			if (view.getBottom() == lastItemView.getBottom() && hascontent == false) {
				mBottomView.setBottomNO();
			}
		}
		// determine whether the scroll items is in the top.
		View view2 = view.getChildAt(0);
		if (view == null || view2 == null) {
			return;
		}
		if (view.getTop() == view2.getTop()) {
			istop = true;
		} else {
			istop = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Lets the pinned header follow the first visible row on every scroll step.
		if (view instanceof PinnedHeaderListView) {

			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

		// Set true when the last row is visible; only onScrollStateChanged clears it.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			isBottom = true;
		}

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 隐藏, 1: 显示, 2: 被下一个header推上去
		if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
			return 0;
		}

		mLocationPosition = -1;
		final int section = getSectionForPosition(position);
		final int nextSectionPosition = getPositionForSection(section + 1);
		// Returns 2, so the header is pushed up, on the last row before the next section begins.
		// Example: with starts 0, 2, 5, row 4 gives 2 and row 3 gives 1.
		if (nextSectionPosition != -1
				&& position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Set up the text
		final int section = getSectionForPosition(position);
		TextView mheader = (TextView) header.findViewById(R.id.tv_header);
		LinearLayout ll_head = (LinearLayout) header.findViewById(R.id.ll_head);

		// A position outside the list has section -1, and the header is hidden.
		if (section < 0) {
			ll_head.setVisibility(View.GONE);
		} else if (section >= 0) {
			// A blank placeholder stands in when the data type is not 0, 1 or 2.
			String Datastr = "           ";
			if (mTagList.get(position).getDataType() == 0) {
				Datastr = "今天";
			} else if (mTagList.get(position).getDataType() == 1) {
				Datastr = "昨天";
			}
			else if (mTagList.get(position).getDataType() == 2) {
				Datastr = "前天";
			}
			ll_head.setVisibility(View.VISIBLE);
			String title = (String) getSections()[section] + " " + Datastr;
			Log.i("MypageVideoAdapter", title);
			mheader.setText(title);
		}

	}

	@Override
	public Object[] getSections() {
		return mFriendsSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections give -1, which getPinnedHeaderState reads as there being no next
		// section.
		if (section < 0 || section >= mFriendsSections.size()) {
			return -1;
		}
		return mFriendsPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// An exact hit is the section's own start. Otherwise binarySearch returns minus the
		// insertion point minus one, and negating that and taking two gives the section before it.
		// Example: starts 0, 2, 5 and position 3 give -3, so the section is 1.
		int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	
	/**
	 * 置空变量
	 */
	public void clear() {
		// getCount and getItem treat the null list as empty after this.
		mTagList = null;
	}

}
