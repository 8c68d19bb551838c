package com.dranevel.photoshop.util;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.me.TaActivity;

public class CustomTextView {

	/**
	 * The label followed by the note, e.g. "关注" and "(12)" give "关注(12)".
	 */
	public static void setNoteTextView(Activity act, TextView textView, String label, String note) {
		textView.setText(label + note);
	}

	/**
	 * Shows a reply as "nickname 回复 toNickname: des"; each of the two names opens that user's
	 * page (TaActivity with "uid"). tag is the caller's "comment,reply" mark, already on the view.
	 */
	public static void setTwoTextView(Activity act, TextView textView, String des,
			String nickname, String uid, String toNickname, String toUid, String tag) {
		String reply = " " + act.getString(R.string.lay_reply) + " ";
		SpannableString text = new SpannableString(nickname + reply + toNickname + ": " + des);
		int toStart = nickname.length() + reply.length();
		text.setSpan(newUserSpan(act, nickname, uid), 0, nickname.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(newUserSpan(act, toNickname, toUid), toStart, toStart + toNickname.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
	}

	private static TextViewSpan newUserSpan(final Activity act, String nickname, final String uid) {
		return new TextViewSpan(nickname, uid) {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(act, TaActivity.class);
				intent.putExtra("uid", uid);
				act.startActivity(intent);
			}
		};
	}
}
