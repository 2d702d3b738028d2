/*
 * Relative layout that reports the soft keyboard through its own height changes: a shrink is
 * reported as shown and a growth as hidden, through one optional listener.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.letv.component.utils.DebugLog;

public class BottomInputView extends RelativeLayout {

    private final String TAG = "BottomInputView";

    private OnKeyboardListener onSoftKeyboardListener;

    public interface OnKeyboardListener {
        void onShown();
        void onHidden();
    }

    public BottomInputView(Context context) {
        super(context);
    }

    public BottomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (onSoftKeyboardListener != null) {
            // The first layout has oldh 0 and no earlier size to compare, so no event is sent for
            // it.
            if (oldh == 0) {
                return;
            }
            // For example, a change from 800 to 500 calls onShown and 500 to 800 calls onHidden;
            // an unchanged height also falls through to onShown.
            if (h > oldh) {
                onSoftKeyboardListener.onHidden();
            } else {
                onSoftKeyboardListener.onShown();
            }
        }
        DebugLog.log(TAG, "onSizeChanged w is:" + w + ";h is:" + h + ";oldw is:"
                + oldw + ";oldh is:" + oldh);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public final void setOnKeyboardListener(OnKeyboardListener listener) {
        onSoftKeyboardListener = listener;

    }
}
