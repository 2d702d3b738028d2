/*
 * Wraps the service's HTTP calls: it fetches an auth token by POSTing device JSON to the
 * auth_tokens endpoint and queries the interactive_index endpoint with GET parameters. The
 * constructor loads the domain from environment config into static URL fields, so every instance
 * shares whichever domain was loaded last. The token lives in the shared static
 * GetTokenAsynTask.authToken. reGetToken refreshes it, requestUrl calls reGetToken when that token
 * is empty and puts it in place of an empty auth_token parameter, and the POST helpers call
 * reGetToken when a response equals the string "401". Every request goes through mHttpApi's create
 * methods and doHttpRequest.
 */
package com.renrero.lib;

import com.renrero.lib.constants.Constants;
import com.renrero.lib.error.ClassParseException;
import com.renrero.lib.error.ClasssException;
import com.renrero.lib.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class HttpApiCatchMiV {

	private static final String TAG = HttpApiCatchMiV.class.getSimpleName();
	private final static boolean DEBUG = Constants.DEBUG;
	private final HttpClient mHttpClient;
	private final HttpApi mHttpApi;

	private static final String API_ENVIRONMENT = "environment";

	/**
	 * Static and non-final: it starts as a placeholder and each construction replaces it, together
	 * with the two URLs derived from it below.
	 */
	private static String API_DOMAIN = "api.example";
	private static String URL_API_RENRERO_URL = "https://" + API_DOMAIN
			+ "/v2/interactive_index";
	private static String URL_API_RENRERO_TOKEN_URL = "https://" + API_DOMAIN
			+ "/v2/auth_tokens";
	private String mDevice;

	public  HttpApiCatchMiV(String device) {
		mHttpClient = HttpClientHelper.getHttpClient();
		// Must run before any request, or the URL fields keep the values built from the default
		// domain when the class loaded.
		initApiDomain();
		mHttpApi = new  HttpApiCatchMi(mHttpClient, "v2.0");
		this.mDevice = device;
	}

	/**
	 * 从环境配置中读取API域名
	 */
	private void initApiDomain() {
		API_DOMAIN = Utils.getEnvrionmentConfigProperties().getProperty(
				API_ENVIRONMENT);
		// The URLs are rebuilt here because they were concatenated once from the old domain and do
		// not follow later changes to API_DOMAIN.
		URL_API_RENRERO_URL = "https://" + API_DOMAIN + "/v2/interactive_index";
		URL_API_RENRERO_TOKEN_URL = "https://" + API_DOMAIN + "/v2/auth_tokens";
	}

	/**
	 * 获取Token
	 * 
	 * @param app_key
	 * @param uuid
	 * @throws ClassParseException
	 * @throws ClasssException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String getToken(String app_key, String uuid)
			throws ClassParseException, ClasssException, IOException,
			JSONException {

		JSONObject deviceJson = new JSONObject();
		deviceJson.put("app_key", app_key);
		deviceJson.put("platform", "android");
		deviceJson.put("uuid", uuid);

		// The JSON overload refreshes the token and posts once more on a "401" response; the raw
		// response string is returned unparsed.
		String resultJSON = requestPostUrlWithoutToken(URL_API_RENRERO_TOKEN_URL, deviceJson);

		return resultJSON;
	}
	
	/**
	 * 当401时，重新获取Token
	 */
	public String reGetToken(){
		
		// Same body as getToken, but the key and uuid come from RenreRoInterface.getAppKey() and
		// RenreRoService.UUID.
		JSONObject deviceJson = new JSONObject();
		// Stays "" when the request throws, because exceptions are printed rather than rethrown.
		String resultJson="";
		try {
			deviceJson.put("app_key", RenreRoInterface.getAppKey());
			deviceJson.put("platform", "android");
			deviceJson.put("uuid", RenreRoService.UUID);
			try {
				// postJsonOnce is used because the retrying POST overload calls reGetToken on a
				// 401, which would re-enter this method.
				resultJson = postJsonOnce(URL_API_RENRERO_TOKEN_URL, deviceJson);
				
				if(resultJson!=null){
					// A body without auth_token stores "". A body that is not a JSON object throws
					// JSONException, which is caught below, so the old token stays.
					GetTokenAsynTask.authToken = JsonUtil.Token(resultJson);
				}
				
			} catch (ClassParseException e) {
				e.printStackTrace();
			} catch (ClasssException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return resultJson;
		
	}

	/**
	 * 获取SoundInk数据
	 * @param AppKey
	 * @param auth_token
	 * @throws ClassParseException
	 * @throws ClasssException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String getRenreRoData(String kukidId, String AppKey,String auth_token) throws ClassParseException, ClasssException, IOException, JSONException {

		NameValuePair nameValuePairsId = new BasicNameValuePair("app_key",AppKey);
		NameValuePair nameValueType = new BasicNameValuePair("apply_code",kukidId);
		NameValuePair nameValueToken = new BasicNameValuePair("auth_token", auth_token);

		// An empty auth_token lets requestUrl fill in the shared token, e.g. ("c1","key","") sends
		// app_key=key, apply_code=c1 and auth_token set to the shared token.
		return requestUrl(URL_API_RENRERO_URL, nameValuePairsId,nameValueType,nameValueToken);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 * @param nameValuePairs
	 * @throws ClassParseException
	 * @throws ClasssException
	 * @throws IOException
	 * @throws JSONException
	 */
	private String requestUrl(String url, NameValuePair... nameValuePairs)
			throws ClassParseException, ClasssException, IOException, JSONException {
		
		// The refreshed token goes into GetTokenAsynTask.authToken and takes the place of an empty
		// auth_token the caller passed in.
		if(GetTokenAsynTask.authToken==null || GetTokenAsynTask.authToken.length()==0){
			// 重新获取Token
			reGetToken();
		}
		
		// Null-valued pairs are dropped. A non-empty caller token is sent unchanged, even if it
		// differs from the shared one.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (nameValuePairs != null) {
			for (int i = 0; i < nameValuePairs.length; i++) {
				NameValuePair param = nameValuePairs[i];
				if (param.getValue() != null) {
					if (param.getName().equals("auth_token") && param.getValue().length() == 0) {
						param = new BasicNameValuePair("auth_token", GetTokenAsynTask.authToken);
					}
					params.add(param);
				}
			}
		}

		HttpGet httpGet = mHttpApi.createHttpGet(url, params);
		String resultJSON = mHttpApi.doHttpRequest(httpGet, null);

		return resultJSON;
	}

	/**
	 * 请求静态文件
	 * 
	 * @param url
	 * @param nameValuePairs
	 */
	private String requestStaticUrl(String url, NameValuePair... nameValuePairs)
			throws ClassParseException, ClasssException, IOException, JSONException {

		// Only the URL is used: null is passed as the parameter list and the supplied pairs are
		// not added.
		HttpGet httpGet = mHttpApi.createHttpGet(url, null);
		String resultJSON = mHttpApi.doHttpRequest(httpGet, null);

		return resultJSON;
	}

	/**
	 * Skips null-valued pairs as requestUrl does, but does no token refresh or substitution. An
	 * empty oauth_token pair is appended after the caller's pairs.
	 */
	private String requestDeleteUrl(String url, NameValuePair... nameValuePairs)
			throws ClassParseException, ClasssException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (nameValuePairs != null) {
			for (int i = 0; i < nameValuePairs.length; i++) {
				NameValuePair param = nameValuePairs[i];
				if (param.getValue() != null) {
					params.add(param);
				}
			}
		}

		NameValuePair nameValuePairsToken = new BasicNameValuePair("oauth_token", "");
		params.add(nameValuePairsToken);
		HttpDelete httpDelete = mHttpApi.createHttpDelete(url, params);
		String resultJSON = mHttpApi.doHttpRequest(httpDelete, null);

		return resultJSON;

	}

	private String requestPutUrl(String url, NameValuePair... nameValuePairs) throws ClassParseException, ClasssException, IOException, JSONException {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (nameValuePairs != null) {
			for (int i = 0; i < nameValuePairs.length; i++) {
				NameValuePair param = nameValuePairs[i];
				if (param.getValue() != null) {
					params.add(param);
				}
			}
		}

		NameValuePair nameValuePairsToken = new BasicNameValuePair("oauth_token", "");
		params.add(nameValuePairsToken);
		HttpPut httpPut = mHttpApi.createHttpPut(url, params);
		String resultJSON = mHttpApi.doHttpRequest(httpPut, null);

		return resultJSON;

	}

	/**
	 * 不带Token的POST请求，返回401时重新获取Token后重试
	 * 
	 * @param url
	 * @param nameValuePairs
	 */
	private String requestPostUrlWithoutToken(String url, NameValuePair... nameValuePairs) throws ClassParseException, ClasssException, IOException, JSONException {

		// Passes null where requestPostUrl passes the empty oauth_token pair, so only the caller's
		// pairs are posted.
		HttpPost httpPost = mHttpApi.createHttpPost(url, null, nameValuePairs);
		String resultJSON = mHttpApi.doHttpRequest(httpPost, null);
		
		if(resultJSON!=null && resultJSON.equals("401")){
			reGetToken();
			// Retries by calling itself, so each further "401" response causes another token
			// request and another post.
			resultJSON = requestPostUrlWithoutToken(url,nameValuePairs);
		}

		return resultJSON;
	}

	/**
	 * getToken calls this overload. It sends the device JSON as the POST body.
	 */
	private String requestPostUrlWithoutToken(String url, JSONObject json) throws ClassParseException, ClasssException, IOException, JSONException {

		HttpPost httpPost = mHttpApi.createHttpPost(url, json);
		String resultJSON = mHttpApi.doHttpRequest(httpPost, null);
		
		if(resultJSON!=null && resultJSON.equals("401")){
			reGetToken();
			// The retry goes through postJsonOnce with the same body, so this method retries at
			// most once, whatever the second response is.
			resultJSON = postJsonOnce(url,json);
		}

		return resultJSON;
	}

	/**
	 * A single POST with no 401 handling; reGetToken and the JSON retry both rely on this to avoid
	 * looping.
	 */
	private String postJsonOnce(String url, JSONObject json) throws ClassParseException, ClasssException, IOException, JSONException {
		HttpPost httpPost = mHttpApi.createHttpPost(url, json);
		return mHttpApi.doHttpRequest(httpPost, null);
	}

	/**
	 * POST请求
	 * 
	 * @param url
	 * @param nameValuePairs
	 * @throws ClassParseException
	 * @throws ClasssException
	 * @throws IOException
	 * @throws JSONException
	 */
	private String requestPostUrl(String url, NameValuePair... nameValuePairs)
			throws ClassParseException, ClasssException, IOException, JSONException {
		// The empty oauth_token pair is passed to createHttpPost apart from the caller's pairs;
		// there is no null filtering or token refresh.
		NameValuePair nameValuePairsToken = new BasicNameValuePair("oauth_token", "");
		HttpPost httpPost = mHttpApi.createHttpPost(url, nameValuePairsToken, nameValuePairs);
		String resultJSON = mHttpApi.doHttpRequest(httpPost, null);

		return resultJSON;
	}

	/**
	 * POST的json 格式参数
	 * 
	 * @param url
	 * @param json
	 * @throws ClassParseException
	 * @throws ClasssException
	 * @throws IOException
	 * @throws JSONException
	 */
	private String requestPostUrlJSON(String url, JSONObject json)
			throws ClassParseException, ClasssException, IOException, JSONException {
		// JSON-body counterpart of requestPostUrl, with the same empty oauth_token pair.
		NameValuePair nameValuePairsToken = new BasicNameValuePair("oauth_token", "");
		HttpPost httpPost = mHttpApi.createHttpPost(url, nameValuePairsToken, json);
		String resultJSON = mHttpApi.doHttpRequest(httpPost, null);

		return resultJSON;

	}

}
