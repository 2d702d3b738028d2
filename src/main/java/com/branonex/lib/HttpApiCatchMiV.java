/*
 * Builds the two JSON request bodies the TV side sends to the server, posts each through
 * HttpApiCatchMi.post and returns the server's reply text unparsed. Device registration sends the
 * stored UUID, the package name, the platform and Build.MODEL. The apply-code request sends the
 * app key, the same UUID and one programme's fields. Both methods read the UUID through
 * Preferences.getUuid, so Preferences.init must have run first or that call dereferences a null
 * prefs.
 */
package com.branonex.lib;

import android.content.Context;
import android.os.Build;

import com.branonex.lib.error.ClasssException;
import com.branonex.lib.error.ErrorException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HttpApiCatchMiV
 * @Description: TV端的服务器接口：注册设备，为节目申请applyCode
 *
 */
class HttpApiCatchMiV {

	private static final String API_DOMAIN = "api.example";
	/**
	 * Both endpoints share the host in API_DOMAIN and the /v2 path prefix.
	 */
	private static final String URL_API_APPLY_CODE_URL = "http://" + API_DOMAIN + "/v2/apply_codes";
	private static final String URL_API_DEVICE_URL = "http://" + API_DOMAIN + "/v2/tv_devices";

	private Context mContext;

	HttpApiCatchMiV(Context context) {
		this.mContext = context;
	}

	/**
	 * 注册设备
	 */
	String register() throws ClasssException, IOException, JSONException, ErrorException {
		// The keys written here are the names the server reads, so renaming one changes the
		// request body.
		JSONObject deviceJson = new JSONObject();
		deviceJson.put("uuid", Preferences.getUuid());
		deviceJson.put("package_name", mContext.getPackageName());
		deviceJson.put("platform", "android");
		deviceJson.put("model", Build.MODEL);
		return HttpApiCatchMi.post(URL_API_DEVICE_URL, deviceJson);
	}

	/**
	 * 为节目申请applyCode，返回服务器的原始JSON
	 */
	String getApplyCode(String videoId, String title, String thumb, String url, String extension,
			String description, String appKey) throws ClasssException, IOException, JSONException, ErrorException {
		// JSONObject.put with a null value removes the key, so a null argument is left out of the
		// body rather than sent as null.
		JSONObject programJson = new JSONObject();
		programJson.put("app_key", appKey);
		programJson.put("uuid", Preferences.getUuid());
		programJson.put("video_id", videoId);
		programJson.put("title", title);
		programJson.put("thumb", thumb);
		programJson.put("url", url);
		programJson.put("extension", extension);
		programJson.put("description", description);
		return HttpApiCatchMi.post(URL_API_APPLY_CODE_URL, programJson);
	}
}
