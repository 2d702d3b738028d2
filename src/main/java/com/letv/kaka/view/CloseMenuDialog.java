/*
 * Builds a bottom-anchored, screen-wide menu dialog with up to three text rows: two option rows
 * and a cancel row. Callers chain the Builder setters, which resolve each string resource at once
 * and keep an optional DialogInterface.OnClickListener, and then call create(). create() inflates
 * the layout, fills each row whose text was set, hides the rest, wraps each listener so it gets
 * the dialog and a button code, and sizes the window. The returned dialog is not shown yet; the
 * caller still calls show().
 */
package com.letv.kaka.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;

/**
 * The Builder creates it with the ClearDialog style; the constructors add nothing to Dialog.
 */
public class CloseMenuDialog extends Dialog {

	public CloseMenuDialog(Context context) {
		super(context);
	}

	public CloseMenuDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		private String textView1Text;
		private String textView2Text;
		private String cancleTextViewText;

		OnClickListener textView1ClickListener;
		OnClickListener textView2ClickListener;
		OnClickListener cancleTextViewClickListener;

		/**
		 * Reads the text with the Builder's context at call time. A null listener leaves the row
		 * visible but with no click handler.
		 */
		public Builder setTextView1(int textView1Text,
				OnClickListener listener) {
			this.textView1Text = (String) context.getText(textView1Text);
			this.textView1ClickListener = listener;
			return this;
		}

		public Builder setTextView2(int textView2Text,
				OnClickListener listener) {
			this.textView2Text = (String) context.getText(textView2Text);
			this.textView2ClickListener = listener;
			return this;
		}

		public Builder setCancleTextView(int cancleTextViewText,
				OnClickListener listener) {
			this.cancleTextViewText = (String) context.getText(cancleTextViewText);
			this.cancleTextViewClickListener = listener;
			return this;
		}

		/**
		 * A row whose setter was never called keeps null text and is set to GONE, so it takes no
		 * space in the menu.
		 */
		public CloseMenuDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CloseMenuDialog dialog = new CloseMenuDialog(context, R.style.ClearDialog);
			View layout = inflater.inflate(R.layout.close_menu_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (textView1Text != null) {
				((TextView) layout.findViewById(R.id.tv_1)).setText(textView1Text);
				if (textView1ClickListener != null) {
					layout.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							textView1ClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.tv_1).setVisibility(View.GONE);
			}

			if (textView2Text != null) {
				((TextView) layout.findViewById(R.id.tv_2)).setText(textView2Text);
				if (textView2ClickListener != null) {
					((TextView) layout.findViewById(R.id.tv_2)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							textView2ClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.tv_2).setVisibility(View.GONE);
			}
			
			if (cancleTextViewText != null) {
				((TextView) layout.findViewById(R.id.cancle_tv)).setText(cancleTextViewText);
				if (cancleTextViewClickListener != null) {
					((TextView) layout.findViewById(R.id.cancle_tv)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The cancel row also reports BUTTON_NEGATIVE, the same which value as
							// the second row, so a listener shared by both cannot tell them apart
							// by that argument.
							cancleTextViewClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.cancle_tv).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager m = dialogWindow.getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			// The window becomes as wide as the default display in pixels, for example 1080 on a
			// 1080-pixel-wide screen. With bottom gravity this gives a full-width sheet at the
			// foot of the screen.
			p.width = d.getWidth();
			// A nonzero theme id from ThemeUtils raises the dim behind the dialog to 0.8;
			// otherwise the window keeps its existing dimAmount.
			if(ThemeUtils.getThemeId()!=0) {
				p.dimAmount = 0.8f;
			}
			dialogWindow.setAttributes(p);
			return dialog;
		}
	}
}
