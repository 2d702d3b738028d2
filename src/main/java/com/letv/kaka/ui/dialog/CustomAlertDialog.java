/*
 * Alert dialog with a custom layout whose title, message and up to two buttons are configured
 * before it is shown. The setters only store values in fields, and onCreate inflates the layout so
 * initView can copy them into the views once. Values set after the dialog has been created
 * therefore do not reach the screen. Buttons with an empty label are hidden, and a single
 * remaining button gets a fully rounded background. Clicks go to the stored DialogInterface
 * listeners with WHICH_BUTTON_LEFT or WHICH_BUTTON_RIGHT, and the dialog itself is not dismissed
 * here.
 */
package com.letv.kaka.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.kaka.R;

public class CustomAlertDialog extends AlertDialog implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mMessageView;
    private Button mLeftBtn;
    private Button mRightBtn;

    private CharSequence mTitle;
    private CharSequence mMessage;

    private CharSequence mLeftBtnLabel;
    private CharSequence mRightBtnLabel;

    public static final int WHICH_BUTTON_RIGHT = 1;
    public static final int WHICH_BUTTON_LEFT = 2;

    private OnClickListener mLeftBtnOnClickListener;
    private OnClickListener mRightBtnOnClickListener;

    /**
     * Counts buttons made visible by initButtonVisibility; together with mOneBtn it lets initView
     * restyle a lone button.
     */
    private int buttonCount = 0;

    /**
     * Last button found visible, read only when buttonCount is 1, when it is the single shown
     * button.
     */
    private Button mOneBtn;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        initView();
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.alert_title);
        mMessageView = (TextView) findViewById(R.id.message);

        mLeftBtn = (Button) findViewById(R.id.left_btn);
        mRightBtn = (Button) findViewById(R.id.right_btn);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        initTitleView();
        initContentView();
        initButtons();
        // Checked after initButtons because buttonCount and mOneBtn are only set there.
        if (buttonCount == 1) {
            mOneBtn.setBackgroundResource(R.drawable.buton_all_rounded);
        }

    }

    private void initTitleView() {
        if (mTitleView != null) {
            // A null title hides the title view, while an empty but non-null title still leaves it
            // visible.
            if (mTitle == null) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(mTitle);
            }
        }
    }

    private void initContentView() {
        if (mMessageView != null) {
            // The message is parsed as HTML, so markup in it is rendered and literal characters
            // such as < must be escaped; a null message stays null.
            mMessage = mMessage == null ? null : Html.fromHtml(String.valueOf(mMessage));
            mMessageView.setText(mMessage);
        }
    }

    private void initButtons() {
        // Right is processed before left, so when both are visible mOneBtn ends up as the left
        // button.
        initButtonVisibility(mRightBtn, mRightBtnLabel);
        initButtonVisibility(mLeftBtn, mLeftBtnLabel);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Stores the title only; it is applied by initTitleView when the dialog is created.
        mTitle = title;
    }

    @Override
    public void setTitle(int title) {
        setTitle(getContext().getText(title));
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setMessage(int message) {
        setMessage(getContext().getText(message));
    }

    private void initButtonVisibility(Button b, CharSequence text) {
        // Null or empty labels hide the button, and only visible buttons are counted.
        if (TextUtils.isEmpty(text)) {
            b.setVisibility(View.GONE);
        } else {
            buttonCount++;
            b.setVisibility(View.VISIBLE);
            mOneBtn = b;
        }
        b.setText(text);
    }

    public void setRightButton(CharSequence text, final OnClickListener listener) {
        mRightBtnLabel = text;
        this.mRightBtnOnClickListener = listener;

    }

    public void setRightButton(int textId, final OnClickListener listener) {
        setRightButton(getContext().getText(textId), listener);
    }

    public void setLeftButton(CharSequence text, final OnClickListener listener) {
        mLeftBtnLabel = text;
        this.mLeftBtnOnClickListener = listener;
    }

    public void setLeftButton(int textId, final OnClickListener listener) {
        setLeftButton(getContext().getText(textId), listener);
    }

    @Override
    public void onClick(View v) {
        // The listener receives this dialog and the button constant; the dialog stays open unless
        // the listener dismisses it.
        switch (v.getId()) {
        case R.id.left_btn:
            if (mLeftBtnOnClickListener != null) {
                mLeftBtnOnClickListener.onClick(this, WHICH_BUTTON_LEFT);
            }
            break;
        case R.id.right_btn:
            if (mRightBtnOnClickListener != null) {
                mRightBtnOnClickListener.onClick(this, WHICH_BUTTON_RIGHT);
            }
            break;
        default:
            break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
