/*
 * Turns app events into report calls on a single DataReport that is held by a shared, lazily
 * created instance. The events are environment, login and logout, choice of login method, camera
 * and editing clicks, recording and upload durations, applied effects, account binding and
 * feedback. Most event methods follow one pattern. Each reads the logged-in user id from
 * SettingManager, sends null when that id is empty, and passes a matching login flag of 1 or 0.
 * Click events identify themselves with a fixed action code. Timing and effect events instead
 * build an extended string from their arguments and map a boolean to "0" or "1". Error reports
 * stored locally are flushed separately, through the database layer.
 */
package com.letv.kaka.datastatistics;

import android.text.TextUtils;

import com.letv.component.sharedpreference.SettingManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.ReportInfo;
import com.letv.kaka.db.business.ReportInfoBusiness;

import java.util.ArrayList;

public class DataReportAgent {
	// 单例模式
	private static DataReportAgent mDataReportAgent = null;
	/**
	 * The sender that every method delegates to; the constructor sets it and no method reassigns
	 * it.
	 */
	private DataReport mDataReport = null;

	public DataReportAgent() {
		if (mDataReport == null) {
			mDataReport = new DataReport();
		}
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls through
	 * this method.
	 */
	public static DataReportAgent getInstance() {
		if (mDataReportAgent == null) {
			mDataReportAgent = new DataReportAgent();
		}
		return mDataReportAgent;
	}

	/**
	 * 收集环境信息
	 */
	public void sendEnvirenment() {
		// Passes the context, then "0" and "1"; every report in this class sends these same two
		// values right after the context.
		mDataReport.sendEnvInfo(LepaiApplication.getContext(), "0", "1");
	}

	/**
	 * 
	 * @Description 收集乐拍登入登出信息
	 * @param flag
	 *            登录状态
	 */
	public void sendLoginState(int flag) {
		// An empty or null user id is sent as null. The time is Unix seconds from integer
		// division, so 5,999 ms becomes "5". The caller's flag passes through unchanged, next to
		// the fixed "01" and two "-" values.
		mDataReport.sendLoginInfo(LepaiApplication.getContext(), "0", "1",
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "-", "-",
				String.valueOf(System.currentTimeMillis() / 1000), "01", flag);
	}
	/**
	 * 用户QQ方式登录
	 * p2_01_qqlogin 
	 */
	public void sendQQLogin(){
		// Typical click event: fixed "01" and "0", no extended field and no extended flag, the
		// user id or null, then the action code. The last argument is 1 when a user id is present
		// and 0 otherwise, so a click with no user id carries a null id and flag 0.
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_qqlogin",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
	}
	
	/**
	 * 用户新浪方式登录
	 * p2_01_sinalogin
	 */
	public void sendSinaLogin(){
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_sinalogin",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
	}
	
	/**
	 * 用户乐视方式登录
	 * p2_01_letvlogin
	 */
	public void sendLetvLogin(){
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_letvlogin",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
	}
	
	/**
	 * 统计用户使用游客身份登录
	 * p2_01_unlogin
	 */
	public void sendHavealook(){
		// Same layout as the login-method events. The flag reflects whatever user id is stored at
		// the moment of the call, not the visitor choice itself.
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_unlogin",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
	}
	
	/**
	 * 统计用户点击微电影拍摄按钮
	 * p2_01_microcamera
	 */
	public void sendMicroCamera(){
		// Only the action code separates this from the other click events; the type stays "0" and
		// the extended fields stay null.
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_microcamera",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
	}
	
	/**
	 * 统计用户点击拍摄按钮
	 * p2_01_longcamera
	 * 
	 */
 	public void sendLongCamera(){
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_longcamera",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
	}
 	
 	/**
 	 * 统计拍摄时长
 	 * p2_01_time
 	 * 
 	 */
 	public void sendLongCameraTime(long duration,boolean flag){
 		// Uses type "28" instead of "0", sends no action code, and packs the duration into the
 		// extended field, so a duration of 15 gives "p2_01_15". A true flag is sent as "0" and
 		// false as "1".
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "28", "p2_01"+"_"+String.valueOf(duration), flag ? "0" :"1",
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), null,TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 统计视频的特效
 	 * p2_01_duration_filtername_watermaskname_bgmusicname
 	 * @param duration
 	 * @param filterName
 	 * @param waterName
 	 * @param musicName
 	 */
 	public void sendEffect(long duration,String filterName,String waterName,String musicName,boolean flag){
 		// Type "26". The duration and the three names are joined with underscores in a fixed
 		// order, so duration 10 with names a, b and c yields "p2_01_10_a_b_c". A null name is
 		// concatenated as the text "null".
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "26", "p2_01"+"_"+String.valueOf(duration)+"_"+filterName+"_"+waterName+"_"+musicName, flag ? "0" :"1",
 				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
 				.getLoginUserID(LepaiApplication.getContext()), null,TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 统计上传时间
 	 */
 	public void sendUpload(long duration,boolean flag){
 		// Type "27", with the duration in the extended field and the same inverted boolean mapping
 		// as sendLongCameraTime. An upload of 42 with flag false sends "p2_01_42" and "1".
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "27", "p2_01"+"_"+String.valueOf(duration), flag ? "0" :"1",
 				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
 				.getLoginUserID(LepaiApplication.getContext()), null,TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击发布按钮的点击次数
 	 * p2_01_release
 	 */
 	public void sendRelease() {
		// Counts a press of the publish button using the standard click layout with action code
		// "p2_01_release".
		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_release",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点开地址查看器按钮的次数
 	 */
 	public void sendLocation(){
 		// Same click layout; the action code "p2_01_location" is the only value specific to this
 		// event.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_location",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击分享按钮的次数
 	 * p2_01_sharemore
 	 */
 	public void sendMore(){
 			// Shares the click-event argument layout; only the action code differs from the other
 			// click methods.
 			mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
 					TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
 							.getLoginUserID(LepaiApplication.getContext()), "p2_01_sharemore",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击保存视频的次数
 	 * p2_01_save
 	 */
 	public void sendSave(){
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_save",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	
 	/**
 	 * 用户点击更多后进入编辑界面时的列表模式的点击次数
 	 * p2_01_list
 	 */
 	public void sendList(){
 		// The list-mode and grid-mode events differ only in action code, so each mode is counted
 		// separately.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_list",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击更多后进入编辑界面时的网格模式的点击次数
 	 * p2_01_grid
 	 */
 	public void sendGrid(){
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_grid",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击本地视频列表进行编辑的次数
 	 * p2_01_edit
 	 */
 	public void sendLocalEdit(){
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_edit",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击发布记录列表时编辑按钮的点击次数
 	 * p2_01_edit
 	 */
 	public void sendUGCEdit(){
 		// Sends the same action code, "p2_01_edit", as sendLocalEdit, so the collected data cannot
 		// tell these two entry points apart.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_edit",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 用户点击播放视频列表进行编辑的次数
 	 * p2_01_playedit
 	 */
 	public void sendPlayEdit(){
 		// Uses its own action code "p2_01_playedit", so edits started from playback are counted
 		// apart from the two "p2_01_edit" sources.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_playedit",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	
 	/**
 	 * 
 	 * 统计用户点击绑定微信时的状态
 	 * p2_01_bindweixin
 	 * 
 	 */
 	public void sendBindWeixin(){
 		// Bind and unbind events use the click layout with no outcome field, so the report shows
 		// only that the action was tapped.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
 				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
 				.getLoginUserID(LepaiApplication.getContext()), "p2_01_bindweixin",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	
 	/**
 	 * 
 	 * 统计用户点击绑定新浪微博时的状态
 	 * p2_01_bindfriends
 	 * 
 	 */
 	public void sendBindFriends(){
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
 				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
 				.getLoginUserID(LepaiApplication.getContext()), "p2_01_bindfriends",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 
 	 * 统计用户点击解绑新浪微博时的状态
 	 * p2_01_unbindsina
 	 *
 	 */
 	public void sendUnbindSina(){
 		// Like the other account events, the user id sent here is read fresh, so it matches the
 		// account logged in at the time of the tap.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_unbindsina",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 
 	 * 统计用户点击解绑微信时的状态
 	 * p2_01_unbindweixin
 	 * 
 	 * 
 	 */
 	public void sendUnbindWeixin(){
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
 				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
 				.getLoginUserID(LepaiApplication.getContext()), "p2_01_unbindweixin",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
 	/**
 	 * 统计用户点击反馈中去评分按钮的次数
 	 * p2_01_feedback
 	 */
 	public void sendFeedback(){
 		// Standard click layout with action code "p2_01_feedback"; no rating value is included.
 		mDataReport.sendActionInfo(LepaiApplication.getContext(), "0", "1", "01", "0", null, null,
				TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? null : SettingManager
						.getLoginUserID(LepaiApplication.getContext()), "p2_01_feedback",TextUtils.isEmpty(SettingManager.getLoginUserID(LepaiApplication.getContext())) ? 0 : 1);
 	}
 	
	/**
	 * 
	 * @Description 错误日志被记录后变上报，上报后记得删除
	 */
	public void sendErrorLog() {
		// Loads every stored report. The result is cast to ArrayList, so queryAll has to return
		// that type.
		ArrayList<ReportInfo> reportInfos = (ArrayList<ReportInfo>) ReportInfoBusiness.queryAll();	
		// A null or empty result means there is nothing to flush, and the method returns without
		// touching the database.
		if (reportInfos != null && !reportInfos.isEmpty()) {
			for (ReportInfo reportInfo : reportInfos) {
					// Each row is sent before it is deleted. If sending throws, the loop ends
					// before the delete, so that row and any after it stay stored for a later
					// call.
					mDataReport.sendReportFromDB(LepaiApplication.getContext(), reportInfo);
				// Removes the row by its id once the send call returns; any result of the send is
				// not checked here.
				ReportInfoBusiness.delete(reportInfo.id) ;
			}
		}
	}
}
