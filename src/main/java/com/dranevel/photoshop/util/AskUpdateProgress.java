package com.dranevel.photoshop.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dranevel.photoshop.R;

/**
 * Asks whether to update. The caller sets the title, then R.layout.progress_askupdate as the
 * content view, then the message; the title is kept until the layout's views exist.
 */
public class AskUpdateProgress extends Dialog {

	private CharSequence title;
	private TextView askupdate_title;
	private TextView askupdate_message;
	private Button btn_update;
	private Button btn_cancel;

	public AskUpdateProgress(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		askupdate_title = (TextView) findViewById(R.id.askupdate_title);
		askupdate_message = (TextView) findViewById(R.id.askupdate_message);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		askupdate_title.setText(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		if (askupdate_title != null) {
			askupdate_title.setText(title);
		}
	}

	public void setMessage(String message) {
		askupdate_message.setText(message);
	}

	public Button getBtn_update() {
		return btn_update;
	}

	public Button getBtn_cancel() {
		return btn_cancel;
	}
}
