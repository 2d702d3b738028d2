/*
 * Builds the playback screen's views and turns taps on them into PanelUICallBack calls. initUI
 * inflates the layout and attaches listeners, and addVideoView places the player's view inside the
 * video container. initlize then chooses which bottom buttons to show for the play mode and the
 * video. play, pause, reset and the loading methods switch the play button and the progress bar.
 * Every bottom button, and a tap on the video area, first pauses playback and then forwards to the
 * callback, which PlayControler implements.
 */
package com.letv.kaka.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.play.Interface.PanelUICallBack;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.DataUtils;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.utils.UIs;

public class PlayPannel {

    private Context mContext;
    private RelativeLayout mRootLayout;
    private ViewGroup mVideoViewContain;
    private ProgressBar mProgressBar;
    private ImageView mCover;
    private ImageView mPlayBtn;
    private RelativeLayout mTopFrameLayout;
    private ImageView mTopBackBtn;
    private TextView mTopBackTV;
    private TextView mTopTimeTextView;
    
    private RelativeLayout mBottomRelativeLayout;
    private Button mBottomEditBtn;
    private Button mBottomReleaseBtn;
    private Button mBottomShareBtn;
    private Button mBottomDeleteBtn;
    
    /**
     * Set by PlayActivity before the first play. Every use checks for null, so taps made before it
     * is set only change the views.
     */
    private PanelUICallBack mPanelUICallBack;

    public PlayPannel(Context context) {
        mContext = context;
        initUI();
    }

    public void setPanelUICallBack(PanelUICallBack panelUICallBack) {
        mPanelUICallBack = panelUICallBack;
    }
    
    public View getContentView() {
        return mRootLayout;
    }

    public void initUI() {
        mRootLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_main, null);
        mVideoViewContain = (ViewGroup) mRootLayout.findViewById(R.id.video_layout);
        mProgressBar = (ProgressBar) mRootLayout.findViewById(R.id.loading);
        mPlayBtn = (ImageView) mRootLayout.findViewById(R.id.play_icon);
        mCover = (ImageView) mRootLayout.findViewById(R.id.cover);


        mPlayBtn.setOnClickListener(playClick);
        mVideoViewContain.setOnClickListener(buttonClick);

        mTopFrameLayout = (RelativeLayout) mRootLayout.findViewById(R.id.full_top);
        mTopBackBtn = (ImageView) mRootLayout.findViewById(R.id.full_back);
        mTopBackTV = (TextView) mRootLayout.findViewById(R.id.full_back_tv);
        mTopTimeTextView = (TextView) mRootLayout.findViewById(R.id.full_time);
        mTopBackBtn.setOnClickListener(backClick);
        mTopBackTV.setOnClickListener(backClick);
        
