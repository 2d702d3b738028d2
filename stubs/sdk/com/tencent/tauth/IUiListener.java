/* Stand-in for the QQ SDK's IUiListener: how a QQ sign-in or share answers the app. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
