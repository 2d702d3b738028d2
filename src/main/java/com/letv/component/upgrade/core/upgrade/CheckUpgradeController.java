/*
 * execute's arguments reach getRequestParams as positional params and are matched to query names
 * by index, alongside package name and version values read from the running app. parseData turns
 * the response body into an UpgradeInfo field by field, and UpgradeManager and the silent-download
 * service read that object back as an UpgradeInfo.
 */
package com.letv.component.upgrade.core.upgrade;

import android.content.Context;
import android.os.Bundle;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvHttpParameter;
import com.letv.component.upgrade.bean.UpgradeInfo;
import com.letv.component.upgrade.utils.LetvUtil;
import com.letv.component.upgrade.utils.UpgradeHttpApi;

import org.json.JSONObject;

/**
 * 向升级接口查询本应用是否有新版本: GET 带上包名, 版本号, 产品编码等, 回复的各字段即 UpgradeInfo 的各属性
 */
public class CheckUpgradeController extends LetvHttpAsyncRequest {
	/** 用户自己检查 (设置页): 结果都以提示告诉用户 */
	public static final int CHECK_BY_SELF = 1;
	/** 静默下载的定时任务检查 */
	public static final int CHECK_BY_REMOTE = 2;

	public CheckUpgradeController(Context context, TaskCallBack callBack) {
		super(context, callBack);
	}

	/**
	 * params: pcode, loginType, checkType, from, p1, p2, p3
	 */
	@Override
	public LetvHttpBaseParameter getRequestParams(Object... params) {
		Bundle bundle = new Bundle();
		bundle.putString("pkgname", context.getPackageName());
		bundle.putString("vcode", String.valueOf(LetvUtil.getClientVersionCode(context)));
		bundle.putString("vername", LetvUtil.getClientVersionName(context));
		String[] keys = { "pcode", "logintype", "checktype", "from", "p1", "p2", "p3" };
		// Example: execute("p", "l", 2, 0) sends pcode=p, logintype=l, checktype=2 and from=0 with
		// no p1 to p3; null entries and anything past the seventh are skipped.
		for (int i = 0; i < keys.length && i < params.length; i++) {
			if (params[i] != null) {
				// String.valueOf turns the int check type and source into text.
				bundle.putString(keys[i], String.valueOf(params[i]));
			}
		}
		return new LetvHttpParameter(UpgradeHttpApi.getUpgradeUrl(context), "", bundle, LetvHttpBaseParameter.TYPE_GET);
	}

	@Override
	public LetvBaseBean parseData(String sourceData) throws Exception {
		// Malformed JSON throws JSONException out of this method.
		JSONObject json = new JSONObject(sourceData);
		UpgradeInfo info = new UpgradeInfo();
		// Missing numeric keys become 0 and missing string keys null.
		info.setUpgrade(json.optInt("upgrade"));
		info.setEnable(json.optInt("enable"));
		info.setVersion(json.optString("version", null));
		info.setVerName(json.optString("verName", null));
		info.setPkgname(json.optString("pkgname", null));
		info.setAppName(json.optString("appName", null));
		info.setTitle(json.optString("title", null));
		info.setDesc(json.optString("desc", null));
		info.setUpurl(json.optString("upurl", null));
		info.setApkFileSize(json.optLong("apkFileSize"));
		info.setFileMd5(json.optString("fileMd5", null));
		// An absent uptype counts as not forced, so a missing field never produces a forced
		// dialog.
		info.setUptype(json.optInt("uptype", UpgradeInfo.UPTYPE_NOT_FORCE));
		info.setIsPrompt(json.optInt("isPrompt"));
		info.setPromptAlways(json.optInt("promptAlways"));
		info.setPromptInterval(json.optInt("promptInterval"));
		info.setIsSilentDownload(json.optInt("isSilentDownload"));
		info.setIsSilentInstall(json.optInt("isSilentInstall"));
		info.setSilentNotice(json.optString("silentNotice", null));
		info.setRelatedcheck(json.optInt("relatedcheck"));
		return info;
	}
}
