/*
 * Shows one page of emojis as a grid and reports taps to the host. newInstance stores the page's
 * array in the fragment arguments, and onCreateView reads it back and binds each cell's text.
 * onItemClick passes the tapped Emojicon to the host Activity only if that Activity implements
 * OnEmojiconClickedListener; otherwise taps are dropped.
 */
package com.letv.kaka.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.letv.kaka.R;

/**
 * 表情面板的一页：一格一个表情，点一个交给所在 Activity 的 OnEmojiconClickedListener
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	private static final String KEY_EMOJICONS = "emojicons";

	private OnEmojiconClickedListener mOnEmojiconClickedListener;
	private Emojicon[] mData;

	public static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
		EmojiconGridFragment fragment = new EmojiconGridFragment();
		Bundle args = new Bundle();
		// The array goes in the arguments rather than a field, so the page is rebuilt with the
		// same emojis when the system recreates the fragment.
		args.putSerializable(KEY_EMOJICONS, emojicons);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is optional. A host that does not implement it gets a grid that ignores
		// taps.
		if (activity instanceof OnEmojiconClickedListener) {
			mOnEmojiconClickedListener = (OnEmojiconClickedListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mData is set here and read in onItemClick, where position indexes it directly. It
		// matches the adapter because both use the same array.
		mData = (Emojicon[]) getArguments().getSerializable(KEY_EMOJICONS);
		View view = inflater.inflate(R.layout.emojicon_grid, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
		// Resource id 0 is passed because getView below inflates its own cell layout and never
		// uses the adapter's default view.
		gridView.setAdapter(new ArrayAdapter<Emojicon>(getActivity(), 0, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused and only new ones are inflated. Every cell's text is
				// reset, so a reused cell never shows its old emoji.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.emojicon_item, parent, false);
				}
				((TextView) convertView.findViewById(R.id.emojicon_icon)).setText(getItem(position).getEmoji());
				return convertView;
			}
		});
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mOnEmojiconClickedListener != null) {
			// Returns nothing. The host decides what to do with the emoji, for example passing it
			// to EmojiconsFragment.input.
			mOnEmojiconClickedListener.onEmojiconClicked(mData[position]);
		}
	}
}
