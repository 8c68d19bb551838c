/*
 * Clickable text span that draws its text in a fixed dark red without underline; clicks do
 * nothing, and getClickSting returns the string given at construction.
 */
package com.dranevel.photoshop.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TextViewSpan extends ClickableSpan {
	private String clickString;
	private String id;
	private Activity ac;
	private Context context;
	public TextViewSpan(String clickString, String id) {
		this.clickString = clickString;
		this.id = id;
	}
	public String getClickSting() {
		return clickString;
	}

	@Override
	public void onClick(View widget) {
		
	}

	@Override
	public void updateDrawState(TextPaint ds) {

		ds.setColor(0xff790000);
		ds.setUnderlineText(false);
	}
	
}
