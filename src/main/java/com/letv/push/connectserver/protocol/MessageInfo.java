/*
 * Plain bean for one push message. PushClientHandler fills it with fastjson from the JSON body of
 * user and system messages, then hands it to PushServiceUtils.sendMsgToApp. Fastjson sets each
 * field through its setter by matching JSON keys to property names such as msgId or packageName.
 * Keys absent from the JSON leave their field null.
 */
package com.letv.push.connectserver.protocol;

/**
 * 推送消息模型
 * 
 */
public class MessageInfo {

	// message token
	private String toToken;
	// user ID
	private String userId;
	// message ID
	private String msgId;
	// from token
	private String fromToken;
	// package name
	private String packageName;
	// message body
	private String messageBody;
	// send from appId
	private String fromAppId;
	// send to appId
	private String toAppId;

	public String getToToken() {
		return toToken;
	}

	public void setToToken(String toToken) {
		this.toToken = toToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFromToken() {
		return fromToken;
	}

	public void setFromToken(String fromToken) {
		this.fromToken = fromToken;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	@Override
	public String toString() {
		return "MessageInfo [toToken=" + toToken + ", userId=" + userId
				+ ", msgId=" + msgId + ", fromToken=" + fromToken
				+ ", packageName=" + packageName + ", messageBody="
				+ messageBody + "]";
	}

	/**
	 * The app-id pair is an ordinary property like the others; fastjson fills it from the keys
	 * toAppId and fromAppId through these accessors.
	 */
	public String getToAppId() {
		return toAppId;
	}

	public void setToAppId(String toAppId) {
		this.toAppId = toAppId;
	}

	public String getFromAppId() {
		return fromAppId;
	}

	public void setFromAppId(String fromAppId) {
		this.fromAppId = fromAppId;
	}
}
