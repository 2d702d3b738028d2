/*
 * A footer view for paged lists that moves among three states: loading with a frame animation, no
 * more items, and network error. Callers switch states with reset, setNoMore and setNetError. Only
 * the error state attaches the retry listener stored by setOnRetryListener, and the other two
 * states clear it. isNoMore also reports true while the footer itself is hidden.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.kaka.R;

/**
 * 公共footer
 */
public class PublicLoadingFooterLayout extends FrameLayout {

    public PublicLoadingFooterLayout(Context context) {
        this(context, null);
    }

    public PublicLoadingFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once for each instance whichever
     * constructor is used.
     */
    public PublicLoadingFooterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private TextView mText;
    private ImageView mProgress;
    private AnimationDrawable mAnimationDrawble;

    /**
     * The state starts as LOADING, while the progress animation is started only by reset.
     */
    private State state = State.LOADING;

    public enum State {
        NO_MORE, LOADING, NET_ERROR
    };

    private void init(Context context) {
        inflate(context, R.layout.public_footer_layout, this);
        mText = (TextView) findViewById(R.id.footer_text);
        mProgress = (ImageView) findViewById(R.id.footer_progress);
        // The cast needs the layout's ImageView to hold an AnimationDrawable, or a
        // ClassCastException is thrown.
        mAnimationDrawble = (AnimationDrawable) mProgress.getDrawable();
    }

    public void setNoMore() {
        mProgress.setVisibility(View.GONE);
        if (mAnimationDrawble.isRunning()) {
            mAnimationDrawble.stop();
        }
        mText.setText(R.string.loading_no_more);
        state = State.NO_MORE;
        setOnClickListener(null);
    }

    public void reset() {
        state = State.LOADING;
        mText.setText(R.string.loading_more);
        mProgress.setVisibility(View.VISIBLE);
        mAnimationDrawble.start();
        setOnClickListener(null);
    }

    public void setNetError() {
        state = State.NET_ERROR;
        mText.setText(R.string.loading_more_error);
        mProgress.setVisibility(View.GONE);
        if (mAnimationDrawble.isRunning()) {
            mAnimationDrawble.stop();
        }
        // The listener is attached only at this point, so a listener set after setNetError takes
        // effect only on the next setNetError call.
        setOnClickListener(mOnRetryListener);
    }

    private View.OnClickListener mOnRetryListener;

    public void setOnRetryListener(View.OnClickListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    public boolean isNoMore() {
        // A GONE footer also reports true, whatever its state.
        return state == State.NO_MORE || getVisibility() == View.GONE;
    }

}
