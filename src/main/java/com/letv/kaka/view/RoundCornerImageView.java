/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view. The 6 dp corner
 * radius is turned into pixels on every draw.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(头像、封面)：按圆角矩形裁剪后绘制
 */
public class RoundCornerImageView extends ImageView {

	/** 圆角半径(dp) */
	private static final int RADIUS_DP = 6;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, density 2 gives 12 px corners.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		// reset drops the previous draw's outline, so the path holds one rectangle at the current
		// size.
		mPath.reset();
		mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore confine the clip to the image drawing done by super.onDraw.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
