/*
 * Full-screen dialog holding a square, screen-wide video player centred on black. ShowDialog
 * closes any open preview, creates a new one and stores it in myDialog. playVideo and
 * playVideoByUrl then load and start a source on that instance, and do nothing when none is open.
 * Every close path goes through dismiss, which stops playback and clears myDialog only while it
 * still points at this dialog.
 */
package com.letv.kaka.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.kaka.R;
import com.letv.kaka.utils.UIs;

/**
 * 全屏预览一个视频：自己带一个播放器，点一下、返回或播完就关闭。同一时间只有一个，打开时放在 myDialog，
 * 关闭后 myDialog 为 null，页面据此判断预览是否还开着
 */
public class PreviewDialog extends Dialog {

	/**
	 * Static, so it holds the open dialog, and through it its Context, until dismiss clears it.
	 */
	public static PreviewDialog myDialog;

	private LetvMediaPlayerControl mPlayer;

	private PreviewDialog(Context context, LetvVideoViewBuilder.Type type) {
		super(context, R.style.dialog);
		mPlayer = LetvVideoViewBuilder.getInstants().build(context, type);
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.BLACK);
		// Both sides use the screen width, so the player is a square as wide as the screen.
		int side = UIs.getScreenWidth();
		root.addView(mPlayer.getView(), new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
		setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		// Taps on the black border and on the player itself both close the preview.
		root.setOnClickListener(close);
		mPlayer.getView().setOnClickListener(close);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				dismiss();
			}
		});
	}

	/** 点击、返回键和播完都走这里：停止播放，清掉 myDialog */
	@Override
	public void dismiss() {
		mPlayer.stopPlayback();
		// A dialog dismissed after a newer one took the slot must not clear the newer one's
		// reference.
		if (myDialog == this) {
			myDialog = null;
		}
		super.dismiss();
	}

	public static void ShowDialog(Context context, LetvVideoViewBuilder.Type type) {
		// Closing first keeps a single preview; its dismiss clears myDialog before the new dialog
		// is stored.
		stopVideo();
		myDialog = new PreviewDialog(context, type);
		myDialog.show();
	}

	/** 播放本地文件 */
	public static void playVideo(String path) {
		play(path);
	}

	/** 播放网络地址 */
	public static void playVideoByUrl(String url) {
		play(url);
	}

	private static void play(String path) {
		// A call made before ShowDialog, or after the preview closed, is ignored.
		if (myDialog != null) {
			myDialog.mPlayer.setVideoPath(path);
			myDialog.mPlayer.start();
		}
	}

	/** 停止播放并关闭预览 */
	public static void stopVideo() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}
}
