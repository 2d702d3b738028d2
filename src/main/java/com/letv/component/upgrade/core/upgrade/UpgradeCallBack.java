package com.letv.component.upgrade.core.upgrade;

import com.letv.component.upgrade.bean.UpgradeInfo;

/**
 * 升级过程通知应用的回调 (在主线程)
 */
public interface UpgradeCallBack {
	/** 用户拒绝升级后: upgradeType 为升级类型 (1 强制, 2 非强制), downloadState 为升级包下载的状态 (-1 未下载) */
	void setUpgradeType(int upgradeType, int downloadState);

	/** 检查的结果: 0 无升级, 1 有升级, -1 检查失败 */
	void setUpgradeState(int upgradeType);

	/** 有升级时的升级信息 */
	void setUpgradeData(UpgradeInfo upgradeInfo);

	/** 强制升级的对话框中选择退出 */
	void exitApp();

	/** 用户的选择: upgradeState 200 升级, 201 取消; selectRelatedAppCount 选中的关联应用数 */
	void upgradeData(UpgradeInfo upgradeInfo, int selectRelatedAppCount, int upgradeState);

	/** 升级对话框: value 1 显示, 0 关闭 */
	void setUpgradeDialog(int value, UpgradeInfo info);
}
