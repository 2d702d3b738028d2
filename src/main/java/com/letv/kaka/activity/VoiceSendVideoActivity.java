/*
 * Lists the user's sound-send videos from VoiceVideoInfoBusiness and broadcasts one of them
 * through a sound-wave SDK. Videos enter through add, either from the launch extras or from
 * onActivityResult; add stores the entry, reloads the list and points mChosen at it. Item clicks
 * and the send button call send, which posts a StartProgramEvent. The SDK replies through the
 * listener callbacks, which together with stop keep isSending and the button text in step.
 * onCreate initialises the SDK and sets its listeners, onDestroy clears them, and onPause stops
 * any broadcast.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.branonex.lib.branonexEvent.BranoNexAgent;
import com.branonex.lib.branonexEvent.BranoNexReply;
import com.branonex.lib.branonexEvent.ProgramPauseEvent;
import com.branonex.lib.branonexEvent.ProgramPauseEventListener;
import com.branonex.lib.branonexEvent.StarProgramEventListener;
import com.branonex.lib.branonexEvent.StartProgramErrorState;
import com.branonex.lib.branonexEvent.StartProgramEvent;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.adapter.VoiceVideoAdapter;
import com.letv.kaka.bean.VoiceVideoInfo;
import com.letv.kaka.db.business.VoiceVideoInfoBusiness;
import com.letv.kaka.ui.dialog.CustomAlertDialog;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 声传：我的视频列表（VoiceVideoInfoTable），选中的视频通过branonex SDK以声波发出。
 * 视频从VoiceVideoListActivity选来（请求1000，结果1001），或由分享菜单的声传带来（LetvShareUtil.operShareByVoice）。
 */
