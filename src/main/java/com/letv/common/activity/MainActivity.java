/*
 * Shows the main screen with two buttons handled by one shared listener that switches on the
 * clicked view's id; only the list button acts, opening UploadListActivity.
 */
package com.letv.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.letv.common.R;

public class MainActivity extends Activity {
	
	private Button mBtAddNewUpload,mBtShowUploadList;
	/**
	 * Created at field initialization so it exists before onCreate attaches it to both buttons.
	 */
	private MainViewsClickListener mClickListener = new MainViewsClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mBtAddNewUpload = (Button)findViewById(R.id.main_add_new_upload);
		mBtAddNewUpload.setOnClickListener(mClickListener);
		mBtShowUploadList = (Button)findViewById(R.id.main_show_upload_list);
		mBtShowUploadList.setOnClickListener(mClickListener);
	}
	
	private class MainViewsClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.main_add_new_upload:
				break;
			case R.id.main_show_upload_list:
				Intent intent = new Intent();
				// Explicit intent naming the target class, so no intent filter is needed to
				// resolve it.
				intent.setClass(getApplicationContext(), UploadListActivity.class);
				startActivity(intent);
				break;
			}
		}
		
	}
}
