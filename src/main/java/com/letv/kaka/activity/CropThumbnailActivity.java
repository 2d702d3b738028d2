/*
 * Shows the picture whose path arrives in the "thumbnail" extra inside a square frame as wide as
 * the screen, and lets the user drag and pinch it so that a square inset by a margin covers the
 * part to keep. A single Matrix is shared by the touch listener, which changes it during gestures
 * and pulls the image edges back to the crop square when fingers lift, and by the finish button,
 * which turns it back into bitmap coordinates to cut the crop. Choosing a gallery picture or
 * taking a photo overwrites the file at the same path, then reloads it with a fresh matrix. The
 * crop is scaled to a square, handed to BitmapUtils.savePic with that same path, and the path is
 * returned with RESULT_OK.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.camera.CameraEngine;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.UIs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪封面缩略图
 * 
 */
@SuppressLint("NewApi")
public class CropThumbnailActivity extends Activity {
	private static final String TAG = "CropThumbnailActivity";
	// We can be in one of these 3 states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Only mHeight is used, as both output sides, so the saved crop is always square.
	 */
	private static final float mWidth = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH;// 保存截取图片的大小；
	private static final float mHeight = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;

	/**
	 * Request codes that onActivityResult matches to tell a gallery pick from a camera shot.
	 */
	private final int RE_SELECT_PICTURE = 105; // 重选图片
	private final int RE_TAKE_PICTURE = 106;// 拍照
	private final String IMAGE_TYPE = "image/*";

	// 裁剪后图片所占的Margin
	private int mCropMargin;

	private ImageView mImageView;
	private ImageView mCropFinish;
	private ImageView mCropBack;

	private LinearLayout mReSelectPictureLayout;
	private LinearLayout mReTakePictureLayout;
	private RelativeLayout mPictureViewLayout;
	private TextView mTipTextView;

	/**
	 * The one file path used as the source image, as the target of copied or captured pictures and
	 * as the destination of the saved crop.
	 */
	private String pic;
	private Bitmap mBitmap;
	/**
	 * Bitmap size in pixels after any rotation; multiplied by the matrix scale to find the right
	 * and bottom edges on screen.
	 */
	private float picWith;
	private float picHeight;
	/**
	 * Scale at which the shorter bitmap side equals the screen width, e.g. a 1080 px screen and a
	 * 720x1280 bitmap give 1.5.
	 */
	private float picMinScale = 1.0f;
	/**
	 * Also the frame height, so all bounds checks compare against this one value.
	 */
	private int mScreenWidth;

	/**
	 * savedMatrix holds the state at gesture start so each move is applied to that snapshot
	 * instead of piling up.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private int mode = NONE;

	private PointF start = new PointF();
	/**
	 * Zoom pivot, the midpoint of the two fingers when the second one lands.
	 */
	private PointF mid = new PointF();

	/**
	 * Finger spacing when zoom began; only set above 10 px, so dividing by it is safe.
	 */
	private float oldDist = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView for it to apply.
		ThemeUtils.onActivityCreateSetTheme(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.crop_thumbnail);
		findViews();
		mCropMargin = UIs.dipToPx(20);

		WindowManager wm = this.getWindowManager();
		mScreenWidth = wm.getDefaultDisplay().getWidth(); // 获取手机的宽度 平方屏幕

		// Makes the picture area a square of screen width, which the crop math assumes.
		ViewGroup.LayoutParams para = mPictureViewLayout.getLayoutParams();
		para.height = mScreenWidth;
		para.width = mScreenWidth;
		mPictureViewLayout.setLayoutParams(para);

		mCropFinish.setOnClickListener(new ButtonOnClickListener());
		mCropBack.setOnClickListener(new ButtonOnClickListener());
		mReSelectPictureLayout.setOnClickListener(new ButtonOnClickListener());
		mReTakePictureLayout.setOnClickListener(new ButtonOnClickListener());
		mImageView.setOnTouchListener(new ImageOnTouchListener());

