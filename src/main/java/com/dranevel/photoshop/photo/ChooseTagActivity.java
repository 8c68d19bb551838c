/*
 * Lets the user choose at most three tags, by tapping one of sixteen preset labels or typing one,
 * and keeps them in the app-wide MyApplication object, not in the result intent. Index i ties the
 * view textviewarray.get(i) to the label meifa_all_array[i] and to the flag iconarray.get(i),
 * which is "0" until that preset is picked and "1" after. Every pick goes through picktag, which
 * appends to choosetag and adds a grey chip to tag_vessel. Confirming finishes with RESULT_OK and
 * keeps both shared lists; the back button or back key clears both when any tag was chosen.
 */
package com.dranevel.photoshop.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.FlowLayout;
import com.dranevel.photoshop.util.MyApplication;

import java.util.ArrayList;

public class ChooseTagActivity extends HeadActivity{

	private Button addtag_button;
	private EditText edit_tag;
	private RadioGroup radio_group;
	private RelativeLayout tag_view;
	private FlowLayout tag_vessel;
	/**
	 * Filled in initlayout in a fixed order; a view's position here is the index its click
	 * listener uses for both the label and the iconarray flag.
	 */
	private ArrayList<TextView> textviewarray = new ArrayList<TextView>();
	
	public static String filename;
	/**
	 * Sixteen labels, one per preset view; entry i is the tag added when textviewarray.get(i) is
	 * tapped, so this order must match the order of the adds in initlayout.
	 */
	public static final String[] meifa_all_array = new String[] { "晒货", "灌水", "美白", "彩妆", "美甲", "美发", "护肤",
            "自拍", "旅行", "美食", "洁面", "祛痘", "洗面奶", "面膜", "眼霜", "减肥"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosetagactivity);
		initlayout();
	}

	// 头部标题栏
	private void initTobBar() {
		Init(getString(R.string.choose_tags_meijia), true);
		// right_textview and button_back are fields inherited from HeadActivity; the right one
		// serves as the confirm action.
		right_textview.setVisibility(View.GONE);
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(R.string.TKN_sure);

		button_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying both shared lists means the caller finds no tags, and with no setResult
				// call the result stays RESULT_CANCELED. Clearing iconarray too lets the next
				// visit append fresh "0" flags at indices 0–15.
				if(MyApplication.getInstance().choosetag.size()>0){
					MyApplication.getInstance().choosetag.clear();
					MyApplication.getInstance().iconarray.clear();
				}
				finish();
			}
		});
		right_textview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intent carries no extras; the caller reads the picked tags from
				// MyApplication.getInstance().choosetag.
				Intent it = new Intent();
				ChooseTagActivity.this.setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key does the same discard as button_back before closing.
		case KeyEvent.KEYCODE_BACK:
			if(MyApplication.getInstance().choosetag.size()>0){
				MyApplication.getInstance().choosetag.clear();
				MyApplication.getInstance().iconarray.clear();
			}
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initlayout() {
		initTobBar();
		getLayoutInflater();
		edit_tag = (EditText) findViewById(R.id.edit_tag);
		addtag_button = (Button) findViewById(R.id.addtag_button);
		tag_view = (RelativeLayout) findViewById(R.id.tag_view);
		tag_vessel = (FlowLayout) findViewById(R.id.tag_vessel);
		// The ids are added as 001–012 then 301–304, which makes them indices 0–15 to match
		// meifa_all_array.
		textviewarray.add((TextView) findViewById(R.id.tag_001_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_002_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_003_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_004_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_005_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_006_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_007_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_008_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_009_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_010_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_011_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_012_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_301_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_302_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_303_textview));
		textviewarray.add((TextView) findViewById(R.id.tag_304_textview));

		addtag_button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The limit of three is checked before the text is read, so a full list shows the
				// toast whatever was typed. An empty field is ignored; anything else, even spaces
				// only, is added. The field is cleared before picktag so the next entry starts
				// empty.
				if(MyApplication.getInstance().choosetag.size()<3){
					String tagstring = edit_tag.getText().toString();
					if (!tagstring.equals("")) {
						edit_tag.setText("");
						picktag(tagstring);
					}
				}else{
					showToast(R.string.choose_tagnum);
				}
				
			}
		});
		// One "0" flag is appended per view, so with 16 views iconarray gains 16 entries. The
		// listeners read indices 0–15 directly, which matches these flags when iconarray was empty
		// on entry.
		for (int i = 0; i < textviewarray.size(); i++) {
			MyApplication.getInstance().iconarray.add("0");
		}
		// Every preset listener follows this pattern. A tap when the flag is already "1" does
		// nothing, so a preset cannot be added twice or unpicked here. Example: with two tags
		// chosen, tapping view 0 sets its flag to "1", gives it the register_button_shape
		// background and picks its label, making three; a tap on any other view still at "0" then
		// shows the choose_tagnum toast and leaves its flag unchanged.
		textviewarray.get(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(0).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(0, "1");
						textviewarray.get(0).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[0]);
					}else{
						showToast(R.string.choose_tagnum);
					}
					
				}
			}
		});
		// Views 1 to 15 repeat the view 0 listener with only the index changed; within a listener
		// the index must agree in all four places: flag read, flag set, view and label.
		textviewarray.get(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(1).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(1, "1");
						textviewarray.get(1).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[1]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(2).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(2, "1");
						textviewarray.get(2).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[2]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(3).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(3, "1");
						textviewarray.get(3).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[3]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(4).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(4, "1");
						textviewarray.get(4).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[4]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(5).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(5, "1");
						textviewarray.get(5).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[5]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(6).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(6, "1");
						textviewarray.get(6).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[6]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(7).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(7, "1");
						textviewarray.get(7).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[7]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(8).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(8).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(8, "1");
						textviewarray.get(8).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[8]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(9).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(9).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(9, "1");
						textviewarray.get(9).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[9]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(10).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(10).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(10, "1");
						textviewarray.get(10).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[10]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(11).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(11).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(11, "1");
						textviewarray.get(11).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[11]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(12).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(12).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(12, "1");
						textviewarray.get(12).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[12]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(13).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(13).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(13, "1");
						textviewarray.get(13).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[13]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		textviewarray.get(14).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(14).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(14, "1");
						textviewarray.get(14).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[14]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
		// Index 15 is the last entry of both textviewarray and meifa_all_array; another preset
		// needs a label, an id add and a listener with the next index.
		textviewarray.get(15).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().iconarray.get(15).equals("0")){
					if(MyApplication.getInstance().choosetag.size()<3){
						MyApplication.getInstance().iconarray.set(15, "1");
						textviewarray.get(15).setBackgroundResource(R.drawable.register_button_shape);
						picktag(meifa_all_array[15]);
					}else{
						showToast(R.string.choose_tagnum);
					}
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void AddTag(String tag, int position) {
		TextView mTag = new TextView(this);
		mTag.setText("  " + tag + "    ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(18);
		mTag.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_tag_hui_bg));
		mTag.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT,80);
		params.setMargins(0, 10, 20, 10);
		tag_vessel.addView(mTag, position, params);
		
	}
	/**
	 * The new chip goes after the chips this screen shows, so they show in the order they were
	 * picked here.
	 */
	private void picktag(String tag) {
		MyApplication.getInstance().choosetag.add(tag);
		AddTag(tag,tag_vessel.getChildCount());
		// The tag area becomes visible with the first pick; nothing in this class hides it again.
		tag_view.setVisibility(View.VISIBLE);
	}

	/**
	 * Linear search of choosetag with String.equals, stopping at the first match; an empty list
	 * gives false. tag must not be null, since equals is called on it.
	 */
	private boolean findtag(String tag) {
		boolean find=false;
		if((MyApplication.getInstance().choosetag.size())!=0){
			for(int i=0;i<MyApplication.getInstance().choosetag.size();i++){
				if(tag.equals(MyApplication.getInstance().choosetag.get(i))){
					find=true;
					break;
				}
			}
		}
		return find;
	}
}
