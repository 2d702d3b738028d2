/*
 * An AutoCompleteTextView that offers suggestions once the text holds '@' after at least one
 * character. Each suggestion is the part before '@' joined to a listed mail suffix that starts
 * with what was typed from '@' on. The list is rebuilt on every text change and replaces the
 * current adapter.
 */
package com.letv.component.userlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号输入框: 输入 "@" 后按常用邮箱后缀给出补全
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	private static final String[] EMAIL_SUFFIXES = { "@163.com", "@126.com", "@qq.com", "@sina.com", "@sohu.com",
			"@gmail.com", "@hotmail.com", "@yahoo.com.cn", "@letv.com" };

	public EmailAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Suggestions may show after a single character.
		setThreshold(1);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int at = text.indexOf('@');
				// No '@', or '@' as the first character, leaves the current adapter in place.
				if (at <= 0) {
					return;
				}
				String name = text.substring(0, at);
				String typed = text.substring(at);
				List<String> items = new ArrayList<String>();
				for (String suffix : EMAIL_SUFFIXES) {
					if (suffix.startsWith(typed) && !suffix.equals(typed)) {
						items.add(name + suffix);
					}
				}
				setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
			}
		});
	}
}