		// Without a path no bitmap is loaded and the matrix stays as it is.
		pic = getIntent().getStringExtra("thumbnail");
		if (pic != null && !"".equals(pic)) {
			mBitmap = BitmapUtils.decodeFile(pic);
			// A nonzero degree rotates the bitmap first, so the width and height read below are
			// the displayed ones.
			final int degree = BitmapUtils.readPictureDegree(pic);

			if (degree != 0) {
				mBitmap = BitmapUtils.rotaingImageView(degree, mBitmap);
			}

			mImageView.setImageBitmap(mBitmap);
			picWith = mBitmap.getWidth();
			picHeight = mBitmap.getHeight();
			// picMinScale：缩放比例
			if (picWith < picHeight) {
				picMinScale = mScreenWidth / picWith;
			} else {
				picMinScale = mScreenWidth / picHeight;
			}
			// 将照片按照缩小比例缩小；
			matrix = mImageView.getImageMatrix();
			matrix.postScale(picMinScale, picMinScale);
			mImageView.setImageMatrix(matrix);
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

	private void findViews() {
		mImageView = (ImageView) findViewById(R.id.picture);
		mImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mCropFinish = (ImageView) findViewById(R.id.commonRightImageBtn);
		mCropBack = (ImageView) findViewById(R.id.commonLeftBtn);
		mReSelectPictureLayout = (LinearLayout) findViewById(R.id.re_select_picture_layout);
		mReTakePictureLayout = (LinearLayout) findViewById(R.id.re_take_picture_layout);
		mPictureViewLayout = (RelativeLayout) findViewById(R.id.picture_view);
		mTipTextView = (TextView) findViewById(R.id.tooltip);
		if (PreferencesUtil.getCropThumbnailState(getApplicationContext())) {
			mTipTextView.setVisibility(View.VISIBLE);
			PreferencesUtil.setCropThumbnailState(getApplicationContext(), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves the current image unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == RE_SELECT_PICTURE) {
				// Tries to resolve a file path through the MediaStore DATA column; when none is
				// found the content is streamed from the Uri into pic instead.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				String picturePath = null;
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor != null) {
					try {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (cursor.moveToFirst() && columnIndex >= 0) {
							picturePath = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
				}
				if (picturePath != null) {
					FileUtil.copyFile(picturePath, pic);
				} else if (pic != null && !"".equals(pic)) {
					copyUriToFile(selectedImage, pic);
				}

				if (pic != null && !"".equals(pic)) {
					// Clearing the view matrix and starting a new one keeps the old drag and zoom
					// from carrying over to the new picture.
					mImageView.setImageMatrix(null);
					matrix = new Matrix();
					mBitmap = BitmapUtils.decodeFile(pic);
					final int degree = BitmapUtils.readPictureDegree(pic);

					if (degree != 0) {
						mBitmap = BitmapUtils.rotaingImageView(degree, mBitmap);
					}
					mImageView.setImageBitmap(mBitmap);
					picWith = mBitmap.getWidth();
					picHeight = mBitmap.getHeight();
					if (picWith < picHeight) {
						picMinScale = mScreenWidth / picWith;
					} else {
						picMinScale = mScreenWidth / picHeight;
					}
					matrix.postScale(picMinScale, picMinScale);
					mImageView.setImageMatrix(matrix);
				}
			} else if (requestCode == RE_TAKE_PICTURE && pic != null && !"".equals(pic)) {
				mImageView.setImageMatrix(null);
				matrix = new Matrix();
				mBitmap = BitmapUtils.decodeFile(pic);
				final int degree = BitmapUtils.readPictureDegree(pic);

				if (degree != 0) {
					mBitmap = BitmapUtils.rotaingImageView(degree, mBitmap);
				}
				mImageView.setImageBitmap(mBitmap);
				picWith = mBitmap.getWidth();
				picHeight = mBitmap.getHeight();
				if (picWith < picHeight) {
					picMinScale = mScreenWidth / picWith;
				} else {
					picMinScale = mScreenWidth / picHeight;
				}
				matrix.postScale(picMinScale, picMinScale);
				mImageView.setImageMatrix(matrix);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commonRightImageBtn:
				// Sends the login user's uid with flag 0, or null with flag 1 when nobody is
				// logged in.
				LetvDatastatisticsManager.getInstance().sendSelectCoverCut(CropThumbnailActivity.this,
				        LoginUtil.getLoginUserInfo(CropThumbnailActivity.this) == null ? null
				                : LoginUtil.getLoginUserInfo(CropThumbnailActivity.this).uid,
				        LoginUtil.getLoginUserInfo(CropThumbnailActivity.this) == null ? 1 : 0);

				// Matrix values index 0 is the x scale, 2 the x offset and 5 the y offset; the
				// zoom is uniform, so index 0 serves both axes.
				float[] values = new float[9];
				matrix.getValues(values);
				float mLeft = values[2];
				float mTop = values[5];
				float mScale = values[0];

				// Maps the margin-inset screen square into bitmap pixels, e.g. screen 1080, margin
				// 60, offset -200, scale 1.5 gives x = 260 / 1.5 = 173 and w = 960 / 1.5 = 640.
				int x = (int) ((mCropMargin - mLeft) / mScale);
				int y = (int) ((mCropMargin - mTop) / mScale);
				int w = (int) ((mScreenWidth - mCropMargin * 2) / mScale);
				int h = (int) ((mScreenWidth - mCropMargin * 2) / mScale);
				Bitmap mBitmap2 = Bitmap.createBitmap(mBitmap, x, y, w, h);

				// Resizes the crop to an mHeight square before it is saved.
				mBitmap2 = BitmapUtils.scaleBitmap(mBitmap2, mHeight, mHeight);

				BitmapUtils.savePic(mBitmap2, pic, Bitmap.CompressFormat.JPEG);

				// Returns the same path the activity was given, now holding the crop.
				Intent mIntent = new Intent();
				mIntent.putExtra("thumbnail", pic);
				setResult(RESULT_OK, mIntent);
				finish();
				break;
			case R.id.commonLeftBtn:
				finish();
				break;
			case R.id.re_select_picture_layout:
				LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(CropThumbnailActivity.this.getApplicationContext());
				String kaka_user_id = null;
				int ilu = 1;
				if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)) {
					kaka_user_id = loginUserInfo.uid;
					ilu = 0;
				}
				FrontiaManager.getInstance().onEvent(CropThumbnailActivity.this, "changepicbylocal",
				        "\u66f4\u6362\u5c01\u9762-\u5185\u70b9\u51fb\u9009\u53d6\u672c\u5730\u56fe\u7247");
				LetvDatastatisticsManager.getInstance().sendSelectCoverPhoto(CropThumbnailActivity.this, kaka_user_id, ilu);
				// Opens the gallery picker for external images, limited to image types.
				Intent sPIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				sPIntent.setType(IMAGE_TYPE);
				startActivityForResult(sPIntent, RE_SELECT_PICTURE);
				break;
			case R.id.re_take_picture_layout:
				LetvDatastatisticsManager.getInstance().sendSelectCoverRephotograph(
				        CropThumbnailActivity.this,
				        LoginUtil.getLoginUserInfo(CropThumbnailActivity.this) == null ? null
				                : LoginUtil.getLoginUserInfo(CropThumbnailActivity.this).uid,
				        LoginUtil.getLoginUserInfo(CropThumbnailActivity.this) == null ? 1 : 0);
				LoginUserInfo loginUserInfo2 = LoginUtil.getLoginUserInfo(CropThumbnailActivity.this.getApplicationContext());
				String kaka_user_id2 = null;
				if (loginUserInfo2 != null && !TextUtils.isEmpty(loginUserInfo2.uid)) {
					kaka_user_id2 = loginUserInfo2.uid;
				}

				FrontiaManager.getInstance().onEvent(CropThumbnailActivity.this,
				        "changepicbycamera", "\u66f4\u6362\u5c01\u9762-\u5185\u70b9\u51fb\u62cd\u7167\u505a\u5c01\u9762");
				// Points the camera at the pic file so the shot replaces the current image.
				Intent tPIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				tPIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pic)));
				startActivityForResult(tPIntent, RE_TAKE_PICTURE);
				break;
			default:
				break;
			}
		}
	}

	private class ImageOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			DebugLog.log("CropThumbnail", "--->>" + event.getActionMasked());

			// Scratch array for the 3x3 matrix values, read and written back by the snapping code.
			float[] values = new float[9];
			float mLeft;
			float mTop;
			float mRight;
			float mBottom;

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Syncs from the view, takes a snapshot and starts a drag from this finger.
				matrix.set(mImageView.getImageMatrix());
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				DebugLog.log(TAG, "--->>matrix:" + matrix.toString());
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// Offset is the total finger travel since down, applied to the snapshot.
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					DebugLog.log(TAG, "--->>matrix:" + matrix.toString());

				} else if (mode == ZOOM) {
					// Rescales the snapshot by current spacing over starting spacing around the
					// pivot; spacings of 10 px or less are ignored.
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// After a drag, pulls any edge that moved inside the crop square back to it.
				if (mode == DRAG) {

					matrix.getValues(values);

					mLeft = values[2];

					mTop = values[5];

					mRight = mLeft + picWith * values[0];

					mBottom = mTop + picHeight * values[4];

					float mLeftDis = mLeft;
					float mRightDis = mScreenWidth - mRight;
					float mTopDis = mTop;
					float mBottomDis = mScreenWidth - mBottom;
					if (mLeft > mCropMargin) {
						values[2] = mCropMargin;
					}

					if (mTop > mCropMargin) {
						values[5] = mCropMargin;
					}

					// Right edge is pulled in only when the image sits farther from the right;
					// e.g. screen 1080, margin 60, drawn width 1500, left -500 gives right 1000 <
					// 1020, so left becomes 1020 - 1000 - 500 = -480.
					if (mRight < mScreenWidth - mCropMargin && mLeftDis < mRightDis) {
						values[2] = mScreenWidth - mCropMargin - mRight + mLeft;
					}

					if (mBottom < mScreenWidth - mCropMargin && mTopDis < mBottomDis) {
						values[5] = mScreenWidth - mCropMargin - mBottom + mTop;
					}

					matrix.setValues(values);
					mode = NONE;
					DebugLog.log(TAG, "--->>matrix:" + matrix.toString());
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Starts zoom only if the fingers are more than 10 px apart, keeping oldDist a
				// safe divisor.
				oldDist = spacing(event);
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Setting NONE here also means the later ACTION_UP does no drag snapping; all
				// bounds work for a zoom happens in this case.
				mode = NONE;
				matrix.getValues(values);
				mLeft = values[2];
				mTop = values[5];
				mRight = mLeft + picWith * values[0];
				mBottom = mTop + picHeight * values[4];
				float scale = values[0];
				// Smallest scale at which the shorter side still spans the crop square, e.g. 1.5 *
				// (1 - 120 / 1080) = 1.333.
				float minScale = picMinScale * (1 - mCropMargin * 2f / mScreenWidth);
				float mLeftDis = mLeft;
				float mRightDis = mScreenWidth - mRight;
				float mTopDis = mTop;
				float mBottomDis = mScreenWidth - mBottom;
				// Too small: forces the minimum scale, then snaps edges; right and bottom are
				// recomputed at the new scale before the shift.
				if (scale < minScale) {
					values[0] = minScale;
					values[4] = minScale;
					// 调整图片位置，最大图片最小只能贴着裁剪区域边角，这里调整的是裁剪区域边界距离
					if (mLeft > mCropMargin) {
						values[2] = mCropMargin;
					}

					if (mTop > mCropMargin) {
						values[5] = mCropMargin;
					}

					if (mRight < mScreenWidth - mCropMargin && mLeftDis < mRightDis) {
						mRight = mLeft + picWith * minScale;
						values[2] = mScreenWidth - mCropMargin - mRight + mLeft;
					}

					if (mBottom < mScreenWidth - mCropMargin && mTopDis < mBottomDis) {
						mBottom = mTop + picHeight * minScale;
						values[5] = mScreenWidth - mCropMargin - mBottom + mTop;
					}

					matrix.setValues(values);

				} else if (scale < minScale * 5f) {

					if (mLeft > mCropMargin) {
						values[2] = mCropMargin;
					}

					if (mTop > mCropMargin) {
						values[5] = mCropMargin;
					}

					if (mRight < mScreenWidth - mCropMargin && mLeftDis < mRightDis) {
						values[2] = mScreenWidth - mCropMargin - mRight + mLeft;
					}

					if (mBottom < mScreenWidth - mCropMargin && mTopDis < mBottomDis) {
						values[5] = mScreenWidth - mCropMargin - mBottom + mTop;
					}

					matrix.setValues(values);

				} else {

					// Above five times the minimum, shrinks back to that limit around the pivot,
					// without edge snapping.
					matrix.postScale(5f * minScale / values[0], 5f * minScale / values[0], mid.x,
					        mid.y);
				}
				break;

			default:
				break;
			}
			// The bitmap and matrix are pushed to the view after every event, whichever case ran.
			mImageView.setImageBitmap(mBitmap);
			mImageView.setImageMatrix(matrix);
			// Returning true claims the gesture so later MOVE and UP events reach this listener.
			return true;
		}

	}

	/**
	 * Copies the Uri content into path in 8 KB chunks. A null stream returns before the file is
	 * opened; an IOException is only logged. Each stream is closed on its own, so a close failure
	 * on one still lets the other close.
	 */
	private void copyUriToFile(Uri uri, String path) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return;
			}
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			DebugLog.log(TAG, "--->>copy failed:" + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Straight-line distance between the first two pointers; only called while two fingers are
	 * down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 计算两个点距离中间点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Averages the first two pointers to give the zoom pivot.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
