/*
 * Builds a dialog with up to two option rows and a cancel row, each set up through the nested
 * Builder before create is called. A row is shown only when its text was set, and create hides it
 * otherwise. A click on a row goes to the DialogInterface.OnClickListener given for that row, with
 * the dialog and a button constant: BUTTON_POSITIVE for the first row, BUTTON_NEGATIVE for the
 * second row and the cancel row.
 */
package com.letv.kaka.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.kaka.R;

public class SelectPortraitDialog extends Dialog {

    public SelectPortraitDialog(Context context) {
        super(context);
    }

    public SelectPortraitDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects texts, colors and listeners, and nothing is inflated until create. Setter order
     * therefore does not matter, and each setter call replaces the earlier values for its row.
     */
    public static class Builder {
        private Context context;
        private String textView1Text;
        private String textView2Text;
        private String cancleTextViewText;
        private int textView1Color;
        private int textView2Color;

		/**
		 * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through
		 * Dialog, and not to View.OnClickListener.
		 */
		private OnClickListener textView1ClickListener;
        private OnClickListener textView2ClickListener;
        private OnClickListener cancleTextViewClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        // 设置textView1
        public Builder setTextView1(int textView1Text, int textViewColor, OnClickListener textView1ClickListener) {
            // getText returns a CharSequence, so this cast works only for plain string resources.
            // A styled resource returns a Spanned and the cast throws.
            this.textView1Text = (String) context.getText(textView1Text);
            this.textView1ClickListener = textView1ClickListener;
            this.textView1Color = textViewColor;
            return this;
        }

        // 设置textView1
        public Builder setTextView1(int textView1Text, OnClickListener textView1ClickListener) {
            // -1 means no color, so create keeps the layout's own text color.
            return setTextView1(textView1Text, -1, textView1ClickListener);
        }

        
        // 设置textView2
        public Builder setTextView2(int textView2Text, int textViewColor, OnClickListener textView2ClickListener) {
            this.textView2Text = (String) context.getText(textView2Text);
            this.textView2ClickListener = textView2ClickListener;
            this.textView2Color = textViewColor;
            return this;
        }

        // 设置textView2
        public Builder setTextView2(int textView2Text, OnClickListener textView2ClickListener) {
            return setTextView2(textView2Text, -1, textView2ClickListener);
        }
        
        // 设置返回textView
        public Builder setCancleTextView(int cancleTextViewText, OnClickListener cancleTextViewClickListener) {
            this.cancleTextViewText = (String) context.getText(cancleTextViewText);
            this.cancleTextViewClickListener = cancleTextViewClickListener;
            return this;
        }

        /**
         * Can be called more than once, and each call builds a new dialog from the current builder
         * values.
         */
        public SelectPortraitDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectPortraitDialog dialog = new SelectPortraitDialog(context, R.style.select_portrait_dialog_style);
            View layout = inflater.inflate(R.layout.select_portrait_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set textView1
            if (textView1Text != null) {
                ((TextView) layout.findViewById(R.id.tv_1)).setText(textView1Text);
                // The stored value is a color resource id, resolved here through getColor, not a
                // raw ARGB color.
                if (textView1Color != -1) {
                    ((TextView) layout.findViewById(R.id.tv_1)).setTextColor(context.getResources().getColor(textView1Color));
                }
                if (textView1ClickListener != null) {
                    ((TextView) layout.findViewById(R.id.tv_1)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The dialog is not dismissed here, so closing it is up to the
                            // listener.
                            textView1ClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no textView1 text just set the visibility to GONE
                layout.findViewById(R.id.tv_1).setVisibility(View.GONE);
            }
            // set textView2
            if (textView2Text != null) {
                ((TextView) layout.findViewById(R.id.tv_2)).setText(textView2Text);
                if (textView2Color != -1) {
                    ((TextView) layout.findViewById(R.id.tv_2)).setTextColor(context.getResources().getColor(textView2Color));
                }
                if (textView2ClickListener != null) {
                    ((TextView) layout.findViewById(R.id.tv_2)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The second row reports BUTTON_NEGATIVE, the same value as the cancel
                            // row, so a shared listener cannot tell these two rows apart by the
                            // which argument.
                            textView2ClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.tv_2).setVisibility(View.GONE);
            }
            // set the cancel button
            if (cancleTextViewText != null) {
                ((TextView) layout.findViewById(R.id.cancle_tv)).setText(cancleTextViewText);
                if (cancleTextViewClickListener != null) {
                    ((TextView) layout.findViewById(R.id.cancle_tv)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cancleTextViewClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.cancle_tv).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
