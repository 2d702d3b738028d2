/*
 * Shows the signed-in user's own page, or a set of login choices when no usable login record
 * exists. onCreateView reads an upgrade flag, the stored login info and a mode flag, then runs
 * findView, initView, setListener and initData, which starts QueryAsyTask to show the draft count.
 * onResume re-reads the login record on every return: with a record holding act it shows the
 * two-panel group (profile view on top, video list below) and fetches the user's videos through
 * MyListViewData; otherwise it shows login options and refreshes the draft count. Login clicks
 * reach back through loginOper or run. The bottom view's Callback also reloads the list. The
 * bottom view and the draft list are static, so all instances share them.
 */
package com.letv.kaka.fragment;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.http.bean.LoginUserInfo;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.userlogin.activity.LetvLoginActivity;
import com.letv.component.userlogin.listener.ILoginCallBackListener;
import com.letv.component.userlogin.listener.SinaWbAuthListener;
import com.letv.component.userlogin.utils.LetvConstant;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.kaka.R;
import com.letv.kaka.activity.DraftActivity;
import com.letv.kaka.activity.SettingActivity;
import com.letv.kaka.activity.VoiceSendVideoActivity;
import com.letv.kaka.bean.MyVideoInfo;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.request.HttpMyVideoRequest;
import com.letv.kaka.mypage.ChangeScollViewListener;
import com.letv.kaka.mypage.ChangeViewListener;
import com.letv.kaka.mypage.MyMainBottomView;
import com.letv.kaka.mypage.MyMainConstants;
import com.letv.kaka.mypage.MyMainTopView;
import com.letv.kaka.mypage.MyMainViewGroup;
import com.letv.kaka.utils.PreferencesUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.IOException;
import java.util.ArrayList;

public class SelfFragment extends BaseFragment implements View.OnClickListener,AccountManagerCallback<Bundle>, MyMainBottomView.Callback,ILoginCallBackListener {

    private final String TAG = SelfFragment.class.getSimpleName();
	private MyMainTopView mPhoneMainTopUI;
	/**
	 * Static, so each initView call replaces it for every instance; the callbacks in
	 * MyListViewData and onResume act on whichever view was created last.
	 */
	private static MyMainBottomView mPhoneMainBottomUI;

	private MyMainViewGroup mView;

	/**
	 * iv_update is shown only when the upgrade flag is set; iv_caogao is shown only when at least
	 * one draft exists.
	 */
	private ImageView iv_update,iv_caogao,pic_welcome;
	private Button text_login;

	private RelativeLayout rl_nologin;

	/**
	 * Static and shared across instances; QueryAsyTask clears the previous list in place before
	 * replacing the reference; each run returns a copy, so a result not yet shown keeps its rows.
	 */
	private static ArrayList<VideoInfo> mVideoInfoList;

	private LoginUserInfo loginUserInfo;
	private LinearLayout content_panel,content_panel_view;
	private RelativeLayout login_weibo, login_weixin, login_qq,rl_letvlogin,my_caogao;
	private TextView tv_voice,my_setting,tv_caogao,tv_letv;
	/**
	 * Both flags are read once in onCreateView and are not refreshed in onResume, so a change made
	 * while the view exists is seen only after the view is recreated.
	 */
	private boolean update,login;
	private View includeView;
	/**
	 * Set in onAttach, before onCreateView, and used in place of getActivity() in most calls
	 * below.
	 */
	private Activity mActivity;

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
	   // Inflated with a null parent, so the layout_* attributes on the XML root are not applied.
	   includeView = inflater.inflate(R.layout.my_main_root_layout, null);
	   // These reads must come before findView, because initView uses update to pick the badge
	   // visibility.
	   update=PreferencesUtil.getIsUpgrade(mActivity);
	   loginUserInfo=LoginUtil.getLoginUserInfo(mActivity);
	   login=SettingManager.getLetvMode(mActivity);
	   findView();
	   // Statistics calls pass the uid, or null with flag 1 when no one is logged in; the flag is
	   // 0 when a login record exists. The same pattern appears in onClick.
	   LetvDatastatisticsManager.getInstance().sendSelfTable(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
		return includeView;
	}

	public void findView() {
		rl_nologin=(RelativeLayout) includeView.findViewById(R.id.rl_nologin);
		content_panel_view=(LinearLayout) includeView.findViewById(R.id.content_panel_view);
		content_panel=(LinearLayout) includeView.findViewById(R.id.content_panel);
		pic_welcome=(ImageView) includeView.findViewById(R.id.pic_welcome);
		mView = (MyMainViewGroup) includeView.findViewById(R.id.sidebar_view_group);
		// Two children: the top view is added at index 0 and the list at index 1 in initView.
		mView.setChildCount(2);
		mView.setChangeViewListener(mChangeViewListenerForVertical);
		initView();
		

	}

