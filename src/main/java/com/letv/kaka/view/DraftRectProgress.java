/*
 * Horizontal bar that paints a full-size background rectangle, then a foreground rectangle from
 * the left edge whose width is the view width times the stored fraction.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 草稿箱上传进度条：横条，按 0~1 的进度填充
 */
public class DraftRectProgress extends View {

	private final Paint mBackPaint = new Paint();
	private final Paint mFrontPaint = new Paint();
	/** 当前进度，0~1 */
	private float mProgress;

	public DraftRectProgress(Context context) {
		this(context, null);
	}

	public DraftRectProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackPaint.setColor(Color.parseColor("#33888888"));
		mFrontPaint.setColor(Color.parseColor("#FF2EA043"));
	}

	/**
	 * progress is a fraction, e.g. 0.45 fills 45% of the width.
	 */
	public void setProgress(float progress) {
		// Stored as given; invalidate makes onDraw repaint with the new width.
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background is drawn first so the foreground covers it. For example, width 200 with
		// progress 0.45 fills x from 0 to 90.
		canvas.drawRect(0, 0, getWidth(), getHeight(), mBackPaint);
		canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mFrontPaint);
	}
}
