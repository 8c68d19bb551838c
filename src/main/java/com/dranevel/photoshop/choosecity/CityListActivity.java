/*
 * Shows the names from the city_array resource as a plain list. Tapping a row returns that name to
 * the caller under the "CITY" extra with RESULT_OK and closes the screen, while the back button
 * closes it without setting a result.
 */
package com.dranevel.photoshop.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.main.HeadActivity;

/**
 * 选择城市，选中的城市以 "CITY" 返回
 */
public class CityListActivity extends HeadActivity {

	private ListView city_listview;
	/**
	 * Kept as a field so the click listener can turn a row position back into the same array the
	 * adapter was built from.
	 */
	private String[] citys;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylistactivity);
		initTobBar();
		initlayout();
	}

	private void initTobBar() {
		Init(getString(R.string.choose_city_title), true);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initlayout() {
		citys = getResources().getStringArray(R.array.city_array);
		city_listview = (ListView) findViewById(R.id.city_listview);
		city_listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, citys));
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				// The position is the array index, because the adapter was built from citys and
				// this screen adds no header row.
				it.putExtra("CITY", citys[position]);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		});
	}
}
