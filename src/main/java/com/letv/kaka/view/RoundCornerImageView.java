package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.letv.kaka.utils.UIs;

/**
 * 圆角图片：头像和封面，画在圆角矩形里
 */
public class RoundCornerImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private int mRadius;

	public RoundCornerImageView(Context context) {
		super(context);
		mRadius = UIs.dipToPx(10);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = UIs.dipToPx(10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
