/*
 * Lets the user enter a nickname and returns it to the caller under the NICKNAME extra with
 * RESULT_OK when the confirm button in the top bar is tapped. The back button just finishes.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.HeadActivity;

public class EditNickNameActivity extends HeadActivity {

	private String nickname = "";
	private EditText nickname_editview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editnicknameactivity);
		initlayout();
	}

	private void initlayout() {
		nickname_editview = (EditText) findViewById(R.id.nickname_editview);
		initTobBar();
	}

	private void initTobBar() {
		Init(getString(R.string.nickname_string), true);
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(getString(R.string.is_ok));
		right_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// The nickname is trimmed. Blank input falls back to the stored
				// nickname, so it is never cleared from here.
				nickname = nickname_editview.getText().toString().trim();
				if (nickname.equals("")) {
					nickname = UserData.getInstance().getNickname();
				}
				it.putExtra("NICKNAME", nickname);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		});
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED and no data, and
				// the caller reads a nickname only when data is present, so the old nickname
				// stays.
				finish();
			}
		});
	}
}
