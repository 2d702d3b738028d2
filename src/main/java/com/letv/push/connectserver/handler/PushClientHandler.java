/*
 * Netty inbound handler for one push connection. It reads already decoded protobuf MessageInfo
 * objects and acts on their command code. A login success starts the heartbeat, and a login
 * refusal disconnects and starts a new registration through ConnectToServerHandle. A kick-off
 * closes the channel and an invalid token disconnects it. User and system messages are parsed from
 * JSON and passed to the app through PushServiceUtils.sendMsgToApp.
 */
package com.letv.push.connectserver.handler;

import com.alibaba.fastjson.JSON;
import com.letv.push.connectserver.client.PushClient;
import com.letv.push.connectserver.protocol.Message;
import com.letv.push.connectserver.protocol.MessageInfo;
import com.letv.push.connectserver.protocol.MessageProto;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.service.LetvCloudPushService;
import com.letv.push.utils.CommonUtil;
import com.letv.push.utils.PushServiceUtils;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

public class PushClientHandler extends ChannelHandlerAdapter {

	/** Login failures in a row, over the connections each of which gets its own handler */
	private static int loginFailCount = 0;

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		PushServiceUtils.mLogger.d("connect channel id:" + ctx.channel().id());
	}

	@Override
	public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
		super.channelReadComplete(ctx);
		// Sends out any writes that handlers queued without flushing while the read batch was
		// processed.
		ctx.flush();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		cause.printStackTrace();
		// Closing on any pipeline error leads to channelInactive; no reconnect is started from
		// here.
		ctx.close();
	}

	@Override
	public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
		// Passes the event on, so later handlers in the pipeline also see the channel go inactive.
		ctx.fireChannelInactive();
		PushServiceUtils.mLogger.d("channelInactive id:" + ctx.channel().id());
	}

	@Override
	public void channelRead(final ChannelHandlerContext ctx, Object msg) {

		if (msg != null) {
			// The cast relies on a decoder earlier in the pipeline having produced the protobuf
			// type; any other object throws ClassCastException.
			MessageProto.MessageInfo message = (MessageProto.MessageInfo) msg;
			PushServiceUtils.mLogger.d("get command from server:"
					+ message.getCommond());
			String msgContent = message.getMessageBody();
			PushServiceUtils.mLogger.d("get msg from server: " + msgContent);

			switch (message.getCommond()) {
			case Message.RES_LOGIN_SUCCESS:
				// A successful login ends any run of refusals, so the next refusal counts from 1.
				loginFailCount = 0;
				PushServiceUtils.mLogger
						.i("client login success,heartbeat start"
								+ ctx.channel().id());
				// heartBeat runs on its own thread so the event loop is not blocked. DEFAULT_HEART_TIME
				// is 240 seconds.
				new Thread(new Runnable() {

					@Override
					public void run() {
						PushClient.heartBeat(ctx.channel(), LetvPushConstants.DEFAULT_HEART_TIME);
					}
				}).start();
				break;
			case Message.RES_HEARTBEAT_SUCCESS:
				PushServiceUtils.mLogger.d("send heart success");
				break;
			case Message.RES_FAIL:
				PushServiceUtils.mLogger
						.i("-----client login fail. channelId:"
								+ ctx.channel().id());
				ctx.disconnect();
				// login to server fail, reconnect
				PushServiceUtils.mLogger.i("login fail and reconnect to server");

				// A login refused MAX_DEV_REGISTER_TIMES times in a row is not tried again.
				if (++loginFailCount >= LetvPushConstants.MAX_DEV_REGISTER_TIMES) {
					loginFailCount = 0;
					break;
				}
				// Because the count is raised before the test, a limit of 3 allows two
				// re-registrations: refusals one and two each start one, and the third resets the
				// count and stops. The new instance starts its own register count at 0, and its
				// work runs asynchronously, so this read returns at once.
				ConnectToServerHandle connectToServerHandle = new ConnectToServerHandle(
						LetvCloudPushService.sContext);
				connectToServerHandle
						.loginAndConnectToServer(CommonUtil
								.getDeviceToken(LetvCloudPushService.sContext));
				break;
			case Message.KICK_OFF:
				PushServiceUtils.mLogger.i("kick off channel id:"
						+ ctx.channel().id());
				ctx.channel().close();
				break;
			case Message.RES_INVALID_TOKEN:
				PushServiceUtils.mLogger
						.i("-----client login fail for invalid token. channelId:"
								+ ctx.channel().id());
				ctx.disconnect();
				break;
			case Message.CMD_USER_MSG:
				PushServiceUtils.mLogger
						.i("--------client receive user_msg:"
								+ message.getMessageBody());
				// Both message cases parse the body as JSON into MessageInfo. A parse or delivery
				// error is logged and the message is dropped.
				MessageInfo messageInfo;
				try {
					messageInfo = JSON.parseObject(msgContent,
							MessageInfo.class);
					PushServiceUtils.sendMsgToApp(messageInfo,
							LetvCloudPushService.sContext);

				} catch (Exception e) {
					PushServiceUtils.mLogger
							.e("receive user_msg error:" + e.toString());
				}
				break;
			case Message.CMD_SYSTEM_MSG:
				PushServiceUtils.mLogger
						.i("--------client receive system_msg:"
								+ message.getMessageBody());
				MessageInfo messageInfo2;
				try {
					messageInfo2 = JSON.parseObject(msgContent,
							MessageInfo.class);
					PushServiceUtils.sendMsgToApp(messageInfo2,
							LetvCloudPushService.sContext);

				} catch (Exception e) {
					PushServiceUtils.mLogger
							.e("receive system_msg error:" + e.toString());
				}
				break;
			}
			// Codes without a case are only logged above. For objects that are not reference
			// counted, such as a protobuf message, release does nothing and returns false.
			ReferenceCountUtil.release(msg);
		}
	}
}
