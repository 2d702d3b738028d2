/*
 * Shows the picture stored at the path in the "thumbnail" extra inside a square view as wide as
 * the screen. The user can drag and pinch it, and the finish button crops the square inset by a
 * margin, saves it over the same file and uploads it. The field matrix holds the picture's current
 * transform: touch events change it, the end of each gesture snaps it so the picture still covers
 * the crop square, and the finish button maps that square back into bitmap pixels. Picking another
 * picture or taking a new photo writes to the same path, and onActivityResult then reloads the
 * bitmap at the base scale. On upload status 200 the activity returns the path and the returned
 * URL as its result and finishes.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.component.camera.CameraEngine;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.manager.HeadIconUploadObtain;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.UIs;
import com.letv.kaka.view.CustomProgressDialog;

import java.io.File;

/**
 * 裁剪头像
 */
@SuppressLint("NewApi")
public class CropUserPortraitActivity extends Activity {

    private static final String TAG = "CropThumbnailActivity";
    
    private static final float mWidth = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_WIDTH;
    private static final float mHeight = CameraEngine.CAMERA_DEFAULT_PREVIEWSIZE_HEIGHT;
    private ImageView mImageView;
    private RelativeLayout mPictureViewLayout;
    
    private LinearLayout mReSelectPictureLayout,mReTakePictureLayout;
    
    private ImageView mCropFinish,mCropBack;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera shot.
     */
    private final int RE_SELECT_PICTURE = 105;
    private final int RE_TAKE_PICTURE = 106;
    private final String IMAGE_TYPE = "image/*";

    /**
     * Path from the "thumbnail" extra. The camera writes to it, the gallery pick is copied over
     * it, and the crop is saved to it, so every reload and the upload read this one file.
     */
    private String pic;
    private Bitmap mBitmap;
    /**
     * Pixel size of the decoded bitmap after any rotation. These are combined with the matrix
     * scale to find where the picture's edges sit on screen.
     */
    private float picWith, picHeight;
    /**
     * Scale at which the shorter side of the bitmap fills the screen width. For example, a
     * 720x1280 bitmap on a 1080 px screen gives 1080 / 720 = 1.5.
     */
    private float picMinScale = 1.0f;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Holds NONE, DRAG or ZOOM. It is set by the down events and read by the move and up events to
     * decide how to update or snap the matrix.
     */
    private int mode;
    /**
     * matrix is the live transform shown in the view. savedMatrix is a snapshot taken at the start
     * of a gesture, so each move rebuilds the transform from that snapshot instead of adding to
     * the last event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * start is where the first finger went down. mid is the point between two fingers that zooming
     * scales about.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private int mScreenWidth;

    /**
     * Distance in pixels between each side of the square view and the crop square. The crop
     * square's side is therefore mScreenWidth - 2 * mCropMargin.
     */
    private int mCropMargin;
    /**
     * Finger distance when the second finger goes down. Zooming uses the ratio of the current
     * distance to this value.
     */
    private float oldDist = 1.0f;

    /**
     * Created with the activity, so the runnables posted to it run on the thread that built the
     * activity.
     */
    private Handler handler = new Handler();
    
    
    
