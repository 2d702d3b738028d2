/*
 * Fetches an auth token in the background and stores it in the static authToken, which
 * ConnectionChangeReceiver reads to decide whether to fetch again. The device UUID is computed in
 * the constructor and used both to build the HTTP client and as the token request argument.
 */
package com.renrero.lib;

import android.content.Context;
import android.os.AsyncTask;

import com.renrero.lib.error.ClassParseException;
import com.renrero.lib.error.ClasssException;
import com.renrero.lib.utils.DeviceUuidFactory;

import java.io.IOException;

import org.json.JSONException;

class GetTokenAsynTask extends AsyncTask<Void, Void, String> {
	
	private Context context;
	private String UUID; 
	private String resultJson;
	private HttpApiCatchMiV http;
	static String authToken = "";
	
	public GetTokenAsynTask(Context context) {
		this.context = context;
        UUID = new DeviceUuidFactory(context).getJpushUUid().toString();
        http = new HttpApiCatchMiV(UUID);
	}


    @Override
    protected void onPreExecute() {
    	
    }

    @Override
    protected String doInBackground(Void... params) {
    	try {
    		resultJson = http.getToken(RenreRoInterface.getAppKey(), UUID);
		} catch (ClassParseException e) {			
			e.printStackTrace();
		} catch (ClasssException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
        // If any caught exception occurs, resultJson stays null, so onPostExecute leaves the
        // previous token unchanged.
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
    	if(result !=null){
            try {
            	// This runs on the main thread; a parse failure also keeps the previous token.
            	authToken = JsonUtil.Token(result);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
    	}
    }
}
