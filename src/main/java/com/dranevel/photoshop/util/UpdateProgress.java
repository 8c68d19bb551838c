/*
 * Shows R.layout.progress_update, which is set in the constructor so the dialog can be shown as
 * soon as it is built.
 */
package com.dranevel.photoshop.util;

import android.app.Dialog;
import android.content.Context;

import com.dranevel.photoshop.R;

/**
 * Shown while the update downloads.
 */
public class UpdateProgress extends Dialog {

	public UpdateProgress(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress_update);
	}
}