    private CustomProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_portrait);
        findViews();

        // 20 dp converted to pixels, used as the crop margin.
        mCropMargin = UIs.dipToPx(20);
        
        WindowManager wm = getWindowManager();
        mScreenWidth = wm.getDefaultDisplay().getWidth();

        // Makes the picture area a square with the screen width as its side, so one number,
        // mScreenWidth, serves for both the width and height bounds below.
        ViewGroup.LayoutParams para = mPictureViewLayout.getLayoutParams();
        para.height = mScreenWidth;
        para.width = mScreenWidth;
        
        mPictureViewLayout.setLayoutParams(para);
        mCropFinish.setOnClickListener(new ButtonOnClickListener());
        mCropBack.setOnClickListener(new ButtonOnClickListener());
        mReSelectPictureLayout.setOnClickListener(new ButtonOnClickListener());
        mReTakePictureLayout.setOnClickListener(new ButtonOnClickListener());
        mImageView.setOnTouchListener(new ImageOnTouchListener());

        // With no path or an empty one, no bitmap is loaded and the view starts empty.
        pic = getIntent().getStringExtra("thumbnail");

        if (pic != null && !"".equals(pic)) {
            mBitmap = BitmapUtils.decodeFile(pic);
            // Rotates the bitmap by its stored orientation before measuring it, so picWith and
            // picHeight match what is shown.
            int degree = BitmapUtils.readPictureDegree(pic);
            if(degree != 0){
                mBitmap = BitmapUtils.rotaingImageView(degree, mBitmap);
            }
            mImageView.setImageBitmap(mBitmap);
            picWith = mBitmap.getWidth();
            picHeight = mBitmap.getHeight();

            // The shorter side decides the scale so both sides reach at least the screen width. A
            // 1280x720 bitmap on a 1080 px screen takes 1080 / 720 = 1.5 and shows as 1920x1080.
            if (picWith < picHeight) {
                picMinScale = mScreenWidth / picWith;
            } else {
                picMinScale = mScreenWidth / picHeight;
            }

            // Takes the view's own image matrix and post-scales it, so the base scale is applied
            // on top of whatever that matrix already held.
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

    /**
     * Looks up every view the listeners and layout code use. onCreate calls it before touching any
     * of these fields.
     */
    private void findViews() {
        mImageView = (ImageView) findViewById(R.id.picture);
        
        mImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mCropFinish = (ImageView) findViewById(R.id.commonRightImageBtn);
        mCropBack = (ImageView) findViewById(R.id.commonLeftBtn);
        mReSelectPictureLayout = (LinearLayout) findViewById(R.id.re_select_picture_layout);
        mReTakePictureLayout = (LinearLayout) findViewById(R.id.re_take_picture_layout);
        mPictureViewLayout = (RelativeLayout) findViewById(R.id.picture_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or shot leaves the current picture and matrix as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == RE_SELECT_PICTURE) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {
                    MediaStore.Images.Media.DATA
                };
                // Asks the media store for the file path column of the picked item. picturePath
                // stays null when there is no cursor, no row or no such column.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }

                if (picturePath != null) {
                    // Copies the picked file over pic, so the reload below and the later crop and
                    // upload all use the same path.
                    FileUtil.copyFile(picturePath, pic);
                }
                // When no path was found, nothing is copied and the existing file at pic is
                // reloaded as it was.
                if (pic != null && !"".equals(pic)) {
                    // Starts from a fresh identity matrix, so the pan and zoom from the earlier
                    // picture don't carry over to the new base scale.
                    mImageView.setImageMatrix(null);
                    matrix = new Matrix();
                    mBitmap = BitmapUtils.decodeFile(pic);
                    int degree = BitmapUtils.readPictureDegree(pic);
                    if(degree != 0){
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

            } else if (requestCode == RE_TAKE_PICTURE) {
                // The camera was told to write to pic through EXTRA_OUTPUT, so this reload reads
                // the new shot from that same path.
                if (pic != null && !"".equals(pic)) {
                    mImageView.setImageMatrix(null);
                    matrix = new Matrix();
                    mBitmap = BitmapUtils.decodeFile(pic);
                    int degree = BitmapUtils.readPictureDegree(pic);
                    if(degree != 0){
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
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Distance between the first two pointers, for example (0,0) and (30,40) give 50. It needs at
     * least two pointers and is only called on a second finger down and during ZOOM moves.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point instead of returning a new
     * one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * One listener class serves all four buttons and tells them apart by view id.
     */
    private class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.re_select_picture_layout:
                    LoginUserInfo loginUserInfo = LoginUtil.getLoginUserInfo(getApplicationContext());
                    String uid = "";
                    if(loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.uid)){
                        uid = loginUserInfo.uid;
                    }
                    // Opens the image picker over external media, limited to image types. The
                    // result arrives under RE_SELECT_PICTURE.
                    Intent sPIntent = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    sPIntent.setType(IMAGE_TYPE);
                    startActivityForResult(sPIntent, RE_SELECT_PICTURE);

                    break;

                case R.id.re_take_picture_layout:
                    LoginUserInfo loginUserInfo1 = LoginUtil.getLoginUserInfo(getApplicationContext());
                    String uid1 = "";
                    if(loginUserInfo1 != null && !TextUtils.isEmpty(loginUserInfo1.uid)){
                        uid1 = loginUserInfo1.uid;
                    }
                    // The camera writes the full-size photo straight to the file at pic rather
                    // than returning a thumbnail.
                    Intent tPIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    tPIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pic)));
                    startActivityForResult(tPIntent, RE_TAKE_PICTURE);
                    break;

                case R.id.commonRightImageBtn:
                    // A net type of 0 is taken as no connection: it shows a toast and returns
                    // before anything is cropped, saved or uploaded.
                    int netType = HttpUtils.getNetType(CropUserPortraitActivity.this);
                    if(netType == 0){
                        ToastUtil.showMessage(getApplicationContext(), R.string.error_toast_message_no_net);
                        return;
                    }
                    // Statistics event that passes the user id or null, plus 0 when logged in and
                    // 1 when not.
                    LetvDatastatisticsManager.getInstance().sendSelectCoverCut(CropUserPortraitActivity.this, LoginUtil.getLoginUserInfo(CropUserPortraitActivity.this) != null ? LoginUtil.getLoginUserInfo(CropUserPortraitActivity.this).uid : null, LoginUtil.getLoginUserInfo(CropUserPortraitActivity.this) != null ? 0 : 1);
                    // In the matrix values, indexes 2 and 5 are the x and y translation and index
                    // 0 is the x scale. Every scale this class applies is uniform, so index 0
                    // serves for both axes.
                    float[] values = new float[9];//获取矩阵参数
                    matrix.getValues(values);
                    float left = values[2];
                    float top = values[5];
                    float scale = values[0];

                    // Maps the crop square from screen to bitmap pixels using (screenPos -
                    // translation) / scale. Example: margin 60, left -120, scale 1.5 gives x = (60
                    // + 120) / 1.5 = 120, and on a 1080 px screen w = (1080 - 120) / 1.5 = 640.
                    int x = (int) ((mCropMargin - left) / scale);
                    int y = (int) ((mCropMargin - top) / scale);
                    int w = (int) ((mScreenWidth - 2 * mCropMargin) / scale);
                    int h = (int) ((mScreenWidth - 2 * mCropMargin) / scale);

                    // createBitmap rejects a rectangle that reaches outside mBitmap, so this
                    // relies on the snapping done in the touch listener.
                    Bitmap mBitmap2 = Bitmap.createBitmap(mBitmap, x, y, w, h);
                    // Overwrites pic with the JPEG crop, so both the upload and the returned path
                    // use the cropped image.
                    BitmapUtils.savePic(mBitmap2,pic, Bitmap.CompressFormat.JPEG);
                    File file=new File(pic);
                    // fileName stays empty when the file is not there after saving.
                    String fileName="";
                    if(file!=null&&file.exists()){
                        fileName=file.getName();
                    }

                    // The dialog is shown before the upload starts and dismissed in both branches
                    // of the callback.
                    startProgressDialog();
                    // 上传头像到服务器
                    new HeadIconUploadObtain().uploadHeadIcon(fileName, pic, new HeadIconUploadObtain.HeadIconUploadCallBack() {
                        @Override
                        public void onUploadIconCallBack(int statusCode, final String mHeadIconUrl) {
                            // On success the toast goes through handler, and the result carries
                            // the local path and the server URL before the activity finishes.
                            if(statusCode == 200){
                                stopProgressDialog();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showMessage(CropUserPortraitActivity.this, getResources().getString(R.string.user_info_update_success));
                                    }
                                });
                                Intent mIntent = new Intent();
                                mIntent.putExtra("thumbnail", pic);
                                mIntent.putExtra("thumbnailUrl", mHeadIconUrl);
                                setResult(RESULT_OK, mIntent);
                                finish();
                            }else{
                                // Any status other than 200 closes the dialog and shows a failure
                                // toast, and the activity stays open so the user can try again.
                                stopProgressDialog();
                                ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.user_info_update_fail));
                            }
                        }
                    });
                        // Recorded right after the upload starts, whatever its outcome.
                        upLoadDataStatistics();
                       break;
                case R.id.commonLeftBtn:
                    // Closes the screen without calling setResult.
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends one statistics event made of a key and a label.
     */
    private void upLoadDataStatistics() {
        FrontiaManager.getInstance().onEvent(this, "changeheadpicandsave", "更换头像并保存");

    }
    /**
     * One finger drags the picture and a second finger switches to zooming. Lifting a finger ends
     * the gesture and snaps the matrix so the picture covers the crop square.
     */
    private class ImageOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DebugLog.log("CropThumbnail", "--->>" + event.getActionMasked());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Copies the view's current matrix into both matrix and the snapshot, and
                    // records the start point for the drag offsets.
                    matrix.set(mImageView.getImageMatrix());
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    DebugLog.log(TAG, "--->>matrix:" + matrix.toString());
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zooming starts only when the fingers are more than 10 px apart, because a
                    // tiny oldDist would turn small moves into huge factors. For example, 2 px
                    // growing to 50 px would scale by 25.
                    oldDist = spacing(event);
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            // Rebuilds from the snapshot and applies the total ratio since the
                            // pinch began. Fingers moving from 100 to 150 px apart give 1.5
                            // relative to the snapshot.
                            matrix.set(savedMatrix);
                            float scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                    } else if (mode == DRAG) {
                        // Rebuilds from the snapshot and applies the whole offset from the start
                        // point.
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                        DebugLog.log(TAG, "--->>matrix:" + matrix.toString());
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Setting NONE here means the finger left on screen no longer moves anything,
                    // and the drag snap on ACTION_UP is skipped.
                    mode = NONE;
                    float[] values = new float[9];//获取矩阵参数
                    matrix.getValues(values);
                    float left = values[2];
                    float top = values[5];
                    float right = left + picWith * values[0];
                    float bottom = top + picHeight * values[4];
                    float scale = values[0];
                    // Scale at which the shorter side exactly spans the crop square: picMinScale *
                    // (S - 2m) / S. Example: 1.5 * (1080 - 120) / 1080 = 1.333, so the upper bound
                    // 5 * min is 6.667.
                    float min = picMinScale * (1.0f - (2.0f * mCropMargin) / mScreenWidth);

                    float left2ImageViewLeftDistance = left;
                    float left2ImageViewRightDistance = mScreenWidth - right;

                    float top2ImageViewTopDistance = top;
                    float top2ImageViewBottomDistance = mScreenWidth - bottom;

                    // Below min, the scale is set to min and the edges are pulled in. An edge
                    // inside the margin is moved to the margin. A right or bottom edge short of S
                    // - m is moved so the picture ends at S - m, but only when the gap on the
                    // opposite side is smaller.
                    if (scale < min) {
                        values[0] = min;
                        values[4] = min;

                        if (left > mCropMargin) {
                            values[2] = mCropMargin;
                        }

                        if (top > mCropMargin) {
                            values[5] = mCropMargin;
                        }

                        if (right < mScreenWidth - mCropMargin) {
                            if (left2ImageViewLeftDistance < left2ImageViewRightDistance) {
                                // Recomputes the right edge at the new scale, because the old
                                // right was measured at the smaller scale.
                                right = left + picWith * min;
                                // left + (S - m - right) moves the picture so its right edge lands
                                // on S - m, which is the same as S - m - width.
                                values[2] = mScreenWidth - mCropMargin - right + left;
                            }
                        }

                        if (bottom < mScreenWidth - mCropMargin) {
                            if (top2ImageViewTopDistance < top2ImageViewBottomDistance) {
                                bottom = top + picHeight * min;
                                values[5] = mScreenWidth - mCropMargin - bottom + top;
                            }
                        }
                        matrix.setValues(values);
                    } else if (scale < 5 * min) {
                        if (left > mCropMargin) {
                            values[2] = mCropMargin;
                        }

                        if (top > mCropMargin) {
                            values[5] = mCropMargin;
                        }

                        if (right < mScreenWidth - mCropMargin) {
                            if (left2ImageViewLeftDistance < left2ImageViewRightDistance) {
                                values[2] = mScreenWidth - mCropMargin - right + left;
                            }
                        }

                        if (bottom < mScreenWidth - mCropMargin) {
                            if (top2ImageViewTopDistance < top2ImageViewBottomDistance) {
                                values[5] = mScreenWidth - mCropMargin - bottom + top;
                            }
                        }
                        matrix.setValues(values);
                    } else {
                        // The factor 5 * min / values[0] brings the scale to exactly 5 * min,
                        // about the pinch midpoint. For example, 6.667 / 8 = 0.833. The edges are
                        // then pulled back so the picture still covers the crop square.
                        matrix.postScale(5 * min / values[0], 5 * min / values[0], mid.x, mid.y);
                        matrix.getValues(values);
                        // Clamps each offset to the range [S - m - scaledSize, m]. At scale 6.667
                        // a 720 px side becomes 4800, so left must stay between 1080 - 60 - 4800 =
                        // -3780 and 60.
                        float scaledWidth = picWith * values[0];
                        float scaledHeight = picHeight * values[4];
                        values[2] = Math.min(mCropMargin, Math.max(values[2], mScreenWidth - mCropMargin - scaledWidth));
                        values[5] = Math.min(mCropMargin, Math.max(values[5], mScreenWidth - mCropMargin - scaledHeight));
                        matrix.setValues(values);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The snap runs only after a one-finger drag. After a pinch, mode is already
                    // NONE and the pinch handler has done the snapping.
                    if (mode == DRAG) {

                        float[] values2 = new float[9];//获取矩阵参数
                        matrix.getValues(values2);
                        float left2 = values2[2];
                        float top2 = values2[5];
                        float right2 = left2 + picWith * values2[0];
                        float bottom2 = top2 + picHeight * values2[4];

                        float left2ImageViewLeftDistance2 = left2;
                        float left2ImageViewRightDistance2 = mScreenWidth - right2;

                        float top2ImageViewTopDistance2 = top2;
                        float top2ImageViewBottomDistance2 = mScreenWidth - bottom2;

                        // Same edge rules as the pinch snap, but the scale is left as it is.
                        if (left2 > mCropMargin) {
                            values2[2] = mCropMargin;
                        }

                        if (top2 > mCropMargin) {
                            values2[5] = mCropMargin;
                        }

                        if (right2 < mScreenWidth - mCropMargin) {
                            if (left2ImageViewLeftDistance2 < left2ImageViewRightDistance2) {
                                values2[2] = mScreenWidth - mCropMargin - right2 + left2;
                            }
                        }

                        if (bottom2 < mScreenWidth - mCropMargin) {
                            if (top2ImageViewTopDistance2 < top2ImageViewBottomDistance2) {
                                values2[5] = mScreenWidth - mCropMargin - bottom2 + top2;
                            }
                        }

                        matrix.setValues(values2);
                        mode = NONE;
                        DebugLog.log(TAG, "--->>matrix:" + matrix.toString());
                    }
                    break;
            }
            // The bitmap and matrix are set again after every event so the view always shows the
            // current matrix. Returning true keeps the rest of the gesture's events coming.
            mImageView.setImageBitmap(mBitmap);
            mImageView.setImageMatrix(matrix);
            return true;
        }
    }
    
    

    

    /**
     * Creates the dialog on first use, blocks outside taps, and consumes the back and search keys
     * so the dialog cannot be closed during an upload.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        progressDialog.show();
    }

    /**
     * Sets the field to null after dismissing, so the next start builds a new dialog.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
