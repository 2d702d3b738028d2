/*
 * Lets the user add one effect of four kinds, background music and a muted original sound to a
 * video, previews the choices, and composes the result. onCreate merges the bundled effects with
 * server materials into mEffectMap, restores earlier choices from the VideoInfo it was passed, and
 * starts the preview. Taps on the bottom tabs and on the effect bar update mChosenEffect,
 * mMusicPath, mMusicName and mSilence, and each accepted change restarts the preview. compose
 * hands an EffectInfoBean to the shared EffectManagerImpl and sets mComposing until the observer's
 * reports, posted through handler, end the job. On success the choices are written back into the
 * VideoInfo and the edit screen opens.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import com.letv.component.effect.EffectManagerImpl;
import com.letv.component.effect.bean.EffectInfoBean;
import com.letv.component.effect.bean.EffectTypeInfoBean;
import com.letv.component.effect.inf.IEffectStateObserver;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.adapter.EffectChoiceAdapter;
import com.letv.kaka.bean.DataList;
import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.bean.MusicBean;
import com.letv.kaka.bean.Source;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.observer.IEffectChildCheckObserver;
import com.letv.kaka.play.Mp3Player;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.view.CustomProgressDialog;
import com.letv.kaka.view.EffectTypeBottomLayout;
import com.letv.kaka.view.LayoutAsHScrollView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 特效界面：给录制、裁剪、草稿或播放页来的视频选 MV、场景、动作、美颜、背景音乐和原声，
 * 预览后合成新视频，再进入发布编辑页
 */
