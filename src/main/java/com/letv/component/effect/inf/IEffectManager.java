package com.letv.component.effect.inf;

import com.letv.component.effect.bean.EffectInfoBean;

import java.util.Map;

/**
 * 影像本地逻辑的管理，比如界面注册，以及本地进度、状态的通知
 */
public interface IEffectManager {
	
	/**
	 * 添加抛效果的任务Bean
	 * @param bean
	 */
	public void addEffectBean(final EffectInfoBean bean);
	
	/**
	 * 添加状态监听界面
	 * @param from 标识界面
	 * @param observer
	 */
	public void addIEffectStateObserver(String from, IEffectStateObserver observer);
	
	/**
	 * 移除监听界面
	 * @param from 标识界面
	 */
	public void removeObserver(String from);
	
	/**
	 * @return 监听界面
	 */
	public Map<String, IEffectStateObserver> getStateObserverMap();
	
	/**
	 * 开始下一个效果
	 */
	public void startNextEffect();
	
	/**
	 * 重新抛
	 * @param effectId 任务id
	 */
	void reStartEffect(String effectId);
	
	/**
	 * 移除执行中的任务Bean
	 * @param bean
	 */
	public void removeRunningEffectBean(EffectInfoBean bean);
	
	/**
	 * 通知界面刷新
	 * @param bean
	 */
	public void notifyChange(EffectInfoBean bean, int type, int state);
	
	/**
	 * Unlike notifyChange, it gets no type or state. Only the bean identifies the task.
	 */
	public void doneError(final EffectInfoBean bean) ;
}
