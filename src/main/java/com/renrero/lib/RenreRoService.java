package com.renrero.lib;

/**
 * @ClassName: RenreRoService
 * @Description: 设备标识，重新获取Token时使用（见HttpApiCatchMiV.reGetToken），init时设置
 *
 */
final class RenreRoService {
	static String UUID;
}
