package com.letv.component.effect.inf;

/**
 * 用于本地MV进度等交互逻辑的通知
 */
public interface IEffectDealListener {

	/**
	 * 通知进度更新，状态变化
	 * @param bean 
	 * @param dealType 当前进度类型，本地合成还是移动视频
	 * @param changeType 见{@link EffectConstants.VIDEO_DEAL_TYPE#MEDIA_RECORD_OR_FILTER_VIDEO_PERCENT}
	 * @param videoPercent 进度值
	 */
	void onEffectDealChange(Object bean, int dealType, int changeType, int videoPercent, Object object);
}
