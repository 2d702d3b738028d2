/*
 * Hosts video playback in one of three modes, chosen by whichever launch method is used. Each
 * launch method packs the video id and a play mode into the Intent. onCreate then builds a
 * PlayControler, which reads those extras, and a PlayPannel, wires the two to each other and shows
 * the panel's layout. Resume is forwarded to the controller, pause to the panel (which in turn
 * pauses the controller), and destroy stops playback. A broadcast receiver registered for the
 * create-to-destroy span lets other code close this screen.
 */
package com.letv.kaka.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.utils.KeysUtil;

/**
 * 视频播放页面
 * 
 */
public class PlayActivity extends Activity {

    /**
     * The "playmode" extra holds one of these values, and PlayControler and PlayPannel branch on
     * them. Any other value, including the controller's default of -1, gets no mode-specific setup
     * in either class.
     */
    public static final int PLAY_MODE_LOCAL = 1001;
    public static final int PLAY_MODE_ONLINE = 1002;
    public static final int PLAY_MODE_DOWNLOAD = 1003;

    private PlayControler mPlayControler;
    private PlayPannel mPlayPannel;

    public static void launchLoacl(Context context, String id) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("vid", id);
        intent.putExtra("playmode", PLAY_MODE_LOCAL);
        context.startActivity(intent);
    }
    /**
     * The numeric id is stored as a string so that PlayControler reads "vid" the same way in every
     * mode. FLAG_ACTIVITY_NEW_TASK is set only in this launcher, so this is the one that can start
     * the screen from a non-Activity context.
     */
    public static void launchOnLine(Context context, int vid  ,int mmsid, String desc ,long createtime) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("vid", vid + "");
        intent.putExtra("mmsid", mmsid);
        intent.putExtra("des", desc);
        intent.putExtra("createtime", createtime);
        intent.putExtra("playmode", PLAY_MODE_ONLINE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    public static void launchDownload(Context context, String id) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("vid", id);
        intent.putExtra("playmode", PLAY_MODE_DOWNLOAD);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The controller reads the Intent extras and loads the local VideoInfo
        // in its constructor. setPlayPannel then hands that data to the panel to configure its
        // buttons. The panel must therefore exist, and have its callback set, before that hookup.
        mPlayControler = new PlayControler(this);

        mPlayPannel = new PlayPannel(this);
        mPlayPannel.setPanelUICallBack(mPlayControler);
        mPlayPannel.addVideoView(mPlayControler.getVideoView());
        mPlayControler.setPlayPannel(mPlayPannel);

        setContentView(mPlayPannel.getContentView());
        
        // 加进activity集合中
        LepaiApplication.getContext().addActivity(this);
        
        IntentFilter intentFilter = new IntentFilter(KeysUtil.CLOSE_ACTIVITY_BROAD);
        registerReceiver(closeActivityReceiver, intentFilter);
    }
    
    private BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeysUtil.CLOSE_ACTIVITY_BROAD)) {
                DebugLog.log("lepai", "receiver broad close PlayActivity....");
                finish();
            }
        }
    };
    
    public PlayControler getPlayerController() {
        return mPlayControler;
    }

    public PlayPannel getPlayerPanel() {
        return mPlayPannel;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayControler != null) {
            mPlayControler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayPannel != null) {
            mPlayPannel.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移出集合
        LepaiApplication.getContext().removeActivity(this);
        
        unregisterReceiver(closeActivityReceiver);
        if (mPlayControler != null) {
            mPlayControler.onDestroy();
        }
    }
}
