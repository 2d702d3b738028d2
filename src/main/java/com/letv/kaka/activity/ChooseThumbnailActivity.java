/*
 * Lets the user choose a cover image for a video, given the video path and an output picture path
 * as intent extras. A background task asks the native filter for the video's rotation; on success
 * the activity reads the duration, deletes old temp frames and starts native frame extraction.
 * Each frame the native listener reports reaches the main-thread handler, which records its file
 * path and adds every third frame to a strip. Dragging over the strip shows the frame under the
 * finger, and the finish button saves the chosen frame to the output path. Gallery and camera
 * pictures go through CropThumbnailActivity instead.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.camera.CameraEngine;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.effect.inf.IEffectDealListener;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.jni.VideoDealFilter;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.view.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class ChooseThumbnailActivity extends Activity {
	private static final String TAG = "ChooseThumbnailActivity";
	private LinearLayout mLinearLayout;
	private RelativeLayout mMoveThumbnailLayout;
	private int mScreenWidth;
	private int mMoveThumbnailWith;
	private ImageView mImageView;
	private ImageView mMoveThumbnail;
	private LinearLayout mMaskLinearLayout;
	private LinearLayout mSelectPictureLayout;
	private LinearLayout mTakePictureLayout;

	private ImageView mSettingFinish;
	private ImageView mSettingBackLayout;
	private TextView mTipTextView;
	private final int SELECT_PICTURE = 101;
	private final int TAKE_PICTURE = 102;
	private final int PHOTO_RESOULT = 103;
	private String pic;// 存储原始读取的图片
	private String video; // 视频的文件地址
	private final int GET_THUMBNAIL = 104;
	private final int SHOW_IMAGE = 105;
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Preview-size constants; only mHeight is used, as the side of the square the saved cover is
	 * cropped to.
	 */
	private static final float mWidth = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH;
	private static final float mHeight = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;
	private MediaMetadataRetriever retriever;
	private static final int THUMBNAIL_COUNT = 8;
	public static final int THUMBNAIL_SUCCESS = 20;
	/**
	 * Extra pixels added to one strip cell to size the draggable magnifier.
	 */
	private int bigWith = 20;
	/**
	 * Raw X of the last touch that caused a frame lookup, used to throttle lookups while dragging.
	 */
	private float lastTime = 0;
	private int videoTime = 0;
	/**
	 * Frames per strip cell: only one frame in each group of three gets a strip image, and the
	 * rest are reached only by dragging.
	 */
	private static final int EVERY_PARTS = 3;
	private int len;
	private String tempPicPath;
	private int rotation;
	/**
	 * Maps a zero-based frame index to the path of its extracted .bmp; stays null until extraction
	 * is set up, which getBitmapsFromVideoByTime relies on.
	 */
	private Map<Integer, String> allBitmaps;
	private String mBitmap;
	private int[] showBitmaps;
	private CustomProgressDialog progressDialog;
	private VideoDealFilter mVideoDealFilter;
	private EffectDealListener mEffectDealListener;
	private static final int CHECK_SUCCESS = 6001;
	private static final int CHECK_FAULT = 6002;

	/**
	 * Runs on the main thread and serialises every UI change coming from the async tasks and the
	 * native listener.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_SUCCESS:
				getBitmapsFromVideo();
				break;
			case CHECK_FAULT:
				ToastUtil.showMessage(
						ChooseThumbnailActivity.this.getApplicationContext(),
						R.string.get_rotation_fault);
				break;
			// A new native filter is built for extraction, and frame_1 to frame_len .bmp and .ppm
			// files are deleted first so SHOW_IMAGE cannot pick up stale frames from an earlier
			// video.
			case GET_THUMBNAIL:
				if (mEffectDealListener == null)
					mEffectDealListener = new EffectDealListener();
				mVideoDealFilter = new VideoDealFilter(mEffectDealListener);
				tempPicPath = ResInfo2DBUtil.tempPicturesFolder;
				for (int i = 1; i <= len; i++) {
					String fname = tempPicPath + "frame_" + i + ".bmp";
					File file = new File(fname);
					if (file.exists()) {
						file.delete();
					}
					fname = tempPicPath + "frame_" + i + ".ppm";
					file = new File(fname);
					if (file.exists()) {
						file.delete();
					}

				}
				// Arguments are source video, output folder, start 0, end videoTime in ms and
				// frame count; GetThumbnailAsyTask parses them back to long and int.
				String[] params = { video, tempPicPath, 0 + "",
						videoTime + "", len + "" };
				new GetThumbnailAsyTask().execute(params);
				break;
			case SHOW_IMAGE:
				// One-based frame number from the native callback; numbers above len are ignored,
				// and so are files that are missing or unreadable.
				int current = msg.getData().getInt("current");
				if (current <= len) {
					String fname = tempPicPath + "frame_" + current + ".bmp";
					File file = new File(fname);
					if (file.exists() && file.canRead()) { // 文件存在
						// Stored at current - 1 so the keys run 0 to len - 1, the same range
						// getBitmapsFromVideoByTime computes from the touch position.
						allBitmaps.put(current - 1, fname);
						// The first frame becomes the default selection in both the magnifier and
						// the large preview.
						if (current == 1) {
							mBitmap = fname;
							mMoveThumbnail.setImageBitmap(BitmapUtils
									.decodeFile(mBitmap));
							mImageView.setImageURI(Uri.parse(mBitmap));
							if (rotation > 0) {
								mMoveThumbnail.setRotation(rotation);
								mImageView.setRotation(rotation);
							}
						}
						// Frames 1, 4, 7 … 22 pass this test, which gives 8 images, each
						// mScreenWidth / 8 wide, so the strip fills exactly one screen width.
						if (current % 3 == 1) {
							ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
									mScreenWidth / 8, mScreenWidth / 8);
							final ImageView imageView = new ImageView(
									mLinearLayout.getContext());
							imageView.setImageBitmap(BitmapUtils
									.decodeFile(fname));
							imageView.setLayoutParams(imageParams);
							imageView.setScaleType(ScaleType.CENTER_CROP);
							if (rotation > 0) {
								imageView.setRotation(rotation);
							}
							mLinearLayout.addView(imageView);
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.choose_thumbnail);
		findViews();
		WindowManager wm = this.getWindowManager();
		// The preview is made a square as wide as the screen, and the strip and its mask are one
		// eighth of that high.
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
		imageParams.height = mScreenWidth;
		imageParams.width = mScreenWidth;
		mImageView.setLayoutParams(imageParams);

		ViewGroup.LayoutParams maskParams = mMaskLinearLayout
				.getLayoutParams();
		maskParams.height = mScreenWidth / 8;
		maskParams.width = mScreenWidth;
		mMaskLinearLayout.setLayoutParams(maskParams);
		mSettingFinish.setOnClickListener(new ButtonOnClickListener());
		mSettingBackLayout.setOnClickListener(new ButtonOnClickListener());
		mSelectPictureLayout.setOnClickListener(new ButtonOnClickListener());
		mTakePictureLayout.setOnClickListener(new ButtonOnClickListener());
		mMoveThumbnailLayout.setOnTouchListener(new ImageOnTouchListener());
		mLinearLayout.setOnTouchListener(new ImageOnTouchListener());
		video = getIntent().getStringExtra("video");
		pic = getIntent().getStringExtra("pic");
		// The magnifier is one strip cell plus bigWith; on a 1080 px screen that is 135 + 20 = 155
		// px.
		mMoveThumbnailWith = mScreenWidth / 8 + bigWith;
		ViewGroup.LayoutParams thumbnailParams = mMoveThumbnailLayout.getLayoutParams();
		thumbnailParams.width = mMoveThumbnailWith;
		thumbnailParams.height = mMoveThumbnailWith;
		mMoveThumbnailLayout.setLayoutParams(thumbnailParams);
		ViewGroup.LayoutParams listParams = mLinearLayout.getLayoutParams();
		listParams.height = mScreenWidth / 8;
		mLinearLayout.setLayoutParams(listParams);
		// Starts the chain of rotation check, then duration read, then frame extraction.
		nativeFunction();
		LetvDatastatisticsManager.getInstance().sendSelectCoverTable(this,
				LoginUtil.getLoginUserInfo(this) != null ? LoginUtil.getLoginUserInfo(this).uid : null,
						LoginUtil.getLoginUserInfo(this) != null ? 0 : 1);
	}

	/**
	 * Does nothing when the video path is missing, empty or names no file, so the strip then stays
	 * empty and finish saves nothing.
	 */
	private void nativeFunction() {
		if (video == null || "".equals(video))
			return;
		File temp = new File(video);
		if (!temp.exists()) {
			return;
		}
		if (mEffectDealListener == null)
			mEffectDealListener = new EffectDealListener();
		mVideoDealFilter = new VideoDealFilter(mEffectDealListener);
		String[] params = { video };
		new DealVideoAsyTask().execute(params);
	}

	private void findViews() {
		mImageView = (ImageView) findViewById(R.id.thumbnail_pic);
		mImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		mLinearLayout = (LinearLayout) findViewById(R.id.imageList);
		mMaskLinearLayout = (LinearLayout) findViewById(R.id.imageListMask);
		mMoveThumbnail = (ImageView) findViewById(R.id.moveThumbnail);
		mMoveThumbnailLayout = (RelativeLayout) findViewById(R.id.moveThumbnail_layout);
		mSettingFinish = (ImageView) findViewById(R.id.commonRightImageBtn);
		mSettingBackLayout = (ImageView) findViewById(R.id.commonLeftBtn);
		mSelectPictureLayout = (LinearLayout) findViewById(R.id.select_picture_layout);
		mTakePictureLayout = (LinearLayout) findViewById(R.id.take_picture_layout);
		mTipTextView = (TextView) findViewById(R.id.tooltip);
		if (PreferencesUtil.getChooseThumbnailState(getApplicationContext())) {
			mTipTextView.setVisibility(View.VISIBLE);
			PreferencesUtil.setChooseThumbnailState(getApplicationContext(),
					false);
		}
	}

	private class ButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent mIntent;
			switch (v.getId()) {
			case R.id.commonLeftBtn:
				finish();
				break;
			case R.id.commonRightImageBtn:
				LetvDatastatisticsManager.getInstance().sendSelectCoverComplete(ChooseThumbnailActivity.this,
						LoginUtil.getLoginUserInfo(ChooseThumbnailActivity.this) != 
						null ? LoginUtil.getLoginUserInfo(ChooseThumbnailActivity.this).uid : null,
								LoginUtil.getLoginUserInfo(ChooseThumbnailActivity.this) == null ? 1 : 0);
				// If no frame has been selected or it fails to decode, nothing is saved and the
				// activity stays open.
				Bitmap bm = mBitmap == null ? null : BitmapFactory.decodeFile(mBitmap);
				if (bm == null) {
					break;
				}
				if(rotation > 0) {
					bm = BitmapUtils.rotaingImageView(rotation, bm);
				}
				// The rotated frame is cropped to an mHeight square, saved as JPEG over the pic
				// path, and that path is returned with THUMBNAIL_SUCCESS.
				bm = BitmapUtils.cropBitmapBySize(bm, (int) mHeight , (int) mHeight);
				BitmapUtils.savePic(bm, pic, Bitmap.CompressFormat.JPEG);
				mIntent = new Intent();
				mIntent.putExtra("thumbnail", pic);
				setResult(THUMBNAIL_SUCCESS, mIntent);
				finish();
				break;
			case R.id.select_picture_layout:
				LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
				String accountUid = null;
				if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
					accountUid = loginUserInfo.uid;
				}
				FrontiaManager.getInstance().onEvent(ChooseThumbnailActivity.this,"changepicbylocal","更换封面-内点击选取本地图片");
				LetvDatastatisticsManager.getInstance().sendSelectCoverPhoto(ChooseThumbnailActivity.this,
						LoginUtil.getLoginUserInfo(ChooseThumbnailActivity.this) != null ?
								LoginUtil.getLoginUserInfo(ChooseThumbnailActivity.this).uid : null,
						LoginUtil.getLoginUserInfo(ChooseThumbnailActivity.this) == null ? 1 : 0);
				Intent sPIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				sPIntent.setType(IMAGE_TYPE);
				startActivityForResult(sPIntent, SELECT_PICTURE);
				break;
			case R.id.take_picture_layout:
				LoginUserInfo cameraUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
				String cameraUid = null;
				int isNotLogin = 1;
				if (cameraUserInfo != null && !TextUtils.isEmpty(cameraUserInfo.uid)) {
					cameraUid = cameraUserInfo.uid;
					isNotLogin = 0;
				}
				FrontiaManager.getInstance().onEvent(ChooseThumbnailActivity.this,"changepicbycamera","更换封面-内点击拍照做封面");
				LetvDatastatisticsManager.getInstance().sendChangePicByCamera(ChooseThumbnailActivity.this,cameraUid,isNotLogin);
				Intent tPIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight to the pic path, so the TAKE_PICTURE result can go to
				// cropping without a copy.
				tPIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pic)));
				startActivityForResult(tPIntent, TAKE_PICTURE);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FrontiaManager.getInstance().activityOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FrontiaManager.getInstance().activityOnPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent mIntent;
		// Only successful results are handled. A gallery pick is resolved to a file path through
		// the MediaStore DATA column and copied to pic. Gallery and camera results both open the
		// crop screen, and its result is returned to the caller unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				FileUtil.copyFile(picturePath, pic);
				mIntent = new Intent(this, CropThumbnailActivity.class);
				mIntent.putExtra("thumbnail", pic);
				startActivityForResult(mIntent, PHOTO_RESOULT);
			} else if (requestCode == TAKE_PICTURE) {
				mIntent = new Intent(this, CropThumbnailActivity.class);
				mIntent.putExtra("thumbnail", pic);
				startActivityForResult(mIntent, PHOTO_RESOULT);
			} else if (requestCode == PHOTO_RESOULT) {
				mIntent = new Intent();
				mIntent.putExtra("thumbnail", pic);
				setResult(THUMBNAIL_SUCCESS, mIntent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ImageOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only move events act; down and up are still consumed by returning true.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int x = (int) event.getRawX();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMoveThumbnailLayout
						.getLayoutParams();
				// Centres the magnifier on the finger and clamps its left margin to the range 0 to
				// mScreenWidth - mMoveThumbnailWith, so it never leaves the screen.
				if ((x - mMoveThumbnailWith / 2) < 0) {
					layoutParams.leftMargin = 0;
				} else if ((x + mMoveThumbnailWith / 2) <= mScreenWidth) {
					layoutParams.leftMargin = x - mMoveThumbnailWith / 2;
				} else {
					layoutParams.leftMargin = mScreenWidth - mMoveThumbnailWith;
				}
				mMoveThumbnailLayout.setLayoutParams(layoutParams);
				float currentTime = event.getRawX();
				// Throttle: a new frame is looked up only after the finger moves at least a third
				// of a cell. On a 1080 px screen that is 1080 / 8 / 3 = 45 px, with integer
				// division.
				if (Math.abs(currentTime - lastTime) >= (mScreenWidth / 8 / EVERY_PARTS)) {
					lastTime = currentTime;
				} else {
					return true;
				}
				// Passes the finger position as a fraction of the screen width, from 0 to 1.
				String bm = getBitmapsFromVideoByTime(event.getRawX() / mScreenWidth);
				// Reference comparison works because each path comes out of allBitmaps, so the
				// same entry gives back the same String object.
				if (bm != null && mBitmap != bm) {
					mBitmap = bm;
					mMoveThumbnail.setImageBitmap(BitmapUtils
							.decodeFile(mBitmap));
					mImageView.setImageURI(Uri.parse(mBitmap));
				}
			}
			return true;
		}
	}

	/**
	 * Called from the handler after a successful rotation check, so it runs on the main thread,
	 * while the retriever reads metadata.
	 */
	public void getBitmapsFromVideo() {
		// 读取视频缩略图
		File temp = new File(video);
		if (!temp.exists()) {
			return;
		}
		mLinearLayout.removeAllViews();
		allBitmaps = new HashMap<Integer, String>();
		retriever = new MediaMetadataRetriever();
		retriever.setDataSource(video);
		String time = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no duration the video cannot be split, so the user sees a toast and extraction
		// never starts.
		if (time == null) {
			mHandler.sendEmptyMessage(CHECK_FAULT);
			return;
		}
		videoTime = Integer.valueOf(time);
		// Extraction covers at most the first 11 seconds of the video.
		if (videoTime > 11 * 1000) {
			videoTime = 11 * 1000;
		}
		// 8 + 7 × 2 = 22 frames: one per strip cell, plus two between each pair of neighbouring
		// cells.
		len = THUMBNAIL_COUNT + (THUMBNAIL_COUNT - 1) * (EVERY_PARTS - 1);
		showBitmaps = new int[len];
		// The first 8 slots get the strip frames 1, 4, … 22, since 22 / 3 = 7 is the last slot.
		// The loop below puts the other frames (2, 3, 5, 6 …) in slots 8 onward.
		for (int i = 1; i <= len; i++) {
			if (i % EVERY_PARTS == 1) {
				showBitmaps[i / EVERY_PARTS] = i;
			}
		}
		int index = THUMBNAIL_COUNT;
		for (int i = 1; i <= len; i++) {
			if (i % EVERY_PARTS != 1) {
				showBitmaps[index++] = i;
			}
		}
		// The dialog stays up until GetThumbnailAsyTask finishes or the native listener reports
		// code 400.
		startProgressDialog();
		mHandler.sendEmptyMessage(GET_THUMBNAIL);
	}

	/**
	 * The fraction is mapped onto the 22 frames. For example, x = 540 on a 1080 px screen gives
	 * 0.5 × 22 = 11, which is frame 12's file. A fraction of exactly 1, or a frame not yet
	 * extracted, gives null.
	 */
	private String getBitmapsFromVideoByTime(float second) {
		DebugLog.log("dev", "--->>" + second);
		// frames are not extracted yet
		if (allBitmaps == null) {
			return null;
		}
		int len = 22;
		int current = (int) (len * second);
		String fileName = allBitmaps.get(current);
		return fileName;
	}

	/**
	 * Reads the video rotation off the main thread behind the progress dialog.
	 */
	private class DealVideoAsyTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// If this throws, rotation keeps its previous value, 0 at first, and the flow goes
				// on as if it had succeeded.
				rotation = mVideoDealFilter.getVideoRotate(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			stopProgressDialog();
			DebugLog.log(TAG, "--->>rotation:" + rotation);
			// A negative rotation counts as a failed check, so frames are not extracted.
			if (rotation < 0) {
				mHandler.sendEmptyMessage(CHECK_FAULT);
			} else {
				Message msg = new Message();
				msg.what = CHECK_SUCCESS;
				msg.arg1 = rotation;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Reuses the dialog if one is showing. Back and search only ask the native filter to stop
	 * extraction; they are consumed, so the dialog stays until the task ends.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH
							|| keyCode == KeyEvent.KEYCODE_BACK) {
						if (mVideoDealFilter != null) {
							mVideoDealFilter.native_videocover_stop();
						}
						return true;
					}
					return false;
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * The field is cleared after dismissal so the next start builds a new dialog with its key
	 * listener.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * doInBackground blocks for the whole native extraction while frames are reported through
	 * EffectDealListener, then onPostExecute closes the dialog.
	 */
	public class GetThumbnailAsyTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			mVideoDealFilter.native_changecover(params[0], params[1],
					Long.parseLong(params[2]), Long.parseLong(params[3]),
					Integer.parseInt(params[4]));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopProgressDialog();
		}
	}

	/**
	 * Turns native callbacks into handler messages or direct actions. Code 6 carries a one-based
	 * frame number in arg1 and is posted to the handler 500 ms late. Code 400 closes the dialog
	 * and the activity. Code 100 and any other code are only logged.
	 */
	class EffectDealListener implements IEffectDealListener {
		@Override
		public void onEffectDealChange(Object recoder_ref, int what, int arg1,
				int arg2, Object obj) {
			DebugLog.log(TAG, "--->>onEffectDealChange what:" + what + " arg1:"
					+ arg1 + " arg2:" + arg2);
			switch (what) {
			case 6:
				int index = arg1;
				DebugLog.log(TAG, "--->>crop success:" + index);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("current", index);
				message.setData(bundle);
				message.what = SHOW_IMAGE;
				mHandler.sendMessageDelayed(message, 500);
				break;
			case 100:
				DebugLog.log(TAG, "--->>crop finish");
				break;
			case 400:
				stopProgressDialog();
				ChooseThumbnailActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}

}
