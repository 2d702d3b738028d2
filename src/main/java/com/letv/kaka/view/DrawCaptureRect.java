package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 对焦框：在点击位置画出的方框
 */
public class DrawCaptureRect extends View {

	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;
	private Paint mPaint;

	/**
	 * The edges are in the parent's pixels, the same rectangle the focus area is taken from.
	 */
	public DrawCaptureRect(Context context, int left, int top, int right, int bottom, int color) {
		super(context);
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		mPaint = new Paint();
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
	}
}
