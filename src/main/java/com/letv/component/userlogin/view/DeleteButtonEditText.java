/*
 * An EditText that shows a delete icon at its right edge while it holds text, and clears the text
 * when that icon is tapped. Every constructor calls init, which loads the icon, hides it, and adds
 * a watcher that shows or hides it after each text change. onTouchEvent then checks whether a
 * released touch falls inside the icon's width, measured in from the right padding.
 */
package com.letv.component.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: 有内容时右侧显示删除图标, 点它清空内容
 */
public class DeleteButtonEditText extends EditText {

	private Drawable deleteDrawable;

	public DeleteButtonEditText(Context context) {
		super(context);
		init();
	}

	public DeleteButtonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeleteButtonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		deleteDrawable = getResources().getDrawable(android.R.drawable.ic_input_delete);
		// setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
		// first or the icon draws at zero size.
		deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
		showDelete(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDelete(s.length() > 0);
			}
		});
	}

	private void showDelete(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one, index 2.
		setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - deleteDrawable.getIntrinsicWidth()) {
			// Clearing the text fires the watcher, which then hides the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
