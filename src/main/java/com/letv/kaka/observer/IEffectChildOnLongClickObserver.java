package com.letv.kaka.observer;

import android.view.View;

import com.letv.kaka.bean.EffectResInfo;

/**
 * Like the check observer, but also passes the long-pressed view itself.
 */
public interface IEffectChildOnLongClickObserver {
    /**
    * @param position 当前点击的View的位置
    * @param info  当前点击的View所对应的数据对象
    */
    void childOnLongClickObserver(int position, EffectResInfo info, View view);
}
