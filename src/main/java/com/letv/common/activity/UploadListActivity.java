/*
 * Shows the upload-list screen by inflating its layout and keeping a reference to the list view in
 * it.
 */
package com.letv.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.letv.common.R;

public class UploadListActivity extends Activity {
	
	private ListView mLvUploadList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_list);
		mLvUploadList = (ListView)findViewById(R.id.upload_list_view);
	}
	
}
