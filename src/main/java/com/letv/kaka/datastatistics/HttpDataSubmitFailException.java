package com.letv.kaka.datastatistics;

/**
 * 数据提交到服务器失败异常.
 */
public class HttpDataSubmitFailException extends Exception {

	/**
	 * Keep this fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -1989985506281961078L;

	/**
	 * 构造函数.
	 * 
	 * @param e
	 *            异常.
	 */
	public HttpDataSubmitFailException(Exception e) {
		// Wraps the underlying failure as the cause.
		super(e);
	}

	/**
	 * 构造函数.
	 * 
	 * @param resultCode
	 *            结果码.
	 */
	public HttpDataSubmitFailException(String resultCode) {
		// The server's result code becomes the exception message.
		super(resultCode);
	}

}
