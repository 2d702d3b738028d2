/*
 * Receives the list of device-info models produced by a device info check.
 */
package com.letv.push.pushmanager;

import com.letv.push.http.model.DevInfoModel;

import java.util.List;

public interface CheckDevInfoCallback {
	void getDevInfo(List<DevInfoModel> modelList);
}
