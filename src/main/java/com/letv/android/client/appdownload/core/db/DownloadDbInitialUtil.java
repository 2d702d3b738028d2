/*
 * Passes the given Context and a new LetvDataBaseHelperAgent to the base database class's
 * initDatebase.
 */
package com.letv.android.client.appdownload.core.db;

import android.content.Context;

import com.letv.component.core.database.IDatabaseHelperAgent;
import com.letv.component.core.database.LetvDatebase;

public class DownloadDbInitialUtil {
	
	 public void initDB(Context mContext) {
			IDatabaseHelperAgent agent = new LetvDataBaseHelperAgent();
			LetvDatebase.initDatebase(mContext, agent);
	}
}
