/*
 * Converts the push protocol's protobuf MessageInfo to and from bytes, and builds outgoing
 * messages from a command code and a text body. decode throws InvalidProtocolBufferException when
 * the bytes do not parse as a message.
 */
package com.letv.push.connectserver.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.letv.push.connectserver.protocol.MessageProto;

public class ProtoCoder {

	public static byte[] encode(MessageProto.MessageInfo msgInfo) {
		return msgInfo.toByteArray();
	}

	public static MessageProto.MessageInfo decode(byte[] body)
			throws InvalidProtocolBufferException {
		return MessageProto.MessageInfo.parseFrom(body);
	}

	/**
	 * 构建发送的消息
	 */
	public static MessageProto.MessageInfo createMsgProto(int type,String msgBody) {
		MessageProto.MessageInfo.Builder builder = MessageProto.MessageInfo.newBuilder();
		builder.setMessageBody(msgBody);
		builder.setCommond(type);
		return builder.build();
	}

}
