/*
 * Result of a device-number update, kept as the raw JSON data object.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;
import org.json.JSONObject;

/**
 * 更新设备号的结果 (updateDevice 的 data)
 */
public class UpdateDeviceTokenInfo implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Marked transient, so Java serialization skips it and a deserialized copy has null data.
	 */
	private transient JSONObject data;

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
