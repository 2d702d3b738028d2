package com.renrero.lib;

import java.sql.Timestamp;

/**
 * @ClassName: RenreRoHelper
 * @Description: 生成各种状态的RenreRoAgent
 *
 */
final class RenreRoHelper {

	/** 识别成功 */
	static RenreRoAgent generateRecognizeAgent() {
		return generateAgent(RenreRoStatus.STATUS_RECOGNIZED);
	}

	/** 码无效或请求出错 */
	static RenreRoAgent generateErrorSignalAgent() {
		return generateAgent(RenreRoStatus.STATUS_RECORD_NOT_EXIST);
	}

	/** 没有网络 */
	static RenreRoAgent generateRecognizeAgentByNoNet() {
		return generateAgent(RenreRoStatus.STATUS_RECOGNIZED_BY_NO_NET);
	}

	/**
	 * The current time in milliseconds, the unit kept with each offline code and used for
	 * delayTimes.
	 */
	static long translateLocalTimestampToSqlTimestamp() {
		return new Timestamp(System.currentTimeMillis()).getTime();
	}

	private static RenreRoAgent generateAgent(int status) {
		return new RenreRoAgent(null, status, RenreRoStatus.getMessage(status), 0);
	}
}