	public void initView() {
		login_weibo = (RelativeLayout) includeView.findViewById(R.id.login_weibo);
		login_weixin = (RelativeLayout) includeView.findViewById(R.id.login_weixin);
		login_qq = (RelativeLayout) includeView.findViewById(R.id.login_qq);
		rl_letvlogin = (RelativeLayout) includeView.findViewById(R.id.rl_letvlogin);
		tv_voice = (TextView) includeView.findViewById(R.id.tv_voice);
		my_caogao = (RelativeLayout) includeView.findViewById(R.id.my_caogao);
		text_login = (Button) includeView.findViewById(R.id.text_login);
		my_setting = (TextView) includeView.findViewById(R.id.my_setting);
		tv_caogao=(TextView) includeView.findViewById(R.id.tv_caogao);
		tv_letv=(TextView)includeView.findViewById(R.id.tv_letv);
		tv_letv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		iv_update=(ImageView)includeView.findViewById(R.id.iv_update);
		iv_caogao=(ImageView)includeView.findViewById(R.id.iv_caogao);
		// The second branch covers every case the first does not, so the badge always gets an
		// explicit visibility.
		if (update) {
			iv_update.setVisibility(View.VISIBLE);
		}
		else if (!update) {
			iv_update.setVisibility(View.GONE);
		}
		mPhoneMainTopUI = new MyMainTopView(getActivity());
		// The top view receives this fragment. The bottom view receives this fragment as its
		// Callback, which is how Callback() below gets invoked.
		mPhoneMainTopUI.onCreate(this);
		mView.addView(mPhoneMainTopUI.getLayout(), 0);

		mPhoneMainBottomUI = new MyMainBottomView(mActivity, this);
		mView.addView(mPhoneMainBottomUI.getDataLayout(), 1);
		setListener();
		// Runs last, after tv_caogao and iv_caogao are found, since onPostExecute writes to them.
		initData();
	}
	private void initData(){
		new QueryAsyTask().execute();
	}
	private void setListener() {

		my_caogao.setOnClickListener(this);
		text_login.setOnClickListener(this);
		my_setting.setOnClickListener(this);
		tv_voice.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		tv_letv.setOnClickListener(this);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		FrontiaManager.getInstance().fragmentOnPause(mActivity);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		FrontiaManager.getInstance().fragmentOnResume(mActivity);
		// Re-read on every resume, so a login finished in another activity (settings, Letv login)
		// changes the panels shown here.
		loginUserInfo=LoginUtil.getLoginUserInfo(mActivity);
		// Counts as logged in only when the record exists and carries act; a record without act
		// falls into the login-options branch.
		if(loginUserInfo!=null&&loginUserInfo.act!=null){
			 LoginUtil.initCommonUserInfo(mActivity);
		        rl_nologin.setVisibility(View.GONE);
				mView.setVisibility(View.VISIBLE);
				mPhoneMainTopUI.initView();
				// Same three steps, in the same order, as loginOper: draft data first, then start
				// set to 2, then the server fetch.
				mPhoneMainBottomUI. caogaoxiangdata();
				mPhoneMainBottomUI.start = 2;
		        MyListViewData();
		}else{
			rl_nologin.setVisibility(View.VISIBLE);
			// With the mode flag on, only the mobile login button and welcome picture are shown;
			// otherwise the third-party and Letv account panels are shown instead.
			if(login){
				rl_letvlogin.setVisibility(View.GONE);
     		    content_panel_view.setVisibility(View.GONE);
     		    content_panel.setVisibility(View.GONE);
     		    text_login.setVisibility(View.VISIBLE);
     		    pic_welcome.setVisibility(View.VISIBLE);
			}else{
				
				content_panel_view.setVisibility(View.VISIBLE);
				content_panel.setVisibility(View.VISIBLE);
				rl_letvlogin.setVisibility(View.VISIBLE);
				text_login.setVisibility(View.GONE);
				pic_welcome.setVisibility(View.GONE);
			}
			mView.setVisibility(View.GONE);
			// Only this branch refreshes the draft count on resume; the logged-in branch relies on
			// caogaoxiangdata instead.
			initData();
		}
		
		
		
		
		super.onResume();
	}
   private ChangeScollViewListener mChangeScollViewListener= new ChangeScollViewListener() {
		
		@Override
		public void onScollView(int cur) {
			// Scrolls the group vertically to the start offset of child cur.
			mView.scrollTo(0, mView.getStartPosition(cur));
		}
		
		@Override
		public void onChangeView(int location) {
			if (location == 0) {
				if(mView != null){
					// 不拦截滑动事件
					mView.setCanInterruptMoveDownEvent(false);
				}
			} else {
				if(mView != null){
					// 拦截滑动事件
					mView.setCanInterruptMoveDownEvent(true);
				}
			}
		}
	};
	@Override
	public void Callback() {
		MyListViewData();
	}

