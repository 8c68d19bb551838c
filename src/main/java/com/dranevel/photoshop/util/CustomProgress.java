package com.dranevel.photoshop.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dranevel.photoshop.R;

/**
 * Waiting dialog. The caller sets R.layout.progress_custom as its content view, then the
 * message.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(String message) {
		TextView progress_message = (TextView) findViewById(R.id.progress_message);
		progress_message.setText(message);
	}
}
