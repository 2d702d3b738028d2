/*
 * Drives the player behind PlayActivity and answers the panel's button callbacks. The constructor
 * builds a player view and registers itself for state, error and completion events. It also reads
 * the launch extras: local and download modes load a VideoInfo from the database, while online
 * mode keeps the ids and asks for a play URL only when playback first starts. mPath and mCurTime
 * carry state between calls: the path is set once and then reused, and the position saved on pause
 * is sought back to on the next resume. setPlayPannel must run before onResume, which dereferences
 * the panel.
 */
package com.letv.kaka.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.share.ShareManager;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.utils.UIs;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.activity.AddEffectActivity;
import com.letv.kaka.activity.VideoInfoEditActivity;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.datastatistics.DataReportAgent;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.request.HttpUGCVideoDeleteRequest;
import com.letv.kaka.http.request.HttpVideoPurlRequest;
import com.letv.kaka.play.Interface.PanelUICallBack;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.ToolUtil;

public class PlayControler implements PanelUICallBack, OnVideoViewStateChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private Context mContext;
    private LetvMediaPlayerControl mMediaControl;
    private int mPlayMode;
    private PlayPannel mPlayPannel;
    /**
     * Playback position saved by onPause and sought back to by the next onResume; onCompletion
     * sets it back to 0.
     */
    private long mCurTime = 0;
    /**
     * Stays true until the first onResume has started playback through the panel; onDestroy sets
     * it to true again.
     */
    private boolean isFirstPlay = true;
    private String mPath;
    /**
     * In local and download modes this is loaded from the database in the constructor. In online
     * mode it stays null until the play URL request succeeds.
     */
    private VideoInfo mVideoInfo;
    private String vid;
    private int mMmsid;
    private String mDesc;
    private long mCreateTime;
    private ShareManager shareManager;
    private static final int WIEXIN_FRIEND = 201;
    private static final int WIEXIN = 202;
    private static final int SINA = 203;
    private static final int SHARE_MORE = 206;

    public PlayControler(Context context) {
        mContext = context;
        mMediaControl = LetvVideoViewBuilder.getInstants().build(mContext, LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
        mMediaControl.setVideoViewStateChangeListener(this); 
        mMediaControl.setOnErrorListener(this); 
        mMediaControl.setOnCompletionListener(this); 
        mPlayMode = ((PlayActivity) mContext).getIntent().getIntExtra("playmode", -1);
        if (mPlayMode == PlayActivity.PLAY_MODE_LOCAL || mPlayMode == PlayActivity.PLAY_MODE_DOWNLOAD) {
            vid = ((PlayActivity) mContext).getIntent().getStringExtra("vid");
            // PlayPannel.initlize and onStart both dereference this result, so the id is expected
            // to exist in the database.
            mVideoInfo = VideoInfoBuiness.queryByID(vid);
        } else if (mPlayMode == PlayActivity.PLAY_MODE_ONLINE) {
            vid = ((PlayActivity) mContext).getIntent().getStringExtra("vid");
            mMmsid = ((PlayActivity) mContext).getIntent().getIntExtra("mmsid", -1);
            mDesc = ((PlayActivity) mContext).getIntent().getStringExtra("des");
            mCreateTime = ((PlayActivity) mContext).getIntent().getLongExtra("createtime", 0);
        }
    }

    public void setPlayPannel(PlayPannel pannel) {
        mPlayPannel = pannel;
        mPlayPannel.initlize(mPlayMode, mVideoInfo, mCreateTime);
    }

    public View getVideoView() {
        return mMediaControl != null ? mMediaControl.getView() : null;
    }

    /**
     * Called through PlayPannel.play. A null mPath means this is the first start, so the source is
     * set before starting. Later calls, such as after a pause or a completion, only start the
     * existing source again.
     */
    @Override
    public void onStart() {
        if (mPlayMode == PlayActivity.PLAY_MODE_LOCAL || mPlayMode == PlayActivity.PLAY_MODE_DOWNLOAD) {
            if (mPath == null) {
                mPath = mVideoInfo.fpath;
                mMediaControl.setVideoPath(mPath);
                DebugLog.log("-------->setVideoPath(), mPath=" + mPath);
            }
            mMediaControl.start();
        } else if (mPlayMode == PlayActivity.PLAY_MODE_ONLINE) {
            if (mPlayPannel != null) {
                mPlayPannel.showLoading();
            }
            
            if (mPath == null) {
                // The static flag stops this toast from repeating once it has been shown. It
                // appears only when the network type is neither 0 nor 1.
                if (!LepaiApplication.is3GToastShow) {
                    int netType = HttpUtils.getNetType(mContext);
                    if (1 != netType  && netType != 0) {
                        UIs.showNormalToast(mContext, R.string.play_on_3g);
                        LepaiApplication.is3GToastShow = true;
                    }
                }
                // Code 0 delivers a VideoInfo whose playurl becomes the path, and playback starts.
                // Codes 1, 2 and 3 each show their own toast and hide the loading indicator. Any
                // other code does nothing, so the indicator stays shown.
                HttpVideoPurlRequest httpVideoPurlRequest = new HttpVideoPurlRequest(mContext, new TaskCallBack() {
                    @Override
                    public void callback(int code, String msg, Object object) {
                        if (code == 0) {
                            mVideoInfo = (VideoInfo) object;
                            mPath = mVideoInfo.playurl;
                            mMediaControl.setVideoPath(mPath);
                            DebugLog.log("-------->setVideoPath(), mPath=" + mPath);
                            mMediaControl.start();
                        } else if (code == 1) {
                            UIs.showNormalToast(mContext, R.string.video_online_url_error);
                            if (mPlayPannel != null) {
                                mPlayPannel.finishLoading();
                            }
                        } else if (code == 2) {
                            UIs.showNormalToast(mContext, R.string.load_data_no_net);
                            if (mPlayPannel != null) {
                                mPlayPannel.finishLoading();
                            }
                        } else if (code == 3) {
                            UIs.showNormalToast(mContext, R.string.toast_net_null);
                            if (mPlayPannel != null) {
                                mPlayPannel.finishLoading();
                            }
                        }
                    }
                });
                httpVideoPurlRequest.execute(mMmsid, 0);
            } else {
                mMediaControl.start();
            }
        }
    }

    /**
     * The first call starts playback through the panel, so the play button is hidden as well.
     * Later calls only seek to the saved position and issue no start. The panel's play button then
     * reaches onStart, which starts the existing source.
     */
    public void onResume() {
        if (isFirstPlay) {
            mPlayPannel.play();
            isFirstPlay = false;
        } else {
            mMediaControl.seekTo((int) mCurTime);
            DebugLog.log("-------->onResume():mCurTime=" + mCurTime);
        }
    }

    @Override
    public void onPause() {
        // Reached from PlayPannel.pause, so every bottom button and every tap on the video area
        // saves the position here.
        mMediaControl.pause();
        mCurTime = mMediaControl.getCurrentPosition();
        DebugLog.log("-------->onPause():mCurTime=" + mCurTime);
    }

    @Override
    public void onBack() {
        ((PlayActivity) mContext).finish();
    }

    @Override
    public void onShare() {
        String videoUrl = "http://www.video.example/ptv/vplay/" + vid + ".html";
    }

    class VideoPlayCallBack implements TaskCallBack {
        private int shareType;
        private String title;

        public VideoPlayCallBack(int type, String title) {
            shareType = type;
            this.title = title;
        }

        @Override
        public void callback(int code, String msg, Object object) {
        }
    }

    @Override
    public void onForward() {
    	mMediaControl.forward();
    }

    @Override
    public void onRewind() {
    	mMediaControl.rewind();
    }

    @Override
    public void onZoom(int mode) {
    	mMediaControl.adjust(mode);
    }

    @Override
    public int onOpenDownload() {
        return 0;
    }

    @Override
    public void onCloseDownload() {

    }

    /**
     * Resetting isFirstPlay means that a later onResume on this instance would again go through
     * the panel's play path.
     */
    public void onDestroy() {
        if (mMediaControl != null) {
            mMediaControl.stopPlayback();
        }
        isFirstPlay = true;
    }

    @Override
    public void onChange(int mCurrentState) {
        // 3: playback has started
        if (mCurrentState == 3) {
            DebugLog.log("-------->onChange():mCurTime=" + mCurTime);
            // Only the playing state clears the loading indicator; every other state is ignored.
            if (mPlayPannel != null) {
                mPlayPannel.finishLoading();
            }
        }
    }

    @Override
    public void onDelete() {
        // Playback has already been paused by the panel before this dialog opens. On confirm,
        // local and download videos are removed from the database by id and origin. Online videos
        // are deleted through a request carrying the logged-in user id and SSO token. In both
        // cases the activity finishes right away without waiting for the request, whose callback
        // only logs the result.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(R.string.video_delete_confirm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mPlayMode == PlayActivity.PLAY_MODE_LOCAL || mPlayMode == PlayActivity.PLAY_MODE_DOWNLOAD) {
                    VideoInfoBuiness.delete(mVideoInfo.id, mVideoInfo.origin);
                } else if (mPlayMode == PlayActivity.PLAY_MODE_ONLINE) {
                    HttpUGCVideoDeleteRequest httpUGCVideoDeleteRequest = new HttpUGCVideoDeleteRequest(mContext, new TaskCallBack() {
                        @Override
                        public void callback(int code, String msg, Object object) {
                            if (code == 0) {
                                DebugLog.log("删除成功");
                            } else {
                                DebugLog.log("删除失败");
                            }
                        }
                    });
                    String uid = SettingManager.getLoginUserID(LepaiApplication.getContext());
                    String sso_token = SettingManager.getLoginSsoToken(LepaiApplication.getContext());
                    httpUGCVideoDeleteRequest.execute(uid, sso_token, vid);
                }
                ((PlayActivity) mContext).finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    @Override
    public void onEdit() {
        // The statistics event is sent before the checks below, so it also counts taps that are
        // refused.
        DataReportAgent.getInstance().sendPlayEdit();
        
        // Editing needs external storage and more than 100 * 1024 = 102400 of free space as
        // reported by freeSpaceOnSd; a toast names the check that failed. The panel hides the edit
        // button in online mode, so mVideoInfo has been loaded whenever this is reached from it.
        if (!ToolUtil.isSdk()) { 
            Toast.makeText(mContext, R.string.sdcard_uninstall_not_edit, Toast.LENGTH_SHORT).show();
        } else if (ToolUtil.freeSpaceOnSd() <= 100 * 1024) {
            Toast.makeText(mContext, R.string.sdcard_lack_space_not_edit, Toast.LENGTH_SHORT).show();
        } else {
            AddEffectActivity.launchFromPlay(mContext, mVideoInfo);
        }
    }

    @Override
    public void publish() {
        // Reached only when the panel shows the release button, which happens only for local or
        // download videos that are not yet published.
        VideoInfoEditActivity.launchFromLocal(mContext, mVideoInfo);
    }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Stops the player, clears the loading indicator and shows a toast to the user. Returning
		// false reports the error as not handled.
		DebugLog.log("player", "-------->onError() what="+what+", extra="+extra);
		mMediaControl.stopPlayback();
		if (mPlayPannel != null) {
		    mPlayPannel.finishLoading();
        }
	    UIs.showNormalToast(mContext, R.string.player_error);
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	    // Rewinds the saved position and shows the play button again. The next tap then goes
	    // through onStart, which calls start on the same path.
	    mCurTime = 0;
	    if (mPlayPannel != null) {
	        mPlayPannel.reset();
        }
	    DebugLog.log("-------->onCompletion():mCurTime=" + mCurTime);
	}

}