	@SuppressLint("ShowToast")
	public void MyListViewData() {
		// Re-read so that a logout since the last call sends no request.
		loginUserInfo=LoginUtil.getLoginUserInfo(mActivity);
		if(loginUserInfo!=null){
			// Each handled outcome below calls stopLoad after this.
			mPhoneMainBottomUI.startLoad();
				
			new HttpMyVideoRequest(getActivity(), new TaskCallBack() {
				@Override
				@SuppressLint("ShowToast")
				public void callback(int code, String msg, Object object) {
					Log.i("SelfFagment", "code is: "+code);
					// Codes 1, 2 and 3 all stop loading and show the no-network state. The object
					// check that follows is separate, so a non-null result always switches to
					// hasNet and fills the list, even after one of those codes. Any other code
					// with a null object changes nothing.
					if (code == 2) {
						mPhoneMainBottomUI.stopLoad();
						mPhoneMainBottomUI.noNet();
					}
					else if (code==3) {
						mPhoneMainBottomUI.stopLoad();
						mPhoneMainBottomUI.noNet();
					}
					else if (code==1) {
						mPhoneMainBottomUI.stopLoad();
						mPhoneMainBottomUI.noNet();
					}
					if (object!=null) {
						mPhoneMainBottomUI.stopLoad();
						mPhoneMainBottomUI.hasNet();
						// The result object is cast to MyVideoInfo, so any other non-null type
						// would throw here.
						MyVideoInfo mTagList=(MyVideoInfo)object;
						mPhoneMainBottomUI.initData(mTagList);
						Log.i("tag", "back from server is: "+object+"code is:"+code+"msg is:"+msg);
					}
				}
			}).execute(loginUserInfo.uid,"1","0");
		}else if(loginUserInfo==null){
			
		}

	}