        mBottomRelativeLayout = (RelativeLayout) mRootLayout.findViewById(R.id.full_bottom);
        mBottomEditBtn = (Button) mRootLayout.findViewById(R.id.full_edit);
        mBottomReleaseBtn = (Button) mRootLayout.findViewById(R.id.full_release);
        mBottomShareBtn = (Button) mRootLayout.findViewById(R.id.full_share);
        mBottomDeleteBtn = (Button) mRootLayout.findViewById(R.id.full_delete);
        mBottomEditBtn.setOnClickListener(buttonClick);
        mBottomReleaseBtn.setOnClickListener(buttonClick);
        mBottomShareBtn.setOnClickListener(buttonClick);
        mBottomDeleteBtn.setOnClickListener(buttonClick);
    }

    public void addVideoView(View videoView) {
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the player view fills the
        // container.
        videoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mVideoViewContain.addView(videoView);
    }

    /**
     * Local and download modes dereference videoInfo, so it must be non-null there. The release
     * and share buttons are shown one at a time: unpublished videos offer release, and published
     * ones offer share. Only micro videos can be edited. Online mode shows share alone and takes
     * the creation time from the launch extras instead of videoInfo.
     */
    public void initlize(int playMode, VideoInfo videoInfo, long time) {
        if (playMode == PlayActivity.PLAY_MODE_LOCAL || playMode == PlayActivity.PLAY_MODE_DOWNLOAD) {
            // 514: already published
            if (videoInfo.state == 514) {
                mBottomReleaseBtn.setVisibility(View.GONE);
                mBottomShareBtn.setVisibility(View.VISIBLE);
            } else {
                mBottomReleaseBtn.setVisibility(View.VISIBLE);
                mBottomShareBtn.setVisibility(View.GONE);
            }
            
            if (videoInfo.videoType == VideoInfo.VIDEO_TYPE_MICRO) {
                mBottomEditBtn.setVisibility(View.VISIBLE);
            } else if (videoInfo.videoType == VideoInfo.VIDEO_TYPE_LONG) {
                mBottomEditBtn.setVisibility(View.GONE);
            } else {
                mBottomEditBtn.setVisibility(View.GONE);
            }
            mTopTimeTextView.setText(DataUtils.getTimeStrInYear(videoInfo.createtime));
        } else if (playMode == PlayActivity.PLAY_MODE_ONLINE){
            mBottomEditBtn.setVisibility(View.GONE);
            mBottomReleaseBtn.setVisibility(View.GONE);
            mBottomShareBtn.setVisibility(View.VISIBLE);
            mTopTimeTextView.setText(DataUtils.getTimeStrInYear(time));
        }
    }

    /**
     * Uses the stored picture file if one is set, and otherwise a thumbnail made from the video
     * file. The bitmap is scaled by the smaller of the two screen-to-bitmap ratios, so it fits the
     * screen and keeps its aspect. For example, a 640x360 bitmap on a 1080x1920 screen gives
     * ratios 1.6875 and 5.33, so it becomes 1080x607.
     */
    public void setCoverBitmap(VideoInfo videoInfo){
        if (videoInfo != null) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(videoInfo.pic)) {
                bitmap = BitmapFactory.decodeFile(videoInfo.pic);
            } else if (!TextUtils.isEmpty(videoInfo.fpath)) {
                bitmap = Tools.createVideoThumbnail(videoInfo.fpath);
            }
            // When neither source yields a bitmap, the cover is left unchanged.
            if (bitmap != null) {
                int w = UIs.getScreenWidth();
                int h = UIs.getScreenHeight();
                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();
                float scalW = w / bw;
                float scalH = h / bh;
                float scal = (scalH < scalW) ? scalH : scalW;
                bitmap = BitmapUtils.scaleBitmap(bitmap, (int)(bw * scal ), (int)(bh * scal));
                mCover.setImageBitmap(bitmap);
            }
        }
    }
    
    /**
     * Used after playback completes. It shows the play button and hides the spinner without
     * calling back into the controller.
     */
    public void reset() {
        mPlayBtn.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Calls onStart before hiding the play button. In online mode, that shows the spinner until
     * the player reports it is playing or the URL request fails.
     */
    public void play() {
        if (mPanelUICallBack != null) {
            mPanelUICallBack.onStart();
        }
        mPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner first, so a pause during online loading does not leave it shown. Then the
     * controller pauses and saves the position.
     */
    public void pause() {
        finishLoading();
        if (mPanelUICallBack != null) {
            mPanelUICallBack.onPause();
        }
        mPlayBtn.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void finishLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The back icon and its label share this listener; both end with the controller finishing the
     * activity.
     */
    private View.OnClickListener backClick = new View.OnClickListener() {
        public void onClick(android.view.View view) {
            if (mPanelUICallBack != null) {
                mPanelUICallBack.onBack();
            }
        }
    };

    private View.OnClickListener pauseClick = new View.OnClickListener() {
        public void onClick(android.view.View view) {
            pause();
        }
    };

    private View.OnClickListener playClick = new View.OnClickListener() {
        public void onClick(android.view.View view) {
            play();
        }
    };

    /**
     * Dispatches by view id. Each action pauses first, so the position is saved before edit,
     * publish, share or delete opens another screen or a dialog. Ids without a case are ignored.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
        public void onClick(android.view.View v) {
            switch (v.getId()) {
            case R.id.video_layout:
                pause();
                break;
            case R.id.full_edit:
                pause();
                if (mPanelUICallBack != null) {
                    mPanelUICallBack.onEdit();
                }
                break;
            case R.id.full_release:
                pause();
                if (mPanelUICallBack != null) {
                    mPanelUICallBack.publish();
                }
                break;
            case R.id.full_share:
                pause();
                if (mPanelUICallBack != null) {
                    mPanelUICallBack.onShare();
                }
                break;
            case R.id.full_delete:
                pause();
                if (mPanelUICallBack != null) {
                    mPanelUICallBack.onDelete();
                }
                break;
            default:
                break;
            }
        }
    };
}
