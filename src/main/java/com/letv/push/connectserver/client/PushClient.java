/*
 * Builds and drives the client side of a Netty TCP connection to the push server. getBootstrap
 * sets up each channel with varint-length framing and protobuf encoding of
 * MessageProto.MessageInfo. The remaining methods write framed protobuf messages: a login with a
 * token, a heartbeat repeated until the channel goes inactive, and peer-to-peer messages.
 * reConnectServer closes a channel and opens a new one. It stores the new channel in
 * LetvCloudPushService.sChannel and logs in on it, and closing the old channel ends its heartbeat
 * loop.
 */
package com.letv.push.connectserver.client;

import com.alibaba.fastjson.JSON;
import com.letv.push.connectserver.codec.ProtoCoder;
import com.letv.push.connectserver.handler.PushClientHandler;
import com.letv.push.connectserver.protocol.Message;
import com.letv.push.connectserver.protocol.MessageInfo;
import com.letv.push.connectserver.protocol.MessageProto;
import com.letv.push.constant.LetvPushConstants;
import com.letv.push.service.LetvCloudPushService;
import com.letv.push.utils.PushServiceUtils;
import com.letv.push.utils.StringUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * push服务端 客户端模拟类，包括客户端handler，发送登录消息，发送心跳消息
 * 
 */
public class PushClient {

	// Shared by every bootstrap so that repeated connects reuse the same threads.
	private static final EventLoopGroup SHARED_GROUP = new NioEventLoopGroup();

	/**
	 * 启动客户端 bootstrap
	 * 
	 * @return 配置好的bootstrap
	 */
	public static Bootstrap getBootstrap() {
		final Bootstrap bootstrap = new Bootstrap();

		try {
			bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
			bootstrap.option(ChannelOption.TCP_NODELAY, true);
			bootstrap.group(SHARED_GROUP).channel(NioSocketChannel.class);
			bootstrap.handler(new ChannelInitializer<Channel>() {
				@Override
				protected void initChannel(Channel ch) throws Exception {
					// The ChannelInitializer runs once for each new channel, so every connection
					// gets its own handler instances.
					ChannelPipeline pipeline = ch.pipeline();

					// 指定解码器解码的是 MessageProto.MessageInfo 类型的实例
					// data数据，字节流 的长度放在前面，而data数据-MessageInfo类型的实例，所以读的时候要先读数字，然后进行相应长度的读取，才能读取到data
					// 的值，同时需要注意较端的写入方式也要按上面的格式（数据的长度在前面，data在后面）
					pipeline.addLast("frameDecoder",
							new ProtobufVarint32FrameDecoder());
					pipeline.addLast("protobufDecoder", new ProtobufDecoder(
							MessageProto.MessageInfo.getDefaultInstance()));

					// 用于数据传递,先加个数字（data数据的长度），再把data加上去，这样对端接收到数据时就会知道应该读多少长度的data数据了，而不会出现少读或者多读的情况
					pipeline.addLast("frameEncoder",
							new ProtobufVarint32LengthFieldPrepender());
					// Outbound handlers run in reverse order of addition. A written message is
					// first encoded to bytes here, then given its varint length prefix by
					// frameEncoder.
					pipeline.addLast("protobufEncoder", new ProtobufEncoder());
					// 客户端handler
					pipeline.addLast("handler", new PushClientHandler());

				}
			});
		} catch (Exception e) {
			// Configuration errors are only logged. The caller still gets the bootstrap, which may
			// be incompletely set up.
			PushServiceUtils.mLogger.d("ClientSimulator getBootstrap error!"
					+ e);
		}
		return bootstrap;
	}

	/**
	 * 创建登录认证消息发送给服务端
	 */
	public static void login(Channel channel, String token) {
		PushServiceUtils.mLogger.d("login");
		// With a blank token nothing is sent and the channel stays unauthenticated.
		if (!StringUtils.isBlank(token)) {
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.setFromToken(token);
			// The login body is the JSON form of a MessageInfo that carries only the token.
			String msgBody = JSON.toJSONString(msgInfo);
			// 11: 登录消息类型
			MessageProto.MessageInfo loginData = ProtoCoder.createMsgProto(
					Message.CMD_LOGIN_REQUEST, msgBody);

			channel.writeAndFlush(loginData);
			PushServiceUtils.mLogger.d("login end");
		}
	}

	/**
	 * 发送心跳协议，每隔heartTime毫秒发送一次，直到链接断开
	 */
	public static void heartBeat(Channel channel, long heartTime) {

		try {
			// 创建心跳的消息实体
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setMessageBody("client heart beat.");

			String messageInfoStr = JSON.toJSONString(messageInfo);
			try {
				// Blocks the calling thread for the life of the connection. An interrupt during
				// sleep is caught below and ends the loop.
				while (true) {
					PushServiceUtils.mLogger.d("client heart beat channelId:"
							+ channel.id());
					// 如果已经断开链接则退出心跳发送
					if (channel != null && !channel.isActive()) {
						PushServiceUtils.mLogger
								.i("client heart beat end! channelId:"
										+ channel.id());
						return;
					}
					// 构造一个心跳的proto（31: 心跳消息类型）
					MessageProto.MessageInfo protoInfo = ProtoCoder
							.createMsgProto(Message.CMD_HEARTBEAT_MSG, messageInfoStr);

					// 发包给服务端
					channel.writeAndFlush(protoInfo);

					Thread.sleep(heartTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			PushServiceUtils.mLogger
					.e("ClientSimulator heartBeat error!" + e);
		}

	}

	/**
	 * 发送用户点对点消息
	 * 
	 * @param channel 与服务端的链接
	 * @param messageInfoStr 消息体
	 * @return 是否已发送
	 */
	public static boolean p2pMsgSend(Channel channel, String messageInfoStr) {
		boolean result = false;
		// Returns false without writing for a null channel, an inactive channel or a blank body.
		if (channel == null || (!channel.isActive())
				|| StringUtils.isBlank(messageInfoStr)) {
			return result;
		}
		// 发送p2p消息（101: 点对点消息类型）
		MessageProto.MessageInfo protoInfo = ProtoCoder
				.createMsgProto(Message.CMD_USER_MSG, messageInfoStr);

		// 发包给服务端
		channel.writeAndFlush(protoInfo);
		// True means the write was queued. Netty's writeAndFlush is asynchronous, so delivery is
		// not confirmed here.
		result = true;

		return result;

	}

	/**
	 * 断开服务端链接的客户端,因为可能会存在无效channel的心跳发送，故先将旧链接清除，然后再重新连接并登录
	 */
	public static void reConnectServer(Channel channel, String fromToken) {
		// A null channel does nothing, including no reconnect.
		if (channel != null) {
			channel.close();
			try {
				// sync() blocks until the connection is made and throws on failure, which skips
				// login. The new channel becomes the service's shared channel.
				channel = getBootstrap()
						.connect(LetvPushConstants.HOST,
								LetvPushConstants.PORT).sync()
						.channel();
				LetvCloudPushService.sChannel = channel;
				login(channel, fromToken);
				PushServiceUtils.mLogger.d("reConnectServer! channelId:{}"
						+ channel.id());

			} catch (Exception e) {
				e.printStackTrace();
				PushServiceUtils.mLogger.d("ClientSimulator reConnectServer error!"
						+ e);
			}
		}
	}
}
