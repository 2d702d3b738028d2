/* Stand-in for the WeChat SDK's BaseResp: WeChat's answer (errCode 0 done, -2 cancelled, -4 refused). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String transaction;

	public abstract int getType();
}
