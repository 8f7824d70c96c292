/*
 * Progress dialog that holds only a spinner. The static create factory applies the title, the
 * cancelable flag and the cancel listener, then adds a ProgressBar sized to its content. The
 * factory does not show the dialog, so the caller must call show() on the result. The class name
 * matches android.app.ProgressDialog, so imports decide which one a caller gets.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bravirio.de.R;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context,R.style.ProgressDialog);
	}
	
	public static ProgressDialog create(Context context, CharSequence title,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		
		ProgressDialog dialog = new ProgressDialog(context);
		
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        
		ProgressBar progressBar= new ProgressBar(context);	
		// WRAP_CONTENT in both directions keeps the window only as large as the spinner.
		ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(progressBar, layoutParams);
		
		return dialog;
	}
}