public class VoiceSendVideoActivity extends Activity implements View.OnClickListener,
		StarProgramEventListener, ProgramPauseEventListener, VoiceVideoAdapter.OnDeleteItemCallBack {

	/** 声波服务分给本应用的key */
	private static final String BRANONEX_APP_KEY = "kaka-phone";
	/** VoiceVideoInfo.isFromRecieve：2 发送 */
	private static final int FROM_SEND = 2;

	/**
	 * Backing list handed to the adapter; loadList refills this same instance rather than
	 * replacing it, so the adapter keeps seeing it.
	 */
	private ArrayList<VoiceVideoInfo> mVideoList = new ArrayList<VoiceVideoInfo>();
	private VoiceVideoAdapter mAdapter;
	private ListView mListView;
	private View mNoItemContainer;
	private Button mSendButton;
	/** 要发送的视频在列表中的位置 */
	private int mChosen = 0;
	/**
	 * True from send until the SDK reports an error or a finished pause; decides whether the
	 * button sends or stops.
	 */
	private boolean isSending = false;

	public static void LaunchActivity(Context ctx) {
		ctx.startActivity(new Intent(ctx, VoiceSendVideoActivity.class));
	}

	/**
	 * bundle：分享菜单选中的视频（operShareByVoice写入的键）。
	 */
	public static void LaunchActivity(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, VoiceSendVideoActivity.class);
		// putExtras copies the bundle's keys, which onCreate reads back through getExtras.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_voice_send_video);
		findViewById(R.id.commonLeftBtn).setOnClickListener(this);
		findViewById(R.id.commonRightTextBtn).setOnClickListener(this);
		mSendButton = (Button) findViewById(R.id.btn_send);
		mSendButton.setOnClickListener(this);
		mNoItemContainer = findViewById(R.id.no_item_container);
		mListView = (ListView) findViewById(R.id.voice_video_list);
		mAdapter = new VoiceVideoAdapter(this, this, mVideoList);
		mAdapter.setDeleteItemCallBack(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChosen = position;
				send();
			}
		});

		// The agent is a shared singleton: init and listener registration must come before any
		// send, and onDestroy unsets these listeners.
		BranoNexAgent.getInstance().init(this, BRANONEX_APP_KEY);
		BranoNexAgent.getInstance().setStartProgramEventListener(this);
		BranoNexAgent.getInstance().setProgramPauseEventListener(this);

		Bundle shared = getIntent().getExtras();
		// A video_id in the extras marks a launch from the share menu; without one the stored list
		// is simply shown.
		if (shared != null && shared.getString("video_id") != null) {
			VoiceVideoInfo info = video(shared);
			info.userName = shared.getString("video_belong_user");
			info.gender = shared.getString("video_belong_user_gender");
			info.userIcon = shared.getString("video_belong_user_icon");
			add(info);
		} else {
			loadList();
		}
		// Reports opening of the page, with the same uid and logged-out flag as the other
		// statistics calls.
		LetvDatastatisticsManager.getInstance().sendSoundSendTable(this, uid(), unsigned());
	}

	/**
	 * VoiceVideoListActivity选中的一个我的视频。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the chosen-video result with data is handled; the owner fields come from the
		// logged-in user, with gender turned into a string.
		if (requestCode == 1000 && resultCode == 1001 && data != null) {
			LoginUserInfo user = LoginUtil.getLoginUserInfo(this);
			VoiceVideoInfo info = video(data.getExtras());
			info.userName = user.nickname;
			info.gender = String.valueOf(user.gender);
			info.userIcon = user.avatar;
			add(info);
		}
	}

	/**
	 * 分享菜单的bundle或VoiceVideoListActivity的结果里（两者写同样的键）选中的视频。
	 */
	private static VoiceVideoInfo video(Bundle bundle) {
		// Owner fields are not read here; both callers set them afterwards.
		VoiceVideoInfo info = new VoiceVideoInfo();
		info.id = bundle.getString("video_id");
		info.vid = bundle.getString("voice_video_id");
		info.videoPicUrl = bundle.getString("video_pic_url");
		info.creatime = bundle.getString("video_create_time");
		return info;
	}

	private void add(VoiceVideoInfo info) {
		// Marks the row as a sent video before it is inserted or updated in the table.
		info.isFromRecieve = FROM_SEND;
		VoiceVideoInfoBusiness.insertOrUpdate(info);
		loadList();
		// Matching by id after the reload finds the row's new position; with duplicate ids the
		// last match wins, and with no match mChosen keeps its old value.
		for (int i = 0; i < mVideoList.size(); i++) {
			if (mVideoList.get(i).id.equals(info.id)) {
				mChosen = i;
			}
		}
	}

	private void loadList() {
		List<VoiceVideoInfo> list = VoiceVideoInfoBusiness.query();
		mVideoList.clear();
		if (list != null) {
			mVideoList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
		// An empty or null query result shows the placeholder instead of the list.
		mNoItemContainer.setVisibility(mVideoList.isEmpty() ? View.VISIBLE : View.GONE);
		mListView.setVisibility(mVideoList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 选中的视频作为节目交给声波SDK：服务器给它一个码，码以声波循环播放。
	 */
	private void send() {
		// Guards a stale index: with mChosen 0 and an empty list of size 0, nothing is sent.
		if (mChosen >= mVideoList.size()) {
			return;
		}
		LetvDatastatisticsManager.getInstance().sendSoundSend(this, uid(), unsigned());
		VoiceVideoInfo info = mVideoList.get(mChosen);
		// State and button change before the SDK replies; onStartProgramError reverts them.
		isSending = true;
		mSendButton.setText(R.string.voice_video_sending);
		BranoNexAgent.getInstance().postEvent(
				new StartProgramEvent(info.vid, info.userName, info.videoPicUrl, info.playUrl, "", ""));
	}

	private void stop() {
		// Pausing is only requested while sending; isSending itself is cleared when the SDK
		// reports the pause finished.
		if (isSending) {
			BranoNexAgent.getInstance().postEvent(new ProgramPauseEvent());
		}
	}

	@Override
	public void onStartProgramSuccess(BranoNexReply branoNexReply) {
		// Success keeps isSending true, so the button keeps its sending text until a pause
		// completes.
		ToastUtil.showMessage(this, R.string.voice_voice_sended);
	}

	@Override
	public void onStartProgramError(StartProgramErrorState startProgramErrorState) {
		isSending = false;
		mSendButton.setText(R.string.voice_video_send);
		ToastUtil.showMessage(this, R.string.error_toast_message_net_connect);
	}

	@Override
	public void onProgramPauseEventFinish(BranoNexReply branoNexReply) {
		isSending = false;
		mSendButton.setText(R.string.voice_video_send);
	}

	/**
	 * 列表中的删除：确认后删除这一条。
	 */
	@Override
	public void delete(String tag, final String id) {
		LetvDatastatisticsManager.getInstance().sendSoundDelete(this, uid(), unsigned());
		// The tag carries the row position as a decimal string.
		final int position = Integer.parseInt(tag);
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setMessage(R.string.voice_video_sure_delete);
		dialog.setLeftButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LetvDatastatisticsManager.getInstance().sendSoundDeleteDialogSure(VoiceSendVideoActivity.this, uid(), unsigned());
				// Deleting the row being sent stops the broadcast first.
				if (position == mChosen) {
					stop();
				}
				VoiceVideoInfoBusiness.delete(id);
				// Rows shift after the reload, so the choice falls back to the first row.
				mChosen = 0;
				loadList();
				dialog.dismiss();
			}
		});
		dialog.setRightButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LetvDatastatisticsManager.getInstance().sendSoundDeleteDialogCancel(VoiceSendVideoActivity.this, uid(), unsigned());
				dialog.dismiss();
			}
		});
		dialog.show();
		LetvDatastatisticsManager.getInstance().sendSoundDeleteDialog(this, uid(), unsigned());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonLeftBtn:
			finish();
			break;
		case R.id.commonRightTextBtn:
			LetvDatastatisticsManager.getInstance().sendSoundAdd(this, uid(), unsigned());
			VoiceVideoListActivity.LaunchActivity(this);
			break;
		case R.id.btn_send:
			// One button toggles: it stops an active broadcast or starts sending the chosen row.
			if (isSending) {
				stop();
			} else {
				send();
			}
			break;
		}
	}

	/**
	 * 离开页面时声波停止。
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen, including when opening VoiceVideoListActivity, pauses any broadcast.
		stop();
	}

	@Override
	protected void onDestroy() {
		// Clearing the listeners keeps the singleton agent from calling back into a destroyed
		// activity.
		BranoNexAgent.getInstance().setStartProgramEventListener(null);
		BranoNexAgent.getInstance().setProgramPauseEventListener(null);
		super.onDestroy();
	}

	private String uid() {
		LoginUserInfo user = LoginUtil.getLoginUserInfo(this);
		return user != null ? user.uid : null;
	}

	/** 统计的最后一个参数：未登录为1 */
	private int unsigned() {
		// Reads the login state again on each call, so it reflects the user at the moment of the
		// event.
		return LoginUtil.getLoginUserInfo(this) == null ? 1 : 0;
	}
}