public class AddEffectActivity extends Activity implements IEffectChildCheckObserver,
		EffectTypeBottomLayout.IDealWithListener, View.OnClickListener {

	private static final String TAG = "AddEffectActivity";

	/** 背景音乐选择页的请求码，也是它返回的结果码 */
	private static final int REQUEST_MUSIC = 0x01;

	/**
	 * Message codes for handler; COMPOSE_PROGRESS carries the percent in arg1.
	 */
	private static final int COMPOSE_PROGRESS = 1;
	private static final int COMPOSE_FINISH = 2;
	private static final int COMPOSE_FAILURE = 3;
	private static final int COMPOSE_CANCEL = 4;

	/** 底部分类：MV、场景、动作、美颜各对应的素材类型，其后是音乐(4)和原声(5) */
	private static final int[] TAB_RES_TYPES = { 5, 3, 6, 8 };
	private static final int TAB_MUSIC = 4;
	private static final int TAB_VOICE = 5;

	/** 服务端素材按 id 首位分类：1 MV、2 场景、3 动作、4 美颜，及各自的素材目录 */
	private static final int[] MATERIAL_RES_TYPES = { 0, 5, 3, 6, 8 };
	private static final String[] MATERIAL_FOLDERS = { null, ResInfo2DBUtil.mvFolder, ResInfo2DBUtil.sceneFolder,
			ResInfo2DBUtil.actionFolder, ResInfo2DBUtil.actionFolder };

	/**
	 * The bundled songs as music choices. The music screen lists them after the server's songs.
	 */
	public static ArrayList<MusicBean> music_list;

	/**
	 * Width of one item of the effect bar with its margins; the bar centres the selected item
	 * with it.
	 */
	public static int mItem_effect_width;

	/**
	 * Set false by the check observer to refuse a choice: the bar then keeps the old highlight
	 * once.
	 */
	public static boolean canGoDown = true;

	private VideoInfo mVideoInfo;
	/** 合成用的原视频 */
	private String mVideoPath;

	private VideoView mVideoView;
	private ImageView mPlayImageView;
	private LayoutAsHScrollView mScrollView;
	private EffectTypeBottomLayout mBottomLayout;
	private CustomProgressDialog progressDialog;
	/**
	 * The VideoView's player, known only after the first onPrepared, and used for muting the
	 * original sound.
	 */
	private MediaPlayer mVideoPlayer;
	/**
	 * Plays the chosen music beside the video; each preview stops it and starts it again.
	 */
	private Mp3Player mMp3Player = new Mp3Player(null);

	/** 按素材类型分组的特效，内置的在前，服务端素材在后 */
	private Map<Integer, ArrayList<EffectResInfo>> mEffectMap;
	/**
	 * Current effect tab, -1 until one is restored or clicked.
	 */
	private int mTab = -1;

	/** 选中的特效，null 为不加特效 */
	private EffectResInfo mChosenEffect;
	private String mMusicPath;
	private String mMusicName;
	/** 去掉视频原声 */
	private boolean mSilence;

	private EffectManagerImpl mEffectManager;
	/**
	 * Kept so composeFinished can read the result path of the job it describes.
	 */
	private EffectInfoBean mEffectBean;
	/**
	 * True from compose until finish, failure or stop; while set, compose, back and new effect
	 * choices are refused.
	 */
	private boolean mComposing;

	public static void launchFromCamera(Context context, VideoInfo info) {
		launch(context, info, "from_camera");
	}

	public static void launchFromDraft(Context context, VideoInfo info) {
		launch(context, info, "from_draft");
	}

	public static void launchFromPlay(Context context, VideoInfo info) {
		launch(context, info, "from_play");
	}

	private static void launch(Context context, VideoInfo info, String from) {
		Intent intent = new Intent(context, AddEffectActivity.class);
		intent.putExtra("video_info", info);
		intent.putExtra("from_where", from);
		// A context that is not an Activity has no task to start into, so Android requires a new
		// task.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Created with the activity on the main thread, so the reports that ComposeStateObserver posts
	 * are handled here as UI work.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMPOSE_PROGRESS:
				if (progressDialog != null) {
					// Example: arg1 = 42 shows the composing text followed by 42%.
					progressDialog.setMessage(getString(R.string.add_effect_composing) + msg.arg1 + "%");
				}
				break;
			case COMPOSE_FINISH:
				composeFinished();
				break;
			case COMPOSE_FAILURE:
				composeStopped();
				ToastUtil.showMessage(AddEffectActivity.this, R.string.combine_fail);
				break;
			case COMPOSE_CANCEL:
				composeStopped();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_effect);
		mVideoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");
		mVideoPath = mVideoInfo.fpath;
		mItem_effect_width = getResources().getDimensionPixelSize(R.dimen.effect_item_img_bg_size) + 36;
		// This flag is static and outlives earlier screens, so it is reset for every new one.
		canGoDown = true;

		mEffectMap = ResInfo2DBUtil.getEffectInfoMap();
		// Runs after the map is loaded and before restoreEffect, so a saved server material can be
		// restored as well.
		addMaterials();
		music_list = new ArrayList<MusicBean>();
		// Entries of type 2 become the bundled songs, each marked downloaded and not from the
		// server.
		for (EffectResInfo info : mEffectMap.get(2)) {
			MusicBean bean = new MusicBean();
			bean.name = info.effectName;
			bean.type = "";
			bean.path = info.musicPath;
			bean.uniqueName = info.uniqueName;
			bean.isDownLoadComplete = 1;
			bean.isFromServer = 0;
			music_list.add(bean);
		}

		// findViews must come before restoreEffect, which writes to the bottom layout and to the
		// silence icon.
		findViews();
		restoreEffect();
		// With no restored tab the bottom bar opens on tab 0.
		mBottomLayout.setCheckedPosition(mTab >= 0 ? mTab : 0);
		startPreview();
	}

	private void findViews() {
		mVideoView = (VideoView) findViewById(R.id.id_add_effect_video_view);
		mPlayImageView = (ImageView) findViewById(R.id.id_add_effect_play_video);
		mScrollView = (LayoutAsHScrollView) findViewById(R.id.id_add_effect_scrollview);
		mBottomLayout = (EffectTypeBottomLayout) findViewById(R.id.id_add_effect_bottom_layout);
		mScrollView.setmObserver(this);
		mBottomLayout.setmIDealWithListener(this);
		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.id_add_effect_save).setOnClickListener(this);
		mPlayImageView.setOnClickListener(this);
		mVideoView.setOnClickListener(this);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoPlayer = mp;
				// Volume is applied before start, so a muted original makes no sound even at the
				// beginning.
				setVideoVolume();
				mVideoView.start();
				mPlayImageView.setVisibility(View.GONE);
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The music stops with the video so the two start together on the next play.
				mMp3Player.stopMusic();
				mPlayImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The server's materials (LepaiApplication.material) join the list of their kind, after the
	 * bundled ones and unless one has the same id. A material id is six digits led by its kind, as
	 * the bundled ids and their pictures are: 1 MV, 2 scene, 3 action, 4 beauty. Those whose folder
	 * is missing must be downloaded before use.
	 */
	private void addMaterials() {
		if (LepaiApplication.material == null || LepaiApplication.material.dataList == null) {
			return;
		}
		for (DataList dataList : LepaiApplication.material.dataList) {
			if (dataList.sourceList == null) {
				continue;
			}
			for (Source source : dataList.sourceList) {
				// Example: id '301234' gives kind 3, resource type 6 and the action folder; a null
				// id, a five-character id, or a first character that is not 1 to 4 gives a kind
				// outside 1..4 and is skipped.
				int kind = source.id != null && source.id.length() == 6 ? source.id.charAt(0) - '0' : 0;
				if (kind < 1 || kind >= MATERIAL_RES_TYPES.length) {
					continue;
				}
				ArrayList<EffectResInfo> list = mEffectMap.get(MATERIAL_RES_TYPES[kind]);
				// A bundled effect with the same id wins, and the server's copy is dropped.
				if (findEffect(list, source.id) >= 0) {
					continue;
				}
				EffectResInfo info = new EffectResInfo();
				info.id = source.id;
				info.resType = MATERIAL_RES_TYPES[kind];
				info.effectName = source.sourceName;
				info.name = source.sourceName;
				info.smallPic = source.sourcePic;
				info.downloadUrl = source.zipUrl;
				info.shareContent = source.shareContent;
				info.ifShare = source.isShare;
				info.effectSource = 1;
				info.directoryPath = MATERIAL_FOLDERS[kind] + source.directoryName;
				// Counted as downloaded when its folder exists; otherwise childCheckObserver
				// starts DownloadMaterialTask when the item is tapped.
				info.isDownLoadComplete = new File(info.directoryPath).isDirectory() ? 1 : 0;
				info.previewCmd = LepaiApplication.preview_Map.get(source.id);
				if (source.musicName != null && source.musicName.length() > 0) {
					info.musicPath = ResInfo2DBUtil.musicFolder + source.musicName;
				}
				list.add(info);
			}
		}
	}

	/**
	 * Linear search by id that returns the first index, or -1 when absent; id must not be null.
	 */
	private static int findEffect(ArrayList<EffectResInfo> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A draft or a played video comes back with the effect, music and sound it was made with.
	 */
	private void restoreEffect() {
		mMusicPath = mVideoInfo.musicPath;
		mMusicName = mVideoInfo.musicBgName;
		// The original sound counts as dropped only when music was saved and the original was
		// marked off.
		mSilence = mVideoInfo.musicPath != null && mVideoInfo.originalMusic == 0;
		mBottomLayout.ifSilenceOpen = mSilence;
		showVoiceState();
		if (mVideoInfo.resTypeId == null) {
			return;
		}
		for (int tab = 0; tab < TAB_RES_TYPES.length; tab++) {
			ArrayList<EffectResInfo> list = mEffectMap.get(TAB_RES_TYPES[tab]);
			int position = findEffect(list, mVideoInfo.resTypeId);
			// position > 0 passes over each list's none entry, and the first kind that holds the
			// id wins.
			if (position > 0) {
				mChosenEffect = list.get(position);
				mTab = tab;
				mBottomLayout.setChoiseSmallEffect(tab);
				return;
			}
		}
	}

	/**
	 * Tabs 0 to 3 show their effects, with the chosen one selected; tab 4 opens the music screen
	 * and tab 5 keeps or drops the video's own sound.
	 */
	@Override
	public void dealClick(int position) {
		if (position < TAB_RES_TYPES.length) {
			ArrayList<EffectResInfo> list = mEffectMap.get(TAB_RES_TYPES[position]);
			// indexOf gives -1 when the chosen effect is of another kind, and max turns that into
			// 0, the none item; a chosen effect at index 3 of this list checks item 3.
			int checked = mChosenEffect != null ? Math.max(0, list.indexOf(mChosenEffect)) : 0;
			mTab = position;
			mScrollView.initScrollViewData(null, new EffectChoiceAdapter(this, list), checked);
		} else if (position == TAB_MUSIC) {
			// The preview stops while the music screen is open; onActivityResult restarts it when
			// a song comes back.
			stopPreview();
			Intent intent = new Intent(this, VoiceChoiseActivity.class);
			intent.putExtra(VoiceChoiseActivity.EFFECT_VOICE_FLAG, REQUEST_MUSIC);
			intent.putExtra(VoiceChoiseActivity.EFFECT_SOUND_CLOSE_FLAG, !mSilence);
			intent.putExtra(VoiceChoiseActivity.EFFECT_MUSIC_TITLE, mMusicName);
			intent.putExtra(VoiceChoiseActivity.EFFECT_SOUND_USE_FLAG, true);
			startActivityForResult(intent, REQUEST_MUSIC);
		} else if (position == TAB_VOICE) {
			// The bottom layout has already flipped its flag; this reads it and applies it to the
			// icon and to the playing video.
			mSilence = mBottomLayout.ifSilenceOpen;
			showVoiceState();
			setVideoVolume();
		}
	}

	private void showVoiceState() {
		// A dimmed icon means the original sound is off.
		findViewById(R.id.id_music_silence_btn).setAlpha(mSilence ? 0.4f : 1f);
	}

	@Override
	public void childCheckObserver(int position, EffectResInfo info) {
		// No other effect while one is being composed.
		if (mComposing) {
			canGoDown = false;
			return;
		}
		if (info.isDownLoadComplete == 0) {
			// A tap during a download starts no second download, and the tap chooses nothing until
			// the material is unpacked.
			if (!info.isDownloadStarted) {
				new DownloadMaterialTask(position, info).execute();
			}
			return;
		}
		// Position 0 of each kind is its "none".
		if (position == 0) {
			// None in one kind clears the choice only when the chosen effect is of that kind, so
			// an effect of another kind stays chosen.
			if (mChosenEffect != null && mChosenEffect.resType == info.resType) {
				mChosenEffect = null;
			}
		} else {
			mChosenEffect = info;
			// An effect with its own song replaces the chosen music; one without a song leaves the
			// music as it was.
			if (info.musicPath != null) {
				mMusicPath = info.musicPath;
				mMusicName = info.effectName;
			}
			mBottomLayout.setChoiseSmallEffect(mTab);
		}
		DebugLog.log(TAG, "effect chosen: " + (mChosenEffect != null ? mChosenEffect.id : "none"));
		// Every accepted tap restarts the preview from the beginning, even when the choice did not
		// change.
		startPreview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The music screen answers 0x01 with the path under "" and the name under MUSIC_BG_NAME;
		// an empty path means no music.
		if (requestCode == REQUEST_MUSIC && resultCode == REQUEST_MUSIC && data != null) {
			String path = data.getStringExtra(VoiceChoiseActivity.MUSIC_PATH);
			mMusicPath = path != null && path.length() > 0 ? path : null;
			// The name is cleared along with the path, so the old song's title does not stay
			// behind.
			mMusicName = mMusicPath != null ? data.getStringExtra(VoiceChoiseActivity.MUSIC_BG_NAME) : null;
			startPreview();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			back();
			break;
		case R.id.id_add_effect_save:
			compose();
			break;
		case R.id.id_add_effect_play_video:
		case R.id.id_add_effect_video_view:
			if (mVideoView.isPlaying()) {
				stopPreview();
			} else {
				startPreview();
			}
			break;
		}
	}

	/**
	 * Plays the video from the start with the chosen music.
	 */
	private void startPreview() {
		mMp3Player.stopMusic();
		// Setting the path again restarts the video from the beginning; playback begins in
		// onPrepared.
		mVideoView.setVideoPath(mVideoPath);
		mPlayImageView.setVisibility(View.GONE);
		if (mMusicPath != null) {
			try {
				// Music starts at once, before the video is prepared, and its errors are only
				// printed so the video still plays.
				mMp3Player.playMusic(mMusicPath, 0);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopPreview() {
		mVideoView.pause();
		mMp3Player.stopMusic();
		mPlayImageView.setVisibility(View.VISIBLE);
	}

	private void setVideoVolume() {
		// Before the first onPrepared there is no player yet; onPrepared applies the volume at
		// that point.
		if (mVideoPlayer != null) {
			float volume = mSilence ? 0f : 1f;
			mVideoPlayer.setVolume(volume, volume);
		}
	}

	/**
	 * With nothing added the video goes on as it is; otherwise the effect job runs in the effect
	 * manager and the edit screen opens with its result.
	 */
	private void compose() {
		if (mComposing) {
			return;
		}
		stopPreview();
		// With no effect, no music and the sound kept, no job runs and the edit screen gets the
		// original video with effectPath cleared.
		if (mChosenEffect == null && mMusicPath == null && !mSilence) {
			mVideoInfo.effectPath = null;
			VideoInfoEditActivity.launchFromFilter(this, mVideoInfo, true);
			return;
		}
		mEffectBean = new EffectInfoBean();
		mEffectBean.mContext = getApplicationContext();
		mEffectBean.setId(mVideoInfo.id);
		mEffectBean.setFileVideoPath(mVideoPath);
		// Example: at time t in milliseconds the result is effect<t>.mp4, inside
		// lepaiFolder/<video id>/.
		String fileName = "effect" + System.currentTimeMillis() + ".mp4";
		mEffectBean.setEffectResultPath(fileName, ResInfo2DBUtil.lepaiFolder + mVideoInfo.id + "/" + fileName);
		mEffectBean.videoWidth = mVideoInfo.width;
		EffectTypeInfoBean type = mEffectBean.getEffectTypeInfoBean();
		// With only music or silence chosen, the first MV preview command serves as the base
		// command.
		String cmd = ResInfo2DBUtil.mvPreviewCmd[0];
		if (mChosenEffect != null) {
			cmd = mChosenEffect.previewCmd;
			mEffectBean.setSynthesisCmd(mChosenEffect.synthesisCmd);
			// resType picks the compound type; a type not listed leaves it unset but still passes
			// the effect's commands.
			switch (mChosenEffect.resType) {
			case 5:
				type.setmCombMvSceActKalaType(EffectTypeInfoBean.MV);
				break;
			case 7:
				type.setmCombMvSceActKalaType(EffectTypeInfoBean.KARAOKE);
				break;
			case 3:
				type.setmCombMvSceActKalaType(EffectTypeInfoBean.SCENE);
				break;
			case 6:
				type.setmCombMvSceActKalaType(EffectTypeInfoBean.ACTION);
				// "Normal" has no action of its own and takes the plain compound path.
				mEffectBean.actionType = mChosenEffect.actionType > 0 ? mChosenEffect.actionType : 101;
				break;
			case 8:
				type.setmCombMvSceActKalaType(EffectTypeInfoBean.BEAUTY);
				mEffectBean.setBeautyMode(mChosenEffect.beautyMode);
				mEffectBean.setSkinLevel(mChosenEffect.skinlevel);
				mEffectBean.setFaceLevel(mChosenEffect.facelevel);
				mEffectBean.setEyeLevel(mChosenEffect.eyelevel);
				break;
			}
		}
		// fillCommand returns null when the chosen effect has no preview command.
		mEffectBean.setPreviewCmd(fillCommand(cmd));
		if (mMusicPath != null) {
			type.setmMusicType(EffectTypeInfoBean.HAS_MUSIC);
			mEffectBean.setMusicPath(mMusicPath);
		}
		if (mSilence) {
			type.setmVoiceType(EffectTypeInfoBean.NO_VOICE);
		}
		// Set before the job is queued so that taps made while it starts are refused.
		mComposing = true;
		startProgressDialog();
		mEffectManager = EffectManagerImpl.getInstance(getApplicationContext());
		// The same observer key is removed again by composeFinished, composeStopped and onDestroy.
		mEffectManager.addIEffectStateObserver(IEffectStateObserver.FROM_EFFECT, new ComposeStateObserver());
		mEffectManager.addEffectBean(mEffectBean);
	}

	/**
	 * Fills a command's placeholders: the effect runs over the whole video and the trailer picture
	 * takes its last 1.5 seconds, as on the edit screen.
	 */
	private String fillCommand(String cmd) {
		if (cmd == null) {
			return null;
		}
		long duration = mVideoInfo.duration;
		if (duration <= 0) {
			// A missing or zero duration is read from the video file itself.
			duration = Tools.getVideoDuration(getApplicationContext(), mVideoPath);
		}
		// Example: 12000 ms gives end 12.0, so the trailer runs from 10.5 to 12.0 and the effect
		// from 0.0 to 12.0.
		float end = duration / 1000f;
		String pwPngPath = ResInfo2DBUtil.oriWatermarkFolder + "oripianwei.png";
		// A trailer picture at pianweiPath, when present, replaces the default one.
		if (new File(ResInfo2DBUtil.pianweiPath).exists()) {
			pwPngPath = ResInfo2DBUtil.pianweiPath;
		}
		// The -path- placeholder gets the effect's own watermark when it has one, and the trailer
		// picture otherwise.
		String path = mChosenEffect != null && mChosenEffect.waterPic != null ? mChosenEffect.waterPic : pwPngPath;
		// replaceAll takes regular expressions; the last one sets -mlocation_x-, -mlocation_y-,
		// -clocation_x- and -clocation_y- all to 0.
		return cmd.replaceAll("-pwpath-", pwPngPath)
				.replaceAll("-pwstart-", String.valueOf(end - 1.5f))
				.replaceAll("-pwend-", String.valueOf(end))
				.replaceAll("-path-", path)
				.replaceAll("-start-", "0.0")
				.replaceAll("-end-", String.valueOf(end))
				.replaceAll("-[mc]location_[xy]-", "0");
	}

	private void composeFinished() {
		mComposing = false;
		stopProgressDialog();
		mEffectManager.removeObserver(IEffectStateObserver.FROM_EFFECT);
		// Written back so the edit screen gets the result, and so restoreEffect finds the same
		// choices on a later visit.
		mVideoInfo.effectPath = mEffectBean.getEffectResultPath();
		mVideoInfo.musicPath = mMusicPath;
		mVideoInfo.musicBgName = mMusicName;
		// 0 marks the sound as dropped, the value that restoreEffect reads back.
		mVideoInfo.originalMusic = mSilence ? 0 : 1;
		mVideoInfo.resType = mChosenEffect != null ? mChosenEffect.resType : 0;
		mVideoInfo.resTypeId = mChosenEffect != null ? mChosenEffect.id : null;
		VideoInfoEditActivity.launchFromFilter(this, mVideoInfo, false);
	}

	private void composeStopped() {
		mComposing = false;
		stopProgressDialog();
		if (mEffectManager != null) {
			mEffectManager.removeObserver(IEffectStateObserver.FROM_EFFECT);
		}
	}

	/**
	 * Reports of the effect job, from the manager's handler: state 3 done, 5 failed, 6 stopped,
	 * otherwise the progress so far.
	 */
	class ComposeStateObserver implements IEffectStateObserver {

		@Override
		public void onEffectStateChange(String effectId, int type, int state, float nativeProgress, float dealProgress) {
			if (state == 3) {
				handler.sendEmptyMessage(COMPOSE_FINISH);
			} else if (state == 5) {
				handler.sendEmptyMessage(COMPOSE_FAILURE);
			} else if (state == 6) {
				handler.sendEmptyMessage(COMPOSE_CANCEL);
			} else {
				// Example: dealProgress 42.7 is cut to 42 and sent in arg1.
				handler.obtainMessage(COMPOSE_PROGRESS, (int) dealProgress, 0).sendToTarget();
			}
		}

		@Override
		public void setFromWhere(String fromClass) {
		}
	}

	/**
	 * Fetches a material's zip and unpacks it into its folder (its song into the music folder), showing
	 * the progress on its item.
	 */
	private class DownloadMaterialTask extends AsyncTask<Void, Integer, Boolean> {

		private int position;
		private EffectResInfo info;

		DownloadMaterialTask(int position, EffectResInfo info) {
			this.position = position;
			this.info = info;
		}

		@Override
		protected void onPreExecute() {
			info.isDownloadStarted = true;
			mScrollView.showDownloadProgress(position);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The zip is named after the material id in the temp folder and deleted in finally
			// whatever the outcome.
			File zip = new File(ResInfo2DBUtil.tempFolder, info.id + ".zip");
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			ZipInputStream zin = null;
			OutputStream fo = null;
			try {
				conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
				// Any status other than 200 fails before anything is written.
				if (conn.getResponseCode() != 200) {
					return false;
				}
				// This is -1 when the server sends no length, and then no progress is published.
				int total = conn.getContentLength();
				zip.getParentFile().mkdirs();
				in = conn.getInputStream();
				out = new FileOutputStream(zip);
				byte[] buf = new byte[8192];
				int n;
				long read = 0;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					read += n;
					if (total > 0) {
						// Example: 409600 of 819200 bytes publishes 50; read is a long, so read *
						// 100 cannot overflow an int.
						publishProgress((int) (read * 100 / total));
					}
				}
				// Closed before unpacking so every byte is on disk when the zip is read.
				out.close();
				in.close();
				File dir = new File(info.directoryPath);
				zin = new ZipInputStream(new FileInputStream(zip));
				String root = dir.getCanonicalPath();
				ZipEntry entry;
				while ((entry = zin.getNextEntry()) != null) {
					File f = new File(dir, entry.getName());
					String target = f.getCanonicalPath();
					// An entry whose canonical path falls outside the material folder, such as
					// '../x', aborts the whole unpack, and the download fails.
					if (!target.equals(root) && !target.startsWith(root + File.separator)) {
						throw new IOException("entry outside folder: " + entry.getName());
					}
					// The song the material names goes where its musicPath points.
					if (info.musicPath != null && entry.getName().equals(new File(info.musicPath).getName())) {
						f = new File(info.musicPath);
					}
					if (entry.isDirectory()) {
						f.mkdirs();
						continue;
					}
					f.getParentFile().mkdirs();
					// Each entry gets its own stream, closed after it is written; finally closes
					// the last one if an error cut it short.
					fo = new FileOutputStream(f);
					while ((n = zin.read(buf)) > 0) {
						fo.write(buf, 0, n);
					}
					fo.close();
				}
				zin.close();
				// Success means the folder now exists, so an archive with no entries counts as a
				// failure.
				return dir.isDirectory();
			} catch (Exception e) {
				DebugLog.log(TAG, "material download failed: " + e);
				return false;
			} finally {
				closeQuietly(fo);
				closeQuietly(zin);
				closeQuietly(out);
				closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
				// The temporary zip is removed on success and on failure.
				zip.delete();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The percent is also stored on the info, so a redraw of the bar can show it again.
			info.downloadPercent = values[0];
			mScrollView.flushUIInDownloading(position, values[0]);
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// Cleared in both cases, so tapping a failed material tries the download again.
			info.isDownloadStarted = false;
			if (done) {
				// Marked complete so the next tap chooses it; the tap that started the download
				// chose nothing.
				info.isDownLoadComplete = 1;
				mScrollView.flushUI(position);
			} else {
				mScrollView.flushUIInError(position, 0);
				ToastUtil.showMessage(AddEffectActivity.this, R.string.add_effect_download_fail);
			}
		}
	}

	/**
	 * Close errors are ignored so that one failed close does not stop the others.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

	private void startProgressDialog() {
		// Created once and reused until stopProgressDialog drops it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back while composing stops the job; the manager then reports the stop.
					if (keyCode == KeyEvent.KEYCODE_BACK && mComposing) {
						mEffectManager.stopEffect();
						return true;
					}
					return false;
				}
			});
		}
		progressDialog.setMessage(getString(R.string.add_effect_composing));
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void back() {
		// Back is ignored while composing; the dialog's key listener is what stops the job.
		if (mComposing) {
			return;
		}
		stopPreview();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// The key is always consumed, so the activity finishes only through back().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Video and music pause whenever the screen leaves the foreground.
		stopPreview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
		if (mEffectManager != null) {
			// Removes the observer in case the job is still running when the activity goes.
			mEffectManager.removeObserver(IEffectStateObserver.FROM_EFFECT);
		}
	}
}
