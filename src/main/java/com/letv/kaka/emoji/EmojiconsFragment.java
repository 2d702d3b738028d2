/*
 * Hosts the emoji panel. A ViewPager builds one EmojiconGridFragment per entry of PAGES, the two
 * tab buttons jump to the first page of each group, and the delete button is forwarded to the host
 * Activity if it implements the backspace listener. The static backspace and input helpers edit an
 * EditText at its selection, treating an emoji as one character.
 */
package com.letv.kaka.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.letv.kaka.R;

/**
 * 表情面板：左右翻页的表情格(先 Places 再 Symbols, 每页一个 DATA 数组)，两个分类按钮跳到各自的第一页，
 * 删除按钮交给所在 Activity 的 OnEmojiconBackspaceClickedListener
 */
public class EmojiconsFragment extends Fragment {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	/**
	 * Page order matters: index 0 is the first Places page and index SYMBOLS_PAGE the first
	 * Symbols page, which the tab buttons jump to. Adding or removing a page before Symbols means
	 * SYMBOLS_PAGE must change to match.
	 */
	private static final Emojicon[][] PAGES = { Places.DATA1, Places.DATA2, Places.DATA3, Places.DATA4, Places.DATA5,
			Places.DATA6, Places.DATA7, Symbols.DATA1, Symbols.DATA2, Symbols.DATA3, Symbols.DATA4, Symbols.DATA5,
			Symbols.DATA6, Symbols.DATA7 };
	/** Symbols 的第一页 */
	private static final int SYMBOLS_PAGE = 7;

	private OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Optional like the grid's listener: without it, the delete button does nothing.
		if (activity instanceof OnEmojiconBackspaceClickedListener) {
			mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emojicons, container, false);
		final ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
		// The child fragment manager is used because the pages live inside this fragment. The
		// state adapter creates each grid from its PAGES entry when needed.
		pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return EmojiconGridFragment.newInstance(PAGES[position]);
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}
		});
		view.findViewById(R.id.emojis_tab_3_cars).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		view.findViewById(R.id.emojis_tab_4_punctuation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(SYMBOLS_PAGE);
			}
		});
		view.findViewById(R.id.emojis_tab_5_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnEmojiconBackspaceClickedListener != null) {
					mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		return view;
	}

	/**
	 * 删掉光标前的一个字(表情算一个)，有选中时删掉选中的
	 */
	public static void backspace(EditText editText) {
		Editable text = editText.getText();
		// start is the smaller selection end, clamped at 0, and end is the larger. With no
		// selection both are -1, so the check below moves the deletion to the end of the text.
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
		if (end < 0) {
			end = start = text.length();
		}
		// With only a caret, start moves back one code point, so an emoji stored as two chars is
		// deleted whole. Example: a pair at 3 and 4 with the caret at 5 gives start 3. At 0
		// nothing is deleted.
		if (start == end && start > 0) {
			start = text.toString().offsetByCodePoints(end, -1);
		}
		text.delete(start, end);
	}

	/**
	 * 在光标处插入表情，有选中时替换选中的
	 */
	public static void input(EditText editText, Emojicon emojicon) {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// A negative selection means there is no caret, so the emoji is appended at the end.
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			// min and max put a backward selection in order. The selection is replaced by the
			// whole emoji string, taken from 0 to its length.
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}
}
