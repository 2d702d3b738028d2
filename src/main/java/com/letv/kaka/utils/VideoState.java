package com.letv.kaka.utils;

/**
 * 视频状态
 */
public class VideoState {

	/**
	 * 上传未知原因异常
	 */
	public final static int UPLOAD_ERROR = 0;

	/**
	 * 特效默认
	 */
	public final static int EFFECT_NONE = 500;
	/**
	 * 初始化
	 */
	public final static int EFFECT_INIT = 501;
	/**
	 * 执行中
	 */
	public final static int EFFECT_RUNNING = 502;
	/**
	 * 出错
	 */
	public final static int EFFECT_ERROR = 503;
	/**
	 * 完成
	 */
	public final static int EFFECT_COMPLETE = 504;
	
	/**
	 * 默认状况，不需要处理
	 */
	public final static int UPLOAD_NONE = 505;
	/**
	 * 开始上传
	 */
	public final static int UPLOAD_INIT = 506;
	/**
	 * 正在上传
	 */
	public final static int UPLOAD_RUNNING = 507;
	/**
	 * 上传文件不存在
	 */
	public final static int UPLOAD_FILE_NOT_EXIST = 508;
	/**
	 * 网络异常
	 */
	public final static int UPLOAD_NO_NET = 509;
	/**
	 * SDcard空间不足 
	 */
	public final static int UPLOAD_SDCARD_LOWER = 510;
	/**
	 * 未知错误
	 */
	public final static int UPLOAD_UNKNOW_ERROR = 511;
	/**
	 * 与服务器交互视频子信息错误
	 */
	public final static int UPLOAD_SUB_INFO_ERROR = 512;
	/**
	 * 上传完成
	 */
	public final static int UPLOAD_COMPLETE = 513;
	/**
	 * 视频子信息上传成功
	 */
	public final static int UPLOAD_SUB_INFO_OK = 514;
	/**
	 * 视频不可见
	 */
	public final static int VIDEO_INVISIBLE = 515;
	/**
	 * 视频已被分享
	 */
	public final static int UPLOAD_SHARED_FINISHED = 515;
	
	/**
	 * 等待上传
	 */
	public final static int UPLOAD_WAITING = 516;
}
