/*
 * Progress bar that draws a background rectangle over the whole view, then a foreground rectangle
 * from the left whose width is the progress fraction of the view width. Both use one reused paint.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形进度条：底色上按进度(0~1)从左画出前景色
 */
public class RectProgress extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int backColor = Color.parseColor("#33000000");
	private int frontColor = Color.parseColor("#FFE84C3D");
	/** 当前进度 0~1 */
	private float progress;

	public RectProgress(Context context) {
		super(context);
	}

	public RectProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		// Clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0, and the fill stays inside the
		// view.
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The single paint is recoloured before each rectangle. The background goes first so the
		// foreground covers it.
		mPaint.setColor(backColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(frontColor);
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), mPaint);
	}
}
