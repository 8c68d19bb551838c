/*
 * Shows a full-width panel anchored to the bottom of the screen that can only be dismissed. The
 * cancel button and the back key both call finish, which plays an exit animation.
 */
package com.dranevel.photoshop.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dranevel.photoshop.R;

public class TakePictureDialogActivity extends Activity implements View.OnClickListener{
	RelativeLayout share_view;
	private Button button_cancle;
	private static int screenHeight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.takepicturedialogactivity);
		init();
	}


	private void init() {
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		share_view = (RelativeLayout)findViewById(R.id.share_view);

		// Show the window full width at the bottom of the screen
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		// Alpha runs from 0 (clear) to 255 (opaque), so 225 leaves the panel background slightly
		// see-through.
		share_view.getBackground().setAlpha(225);
		button_cancle =(Button)findViewById(R.id.button_cancle);
		button_cancle.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so this screen leaves with dialog_exit; the 0 means no enter
		// animation for the screen underneath.
		overridePendingTransition(0,R.anim.dialog_exit);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancle:
			finish();
			break;
		}
	}

}