	@Override
	public void onClick(View v) {
		// Each login and action branch first sends a statistics event with the uid or null and the
		// not-logged-in flag. The draft and mobile-login branches send none.
		switch (v.getId()) {
		case R.id.login_qq:
			LetvDatastatisticsManager.getInstance().sendLoginByQQ(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
			// QQ passes this fragment as the listener so loginOper can update the page; WeChat
			// below passes null, so its result shows up only on the next onResume.
			LoginUtil.loginByAct(mActivity, "qq", this);
			break;
		case R.id.tv_voice:
			LetvDatastatisticsManager.getInstance().sendSelfSound(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
			VoiceSendVideoActivity.LaunchActivity(mActivity);
			break;
		case R.id.my_setting:
			LetvDatastatisticsManager.getInstance().sendSelfSettingBtn(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
			Intent intent2 = new Intent(mActivity, SettingActivity.class);
			mActivity.startActivity(intent2);
			break;
		case R.id.my_caogao:
			Intent intent = new Intent(mActivity, DraftActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.login_weibo:
			LetvDatastatisticsManager.getInstance().sendLoginBySina(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
			sinaWbAuthListener=new SinaWbAuthListener(mActivity, this);
			// Builds the Weibo auth request from the app key, redirect URL and the comma-separated
			// scope list.
			mWeiboAuth = new AuthInfo(mActivity,LetvConstant.getSinaAppKey(), LetvConstant.URL_REDIRECT, "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
			mSsoHandler = new SsoHandler(mActivity, mWeiboAuth);
			// The handler is kept both on this fragment and in the static LoginUtil field.
			LoginUtil.mSsoHandler=mSsoHandler;
			mSsoHandler.authorize(sinaWbAuthListener);
			break;
			
		case R.id.login_weixin:
			LetvDatastatisticsManager.getInstance().sendLoginByWeiXin(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
			LoginUtil.loginByAct(mActivity, "wx", null);
			break;
			
		case R.id.tv_letv:
			LetvDatastatisticsManager.getInstance().sendLoginByLetv(getActivity(), LoginUtil.getLoginUserInfo(getActivity()) != null ?LoginUtil.getLoginUserInfo(getActivity()).uid:null,LoginUtil.getLoginUserInfo(getActivity())==null?1:0);
			Intent loginIntent = new Intent(mActivity, LetvLoginActivity.class);
			mActivity.startActivity(loginIntent);
			break;
		case R.id.text_login:
			// Passes this fragment for both arguments; it implements both AccountManagerCallback
			// and ILoginCallBackListener.
			LoginUtil.loginByLetvMobile(mActivity,this,this);
			break;
		default:
			break;
		}
	}

	
	 private ChangeViewListener mChangeViewListenerForVertical = new ChangeViewListener() {
			
			@Override
			public void onChangeView(int cur) {
				// On the top view, downward moves go to the child and upward moves are
				// intercepted; on the list view, the reverse, so the list can scroll until a move
				// must switch panels.
				if (cur == MyMainConstants.VERTICAL_TOP_VIEW) {
					mView.setCanInterruptMoveDownEvent(false);
					mView.setCanInterruptMoveUpEvent(true);
				} else if (cur == MyMainConstants.VERTICAL_LIST_VIEW) {
					mView.setCanInterruptMoveDownEvent(true);
					mView.setCanInterruptMoveUpEvent(false);
				}
			}
		};
	

		/********************************乐视登陆 start*********************************************************************************/
	@Override
	public void run(AccountManagerFuture<Bundle> result) {
		// Loads user info first when a login exists. getResult is then called so the outcome of
		// the account request is collected; its exceptions are only printed.
		if (LoginUtil.isLogin(getActivity())) {
			LoginUtil.initUserInfo(getActivity());
		}

		 try {
		        result.getResult();
			} catch (OperationCanceledException e) {
				e.printStackTrace();
			} catch (AuthenticatorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/********************************乐视登陆 end*********************************************************************************/

	@Override
	public void loginOper(int state) {
		
		// The state argument is not read; success is decided only by whether a stored login record
		// now exists. A null record shows the login-fail toast.
		loginUserInfo=LoginUtil.getLoginUserInfo(mActivity);
		if(loginUserInfo==null){
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_fail),Toast.LENGTH_SHORT).show();
		}else{
			LoginUtil.initCommonUserInfo(mActivity);
	        rl_nologin.setVisibility(View.GONE);
			mView.setVisibility(View.VISIBLE);
			mPhoneMainTopUI.initView();
			mPhoneMainBottomUI. caogaoxiangdata();
			mPhoneMainBottomUI.start = 2;
	        MyListViewData();
		}
	
	}
	
	
	/**
	 * Reads the current user's drafts off the main thread and writes the count into the drafts
	 * entry.
	 */
	public class QueryAsyTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ArrayList<VideoInfo> doInBackground(Void... params) {
			Log.i(TAG, "--->>> ==doinbackground==================");
			LoginUserInfo loginUserInfo=LoginUtil.getLoginUserInfo(mActivity);
			// With no login record, the query runs with an empty uid.
			String uid="";
				if (loginUserInfo!=null) {
					uid=loginUserInfo.uid;
				}
			if (mVideoInfoList!=null) {
				mVideoInfoList.clear();
			}
			mVideoInfoList= (ArrayList<VideoInfo>) VideoInfoBuiness
					.queryDraftByUserId(uid);
			// A null query result passes through as null; otherwise the caller gets a separate
			// copy of the shared list.
			return mVideoInfoList == null ? null : new ArrayList<VideoInfo>(mVideoInfoList);
		}

		@Override
		protected void onPostExecute(ArrayList<VideoInfo> result) {
			// A null result shows the plain drafts label and hides the icon. Otherwise the label
			// gets the count and a closing parenthesis: 3 drafts gives the welcome_mycaogao text,
			// then "3)", with the icon shown. For 0 drafts the text reads "0)" and the icon is
			// hidden.
			if (result==null) {
				tv_caogao.setText(mActivity.getResources().getString(R.string.drafts));
				iv_caogao.setVisibility(View.GONE);
			}else{
				tv_caogao.setText(mActivity.getResources().getString(R.string.welcome_mycaogao)+result.size()+")");
				if (result.size()==0) {
					iv_caogao.setVisibility(View.GONE);
				}else{
					iv_caogao.setVisibility(View.VISIBLE);
				}
			}
		}

	}
	
	
	/********************************新浪登陆 start*********************************************************************************/
	/** 登陆回调*/
	private SinaWbAuthListener sinaWbAuthListener;
	/** 授权信息*/
	private AuthInfo mWeiboAuth;
	/** SSO 授权认证 */
	public SsoHandler mSsoHandler;
	/********************************新浪登陆 end*********************************************************************************/

	
	
}
