/*
 * Shows one shared dialog with a text note, held in static fields, so repeated ShowDialog calls
 * reuse that dialog and only change its text. DestoryDialog dismisses the dialog and clears the
 * reference, so the next ShowDialog builds a new dialog with the context it is given.
 */
package com.letv.kaka.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.letv.kaka.R;

public class RecordTipDialog extends Dialog{

	private static Dialog myDialog = null;
	private static TextView mTextView = null;
	
	public RecordTipDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static void setNote(Context context, TextView textview, String notes){
		textview.setText(notes);
	}
	
	public static void ShowDialog(Context context, String notes){
		if(myDialog == null){
			myDialog = new Dialog(context, R.style.RecordTopDialogStyle);
			View dialogView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
			mTextView = (TextView) dialogView.findViewById(R.id.toast_tv);
			myDialog.setContentView(dialogView);
		}
		setNote(context, mTextView, notes + "");
		myDialog.show();
	}
	
	public static void DestoryDialog(){
		if(myDialog != null ){
			myDialog.dismiss();
			myDialog = null;
		}
	}
	
}
