/*
 * Shows the about-us page under the shared title bar set up by Init, with the back button enabled.
 */
package com.dranevel.photoshop.set;

import android.os.Bundle;
import android.view.View;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.main.HeadActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends HeadActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutusactivity);
		Init(getString(R.string.about_us_title), true);
		// The back button only closes this screen and does nothing else.
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
