/*
 * An ImageView that plays the pull_refresh_pic animation with a linear interpolator as soon as it
 * is constructed. Both constructors go through initLoading, and startLoadingAnimation can be
 * called again later to restart it.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.letv.kaka.R;

/**
 * 自定义ImageView，用来实现loading效果
 * 
 */
public class LoadingImageView extends ImageView {

	Animation mAnimation;

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLoading(context);
	}

	public LoadingImageView(Context context) {
		super(context);
		initLoading(context);
	}

	private void initLoading(Context context) {
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_refresh_pic);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the animation at a constant speed, with no easing at the
		// start or end.
		mAnimation.setInterpolator(lin);
		startLoadingAnimation();
	}

	public void startLoadingAnimation() {
		// Clearing first means a repeated call restarts the animation from its beginning.
		clearAnimation();
		startAnimation(mAnimation);

	}
}
