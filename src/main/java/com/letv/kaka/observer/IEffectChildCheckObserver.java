package com.letv.kaka.observer;

import com.letv.kaka.bean.EffectResInfo;

/**
 * Receives the position and data object of the effect item that was tapped.
 */
public interface IEffectChildCheckObserver {
    /**
    * @param position 当前点击的View的位置
    * @param info  当前点击的View所对应的数据对象
    */
    void childCheckObserver(int position, EffectResInfo info);
}
