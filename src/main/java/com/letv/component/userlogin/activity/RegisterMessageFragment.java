/*
 * SMS registration page: it shows a styled instruction line and a button that records registration
 * events and opens a messaging app. onCreateView inflates and stores the root. onViewCreated then
 * binds the views through findView and attaches the click listener.
 */
package com.letv.component.userlogin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.userlogin.R;
import com.letv.component.userlogin.utils.LoginUtil;

/**
 * 短信注册
 */
public class RegisterMessageFragment extends Fragment implements View.OnClickListener {
	private TextView textPart1;
	private Button sendMsgNow;
	
	private View mainView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.register_message, null, false);
		return mainView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView();
	}
	
	private void findView(){
		textPart1 = (TextView) mainView.findViewById(R.id.text_1);
		sendMsgNow = (Button) mainView.findViewById(R.id.register_send_msg_now);
		// The font tags color the 6-16 password length differently from the surrounding text, and
		// Html.fromHtml turns the markup into styled text.
		String htmlText = "<html><head><title></title></head><body><font color=\"#393939\">编辑短信<font color=\"#00a0e9\">6-16<font color=\"#393939\">位新密码发送至</body></html>";
		textPart1.setText(Html.fromHtml(htmlText));
		sendMsgNow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        // The events and the statistic are sent before the id check, on every click that reaches
        // this listener. Only the send button is wired to it.
        FrontiaManager.getInstance().onEvent(getActivity(), "registrationbyletv", "进行注册");
        FrontiaManager.getInstance().onEvent(getActivity(), "registrationbymessage", "通过短信注册");

        // The last argument is 1 for a guest and 0 for a logged-in user.
        LetvDatastatisticsManager.getInstance().sendRegisterByMessage(getActivity(), LoginUtil.getLoginUserInfo(getActivity())!=null ? LoginUtil.getLoginUserInfo(getActivity()).uid : null,LoginUtil.getLoginUserInfo(getActivity())==null ? 1 : 0);
		if (v.getId() == R.id.register_send_msg_now) {
			  // Opens a messaging app addressed to the register_phonenum string, where the user
			  // writes and sends the message. If no app handles ACTION_SENDTO, a toast says so.
			  Uri smsToUri = Uri.parse("smsto:" + getActivity().getResources().getString(R.string.register_phonenum));
			  Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			  try {
				  getActivity().startActivity(intent);
			  } catch (ActivityNotFoundException e) {
				  Toast.makeText(getActivity(), "未找到可发送短信的应用", Toast.LENGTH_SHORT).show();
			  }
		}
	}
	
}
