/*
 * Lets the user edit a personal description of up to 50 characters and returns it to the caller. A
 * watcher shows how many characters are left, and tapping the counter area offers to clear the
 * text after a confirmation. The confirm button in the top bar sends the text back under the
 * INTRODUCE extra with RESULT_OK, while the back button finishes without a result.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.HeadActivity;

public class EditIntroduceActivity extends HeadActivity {
	private String introduce = "";
	private EditText introduce_editview;
	private RelativeLayout lay_num;
	private TextView editNums;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editintroduceactivity);
		initlayout();
	}

	private void initlayout() {
		introduce_editview = (EditText) findViewById(R.id.introduce_editview);
		// Caps input at 50 characters; the watcher below uses the same 50 to work out the
		// remaining count.
		introduce_editview.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		// The watcher field is set when the object is constructed, so it already exists here, but
		// editNums is not looked up until later in this method.
		introduce_editview.addTextChangedListener(watcher);
		lay_num = (RelativeLayout) findViewById(R.id.lay_num);
		lay_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear prompt appears only when the field holds something besides whitespace.
				if (!introduce_editview.getText().toString().trim().equals("")) {
					dialog();
				}
			}
		});
		editNums = (TextView) findViewById(R.id.editNums);
		initTobBar();
	}

	private void initTobBar() {
		Init(getString(R.string.personal_introduce), true);
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(getString(R.string.is_ok));
		right_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// The text is trimmed. Blank input falls back to the stored
				// description, so confirming an empty field keeps the old text instead of clearing
				// it.
				introduce = introduce_editview.getText().toString().trim();
				if (introduce.equals("")) {
					introduce = UserData.getInstance().getDes();
				}
				it.putExtra("INTRODUCE", introduce);
				setResult(Activity.RESULT_OK, it);
				finish();

			}
		});
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED and no data, so the
				// caller keeps its old description.
				finish();
			}
		});
	}
	
	private void dialog() {
		new AlertDialog.Builder(EditIntroduceActivity.this)
				.setMessage(getString(R.string.TKN_clean))
				.setPositiveButton(getString(R.string.TKN_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Clearing the field fires the watcher, so the counter goes back
								// to 50.
								introduce_editview.setText("");
							}
						})
				.setNegativeButton(getString(R.string.TKN_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {}
						}).show();
	}
	
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The null check covers text changes that happen before editNums is assigned in
			// initlayout. For example, 12 characters typed leave 50 - 12 = 38 shown.
			if (editNums != null)
				editNums.setText(String.valueOf(50 - s.length()));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
