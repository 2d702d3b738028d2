package com.letv.component.effect.inf;

import com.letv.component.effect.bean.EffectInfoBean;

import java.util.ArrayList;

/**
 * 本地数据库接口
 */
public interface IEffectProvider {
	/**
	 * 添加一条本地MV数据库信息
	 * @param bean
	 */
	public int insertEffectInfo(EffectInfoBean bean);
	
	/**
	 * 刷新数据状态，比如当视频合成开始，视频合成成功，暂停，失败等
	 * @param effectId
	 * @param state
	 */
	public void updateEffectStte(String effectId, int state);
	
	/**
	 * 删除一条本地MV数据
	 * @param effectId
	 */
	public void delEffectById(String effectId);
	
	/**
	 * 根据抛表情任务状态获取任务Bean数组集合
	 * @param state 任务状态
	 * @return
	 */
	public ArrayList<EffectInfoBean> getEffectByState(int state);
}
