/*
 * Shows a bottom-anchored picker where the user chooses background music and toggles the original
 * sound, then returns the choice to the caller. onCreate reads intent extras and the
 * "voice_setting" preferences, builds the download configuration, and then runs initView,
 * initListener and initData in that order. Row 0 is treated as "no music"; the rows after it come
 * from the server list or local effects, followed by rows from AddEffectActivity. Tapping a
 * downloaded row plays it on the shared static Mp3Player, and confirming writes the selection to
 * preferences and sets the result. A broadcast receiver, live between onStart and onStop, updates
 * download progress on rows addressed by the number after the comma in each download id.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.android.client.appdownload.bean.DownloadInfo;
import com.letv.android.client.appdownload.core.AppDownloadConfiguration;
import com.letv.android.client.appdownload.core.service.DownLoadFunction;
import com.letv.android.client.appdownload.utils.StringUtils;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.NetWorkTypeUtils;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.adapter.MusicAdapter;
import com.letv.kaka.bean.BGMusic;
import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.bean.Music;
import com.letv.kaka.bean.MusicBean;
import com.letv.kaka.play.Mp3Player;
import com.letv.kaka.utils.FileUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;

public class VoiceChoiseActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	public static final String TAG = "VoiceActivity";
	private CheckBox no_music_checkbox;
	private RelativeLayout no_voice_container;
	private ListView main_listview;
	/**
	 * Set by stopMap3 and cleared when a row starts playing, so tapping the playing row stops it
	 * and tapping it again replays it.
	 */
	public boolean music_stop_flag = false;
	private RelativeLayout start_voice_container;
	/**
	 * Comes from the EFFECT_VOICE_FLAG extra, defaulting to 1; only the value 1 makes initData
	 * build the list and adapter.
	 */
	public int flag = 0x0;
	public static final String EFFECT_VOICE_FLAG = "voice_flag";
	public static final String EFFECT_SOUND_CLOSE_FLAG = "if_sound_open";
	public static final String EFFECT_SOUND_USE_FLAG = "if_sound_use";
	public static final String EFFECT_MUSIC_TITLE = "ok_music_title";
	public static final String EFFECT_LAST_CHECKED = "last_check";
	public static final String EFFECT_NO_BG_MUSIC_FLAG = "last_check_zero";
	public static AppDownloadConfiguration config;
	public ArrayList<MusicBean> music_list = null;

	private MusicAdapter music_adapter = null;
	/**
	 * Static, so all instances share one player; it is created once, handed to the adapter, and
	 * stopped in onStop, onDestroy and on confirm.
	 */
	private static Mp3Player mMp3Player = new Mp3Player(null);
	/**
	 * Row index to preselect; the value read from preferences is replaced by initPosition whenever
	 * the list exists.
	 */
	public int lastCheckdMusic = 0;
	private TextView no_voice_text;
	private CheckBox vice_switch;
	public  String ok_music_title = null;
	/**
	 * Starts from the intent and follows switch clicks, but it is the switch's checked state, not
	 * this field, that gets saved on confirm.
	 */
	public boolean lastSoundSelect = true;
	/**
	 * When false, initData forces the original-sound switch off and makes it unclickable.
	 */
	public boolean ifSoundCanOpen = true;
	private ImageView sound_choise_finish;
	public static String effect_res_type_id = null;
	private ImageView sound_choise_return;
	private RelativeLayout srll;
	public static final String SP_VOICE = "voice_setting";
	public static final String LAST_POSITION_BG_MUSIC = "lastPosition_music";
	/**
	 * Used as the extra key for the chosen track's path in the result intent.
	 */
	public static final String MUSIC_PATH = "";
	public static final String MUSIC_BG_NAME = "MUSIC_BG_NAME";
	private DownloadReceiver mReceiver;
	public SharedPreferences sp;
	public String uid;
	/**
	 * 1 when a user is logged in, else 0; it is sent with uid in each background-music statistics
	 * event.
	 */
	public int ilu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(ThemeUtils.getThemeId() == 0){
			setContentView(R.layout.activity_sound_choise);
		}else{
			setContentView(R.layout.activity_sound_choise_black);			
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		// A caller that omits the extra still gets list mode, because the default is 1.
		flag = getIntent().getIntExtra(EFFECT_VOICE_FLAG, 0x01);
		sp = getSharedPreferences(SP_VOICE, MODE_PRIVATE);
		lastCheckdMusic = sp.getInt(LAST_POSITION_BG_MUSIC, 0);
		lastSoundSelect = getIntent().getBooleanExtra(EFFECT_SOUND_CLOSE_FLAG, true);
		ok_music_title = getIntent().getStringExtra(EFFECT_MUSIC_TITLE);
		ifSoundCanOpen = getIntent().getBooleanExtra(EFFECT_SOUND_USE_FLAG, true);
		overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		// Must run before initDownLoadConfig, because it assigns the static config that call
		// receives.
		downloadInit("/music/");
		DownLoadFunction.getInstance(this).initDownLoadConfig(config);
		// initView must come first, since initListener and initData dereference the views it
		// finds.
		initView();
		initListener();
		initData();
		// uid stays null when no user is logged in.
		uid = LoginUtil.getLoginUserInfo(this)!=null?LoginUtil.getLoginUserInfo(this).uid:null;
		ilu = LoginUtil.getLoginUserInfo(this)!=null?1:0;
	}
	
	/**
	 * Selects the row whose name equals ok_music_title, else row 0, replacing the position read
	 * from preferences in onCreate. While EFFECT_NO_BG_MUSIC_FLAG is stored true (no music was last
	 * confirmed), an open starts on row 0 whatever title was passed.
	 */
	private void initPosition() {
		if(music_list != null){
			int position = 0 ;
			for(int i = 0;i < music_list.size();i++){
				// With title "Rain" at index 3, position becomes 3; an empty title or no match
				// leaves it 0.
				if(!TextUtils.isEmpty(ok_music_title)&&ok_music_title.equals(music_list.get(i).name)){
					position = i;
					break;
				}
			}
			lastCheckdMusic = position;
			boolean flag_zero = sp.getBoolean(EFFECT_NO_BG_MUSIC_FLAG, false);
			if(flag_zero){
				lastCheckdMusic = 0;
			}
		}else{
			return;
		}

	}

	private void downloadInit(String path) {
		// One task with one thread, a 50 MB sdcard limit, files under resourcesFolder plus path,
		// progress delivered by broadcast on the action DownloadReceiver filters, and no task
		// stored in the database at start or finish.
		config = new AppDownloadConfiguration.ConfigurationBuild(
				getApplicationContext())
				.downloadTaskNum(1)
				.downloadTaskThreadNum(1)
				.limitSdcardSize(50 * 1024 * 1024)
				.notifyIntentAction("com.letv.android.client.component.download.list")
				.intentRemoteServiceAction("com.letv.appupgrade.SERVICE")
				.pathDownload(ResInfo2DBUtil.resourcesFolder + path)
				.setCallbackCategoty(
						AppDownloadConfiguration.DataCallbackCategory.BROADCAST)
				.downloadServiceType(
						AppDownloadConfiguration.DownloadServiceManage.LOCALSERVICE)
				.downloadStateType(
						AppDownloadConfiguration.DownloadStateManage.REMOTE_STOP)
				.isOnStartAddTaskToDB(
						AppDownloadConfiguration.DBSaveManage.START_NOT_ADD_TO_DB)
				.isOnFinishAddTaskToDB(
						AppDownloadConfiguration.DBSaveManage.FINISH_NOT_ADD_TO_DB).build();
	}

	private void initListener() {
		sound_choise_finish.setOnClickListener(this);
		no_music_checkbox.setOnClickListener(this);
		no_voice_container.setOnClickListener(this);
		vice_switch.setOnClickListener(this);
		srll.setOnClickListener(this);
		sound_choise_return.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		srll = (RelativeLayout) findViewById(R.id.srll);
		start_voice_container = (RelativeLayout)findViewById(R.id.start_voice_container);
		// This flag needs a newer API level than the minimum, hence the SuppressLint on the
		// method.
		start_voice_container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		no_voice_container = (RelativeLayout) findViewById(R.id.no_voice_container);
		no_voice_text = (TextView)findViewById(R.id.no_voice_text);
		main_listview = (ListView) findViewById(R.id.main_listview);
		sound_choise_finish = (ImageView) findViewById(R.id.commonRightImageBtn);
		no_music_checkbox = (CheckBox) findViewById(R.id.no_music_checkbox);
		vice_switch = (CheckBox) findViewById(R.id.vice_switch);
		sound_choise_return = (ImageView)findViewById(R.id.commonLeftBtn);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unRegistReceiver in onStop, so download broadcasts update rows only while
		// the activity is visible.
		registReceiver();
	}

	@SuppressLint("NewApi")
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
	protected void onStop() {
		// Leaving the screen silences any preview still playing.
		if(mMp3Player!=null){
			mMp3Player.stopMusic();
		}
		unRegistReceiver();
		super.onStop();
	}

	private void initData() {
		// For any other flag the list and adapter stay null, which is why onClick checks
		// music_adapter for null.
		if (flag == 0x01) {
			start_voice_container.setVisibility(View.VISIBLE);
			no_voice_text.setText(getString(R.string.no_music));
			vice_switch.setChecked(sp.getBoolean(EFFECT_SOUND_CLOSE_FLAG, true));
			// This overrides whatever the stored preference said.
			if(!ifSoundCanOpen){
				vice_switch.setChecked(false);
				vice_switch.setClickable(false);
				Toast.makeText(this, R.string.toast_cannot_add_ori_voice, Toast.LENGTH_SHORT).show();
			}
			music_list = new ArrayList<MusicBean>();
			// The list must be filled before initPosition runs, because that method searches it by
			// title to pick the row the adapter starts with.
			addDataFromServer();
			initPosition();
			music_adapter = new MusicAdapter(this, music_list, mMp3Player,
					lastCheckdMusic);
			main_listview.setAdapter(music_adapter);
			music_adapter.setListView(main_listview);
			music_adapter.setNoSpecialSoundView(no_music_checkbox);
			music_adapter.setTextview(no_voice_text);
			main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(music_list.get(position).isDownLoadComplete!=1){
						Toast.makeText(VoiceChoiseActivity.this, R.string.toast_un_download_finished, Toast.LENGTH_SHORT).show();
					}else{
						// Tapping the row already playing stops it; a second tap finds
						// music_stop_flag true and replays it.
						if (music_adapter.getSelectedPosition() == position
								&& !music_stop_flag) {
							stopMap3();
						} else {
							music_stop_flag = false;
							music_adapter.setSelectedPosition(position);
							music_adapter.notifyDataSetChanged();
							// Choosing a real track clears the "no music" mark.
							no_music_checkbox.setVisibility(View.INVISIBLE);
							no_music_checkbox.setChecked(false);
							no_voice_text.setTextColor(Color.BLACK);
							playMap3(music_list.get(position).path);
							// Statistics are keyed by uniqueName and fall back to the display name
							// when uniqueName is empty.
							if(TextUtils.isEmpty(music_list.get(position).uniqueName)){
								LetvDatastatisticsManager.getInstance().sendEffectEditBackgroundMusic(VoiceChoiseActivity.this,uid, ilu,music_list.get(position).name);
								Log.i("VoiceActivity", "name---"+music_list.get(position).name);
								FrontiaManager.getInstance().onEvent(VoiceChoiseActivity.this, music_list.get(position).name, music_list.get(position).name);
							}else{
								LetvDatastatisticsManager.getInstance().sendEffectEditBackgroundMusic(VoiceChoiseActivity.this,uid, ilu,music_list.get(position).uniqueName);
								Log.i("VoiceActivity", "uniqueName---"+music_list.get(position).uniqueName);
								FrontiaManager.getInstance().onEvent(VoiceChoiseActivity.this, music_list.get(position).uniqueName, music_list.get(position).name);
							}
						}
					}
				}

			});
			
			// Row 0 means no music, so the "no music" box is shown checked only when that row is
			// preselected.
			CheckBox cb = (CheckBox)no_voice_container.findViewById(R.id.no_music_checkbox);
			if(lastCheckdMusic == 0){
				cb.setChecked(true);
				cb.setVisibility(View.VISIBLE);
				no_voice_text.setTextColor(Color.BLACK);
				no_voice_container.invalidate();
			}else{
				cb.setChecked(false);
				no_voice_container.invalidate();
				cb.setVisibility(View.INVISIBLE);				
			}
		}
	}

	private void addDataFromServer() {
		// A null application-wide list means no server data, which selects the local fallback
		// below.
		BGMusic musicList = LepaiApplication.bgMusic;
		music_list.add(ResInfo2DBUtil.getMusicInfo());//这里应该是无音乐源本地配置的
		if(musicList==null){			
			// no server list: fall back to the locally stored music effects (type 2)
			ArrayList<EffectResInfo> effectList = ResInfo2DBUtil.getEffectInfoMap().get(2);
			// Local effects are marked downloaded at once because their musicPath already points
			// at a file.
			for(EffectResInfo info:effectList){
				MusicBean bean = new MusicBean();
				bean.name = info.effectName;
				bean.type = "";
				bean.path = info.musicPath;
				bean.uniqueName = info.uniqueName;
				bean.isDownLoadComplete = 1;
				bean.isFromServer = 1;
				music_list.add(bean);
			}
			// Returning here means AddEffectActivity's rows are appended only in the server path.
			return;
		}
		
		for(Music music:musicList.dataList){
			// Entries without enName are skipped, because enName becomes uniqueName and the local
			// file name.
			if(music!=null&&!StringUtils.isEmpty(music.enName)){
				MusicBean bean = new MusicBean();
				bean.name = music.musicName;
				bean.type = music.type;
				bean.downloadUrl = music.fileUrl;
				bean.isFromServer = 0;
				bean.uniqueName = music.enName;
				bean.md5 = music.md5;
				bean.path = ResInfo2DBUtil.musicFolder+bean.uniqueName;
				File file = new File(ResInfo2DBUtil.musicFolder+bean.uniqueName);
				boolean result;
				// A row counts as downloaded only if the file's MD5 equals the server's; a missing
				// file gives an empty MD5 and therefore 0.
				String md5 = FileUtil.getFileMD5(file);
				if(TextUtils.isEmpty(md5)||!md5.equals(bean.md5)){
					result = false;
				}else{
					result = true;
				}
				if(result){
					bean.isDownLoadComplete = 1;
				}else{
					bean.isDownLoadComplete = 0;
				}
				music_list.add(bean);
			}
		}
		if (AddEffectActivity.music_list!=null) {
			for(MusicBean bean:AddEffectActivity.music_list){
				music_list.add(bean);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.no_voice_container:
			// Having just been set, isChecked is true below, so this branch always resets to row 0
			// and stops playback.
			no_music_checkbox.setChecked(true);
			no_music_checkbox.setVisibility(View.VISIBLE);
			no_voice_text.setTextColor(Color.BLACK);
			if (no_music_checkbox.isChecked()) {
				if(music_adapter!=null){
					music_adapter.setSelectedPosition(0);
					music_adapter.notifyDataSetChanged();
				}
				if(mMp3Player!=null){
					mMp3Player.stopMusic();
				}
			}
			break;
		case R.id.commonRightImageBtn:
			Intent intent = new Intent();
			if (music_adapter != null) {
				// Stores 0 when "no music" is checked or row 0 is selected, and otherwise the
				// selected index; onCreate reads this back, though initPosition replaces it once
				// the list is built.
				if (no_music_checkbox.isChecked()) {
					sp.edit().putInt(LAST_POSITION_BG_MUSIC, 0).commit();
				}else{
					if(music_adapter.getSelectedPosition()==0){
						sp.edit().putInt(LAST_POSITION_BG_MUSIC, 0).commit();
					}else{
						sp.edit().putInt(LAST_POSITION_BG_MUSIC, music_adapter.getSelectedPosition())
						.commit();						
					}
				}
			}
			sp.edit().putBoolean(EFFECT_SOUND_CLOSE_FLAG, vice_switch.isChecked()).commit();
			// Row 0's path and name are returned too, so callers receive the no-music entry's
			// values.
			if(music_adapter != null && music_adapter.getSelectedPosition()>=0){
				intent.putExtra(MUSIC_PATH, music_list.get(
						music_adapter.getSelectedPosition()).path);
				intent.putExtra(MUSIC_BG_NAME, music_list.get(
						music_adapter.getSelectedPosition()).name);
			}
			// Result code 1 accompanies the intent, even when it carries no extras.
			setResult(0x01, intent);
			if(mMp3Player!=null){
				mMp3Player.stopMusic();				
			}
			if(music_adapter != null){
				// True when row 0 was confirmed; the next initPosition then starts on row 0
				// regardless of the title passed.
				sp.edit().putBoolean(EFFECT_NO_BG_MUSIC_FLAG, music_adapter.getSelectedPosition() == 0).commit();
			}
			finish();
			break;
		// These close without setResult and leave the preferences unchanged.
		case R.id.srll:
		case R.id.commonLeftBtn:
			finish();
			break;
		case R.id.vice_switch:
			// Only the field changes here; the switch state itself is saved on confirm.
			lastSoundSelect = vice_switch.isChecked();
			break;
		default:
			break;
		}
	}
	
	private void registReceiver() {
		Log.i("VoiceActivity", "registReceiver");
		try {
			mReceiver = new DownloadReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.letv.android.client.component.download.list");
			// A new receiver is created on each onStart and removed in onStop; failures are
			// printed rather than thrown.
			registerReceiver(mReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void unRegistReceiver() {
		try {
			// An exception, for example when nothing was registered, is caught and printed.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMp3Player!=null){
			mMp3Player.stopMusic();				
		}
		if(music_list!=null){
			// Clearing the list drops rows that the adapter shares by reference.
			music_list.clear();
		}
	}

	public static final int FRESH_UI = 0x2CD;//717
	/**
	 * Runs on the main thread; onDownloadComplete posts FRESH_UI one second after a download
	 * finishes to mark the row again.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH_UI:
				int position = msg.arg1;
				int sizeMusicList = music_list.size();
				// The bounds check skips positions beyond the list, for example after onDestroy
				// cleared it.
				if(position<=sizeMusicList-1){
					music_list.get(position).isDownLoadComplete = 1;
					music_list.get(position).downloadPercent = 120;
					music_adapter.notifyDataSetChanged();
				}				
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Maps each broadcast to a row through the download id, whose second comma-separated part is
	 * the row index.
	 */
	class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(context, intent);
		}

		private void handleIntent(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							"com.letv.android.client.component.download.list")) {
				int type = intent.getIntExtra("type",
						-1);
				DownloadInfo info = intent
						.getParcelableExtra("info");
				switch (type) {
				// 下载出错
				case 9:
					Toast.makeText(context, R.string.toast_net_error, 0).show();
					DownLoadFunction.getInstance(
							getApplicationContext()).remove(info.id);
					onDownloadError(info);
					break;
				// 下载中
				case 0:
					// During progress, a lost network is treated as an error: the task is removed
					// and the row reset.
					if (!NetWorkTypeUtils.isNetAvailable(getApplicationContext())) {
						Toast.makeText(context, R.string.toast_net_error, 0)
								.show();
						Log.i("ttt", "complete");
						DownLoadFunction.getInstance(
								getApplicationContext()).remove(info.id);
						onDownloadError(info);
					} else {
						onDownloading(info);
					}
					break;
				// 下载完成
				case 1:
					onDownloadComplete(info);
					break;
				default:
					break;
				}
			}
		}

		private void onDownloading(DownloadInfo info) {
			// An id "abc,3" updates row 3; an id without a comma is ignored.
			String[] args = info.id.split(",");
			if(args!=null&&args.length>1){
				int position = Integer.parseInt(args[1]);
				int progress = getProgress(info);
				music_list.get(position).downloadPercent = progress;
				music_adapter.notifyDataSetChanged();	
			}			
		}

		private void onDownloadComplete(DownloadInfo info) {
			if (info != null) {
				String[] args1 = info.id.split(",");
				if (args1 != null && args1.length > 1) {
					int position = Integer.parseInt(args1[1]);
					music_list.get(position).downloadPercent = 100;
					music_list.get(position).isDownLoadComplete = 1;
					music_adapter.notifyDataSetChanged();
					Message msg = Message.obtain();
					msg.what = FRESH_UI;
					msg.arg1 = position;
					// A delayed FRESH_UI follows so the row is refreshed a second time after
					// completion.
					handler.sendMessageDelayed(msg, 1000);
				}
			}
		}
	}

	protected int getProgress(DownloadInfo info) {
		int progress = 0;
		// A total of 0 yields 0 progress; 512 of 2048 gives 512*100/2048 = 25, multiplying before
		// dividing so integer division keeps the percentage.
		if (info.total != 0) {
			progress = (int) ((info.downloaded * 100) / info.total);
		}
		return progress;
	}

	public void onDownloadError(DownloadInfo info) {
		String[] args1 = info.id.split(",");
		if(args1 != null && args1.length > 1){
			int position = Integer.parseInt(args1[1]);
			// Resetting to 0 makes a later tap show the not-downloaded toast instead of playing.
			music_list.get(position).isDownLoadComplete = 0;
			music_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		case R.id.srll:
		case R.id.commonLeftBtn:
			Log.i(TAG, "sound_choise_return");
			break;
		case R.id.vice_switch:
			Log.i(TAG, "vice_switch");
			break;
		case R.id.no_voice_container:
			Log.i(TAG, "no_voice_container");
			break;
		case R.id.commonRightImageBtn:
			Log.i(TAG, "sound_choise_finish");
			break;
		default:
			break;
		}
		return false;
	}
	
	public void playMap3(String path) {
		try {
			Log.i("music", "path====================" + path);
			if (mMp3Player != null) {
				// Stopping first ensures a new selection replaces the current track rather than
				// overlapping it.
				mMp3Player.stopMusic();
				mMp3Player.playMusic(path, 0);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void stopMap3() {
		try {
			if (mMp3Player != null) {
				mMp3Player.stopMusic();
				// The flag is set only when a player exists, so the item-click toggle works only
				// with a player.
				music_stop_flag = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
