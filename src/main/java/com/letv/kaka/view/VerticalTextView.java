/*
 * TextView that draws its text upright, upside down, or turned a quarter turn either way,
 * according to mDirection. For the two vertical directions, onMeasure measures with width and
 * height swapped, then swaps the result. onDraw rotates the canvas and draws the text layout
 * itself instead of calling the TextView drawing.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可按屏幕方向旋转显示的文字：0 正常，1 倒置，2 顺时针竖排，3 逆时针竖排
 */
public class VerticalTextView extends TextView {

	/**
	 * Values other than 1, 2 and 3 measure and draw like 0.
	 */
	private int mDirection;

	public VerticalTextView(Context context) {
		super(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDirection(int direction) {
		if (mDirection != direction) {
			mDirection = direction;
			// requestLayout is needed because switching between upright and vertical changes the
			// measured size, not just the drawing.
			requestLayout();
			invalidate();
		}
	}

	/**
	 * The upright directions keep the text's size; the two vertical ones swap width and height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isVertical()) {
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		// The layout draws with this paint, so the current color and state are set on it first.
		textPaint.drawableState = getDrawableState();
		canvas.save();
		switch (mDirection) {
		case 1:
			canvas.translate(getWidth(), getHeight());
			canvas.rotate(180);
			break;
		case 2:
			// A 90° rotation about the origin moves the content to negative x, so shifting by the
			// width first brings it back into view. Case 3 does the same along the height.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
			break;
		case 3:
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
			break;
		}
		// Padding is applied in the rotated frame, so it follows the text's own edges.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}

	private boolean isVertical() {
		return mDirection == 2 || mDirection == 3;
	}
}
