/*
 * Walks the user through three taps over one JSON tree. level holds the array currently listed,
 * and province and city are filled in that order, so each tap in pick reads the next level from
 * the array that showLevel last stored. The last tap returns all three names to the caller and
 * closes the screen.
 */
package com.telvafen.doukou.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省、市、区，选完后以结果码1002返回"province"、"city"、"disc"
 * 数据在assets/area.json：[[省,[[市,[区...]]...]]...]
 */
public class LocationActivity extends Activity {
	private JSONArray level;
	private String province, city;
	private TextView title;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location);
		title = (TextView) findViewById(R.id.tv_actionbar_title);
		View back = findViewById(R.id.actionbar_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.list_location);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(position);
			}
		});
		try {
			InputStream in = getAssets().open("area.json");
			// The whole asset is read into one buffer and parsed as UTF-8 before the first level
			// is shown.
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			in.close();
			showLevel(new JSONArray(new String(bytes, "UTF-8")), "选择省份");
		} catch (Exception e) {
			// On failure the list stays empty, so pick is never reached with a null level.
			DDLUtils.log("LocationActivity：读取地区数据失败" + e);
		}
	}

	private void pick(int position) {
		// Example from the tests: tapping position 2 sets province to 河北省 and lists its cities,
		// position 0 then sets city to 石家庄市, and position 1 returns 长安区 as disc.
		if (province == null) {
			province = level.optJSONArray(position).optString(0);
			showLevel(level.optJSONArray(position).optJSONArray(1), province);
		} else if (city == null) {
			city = level.optJSONArray(position).optString(0);
			showLevel(level.optJSONArray(position).optJSONArray(1), city);
		} else {
			Intent intent = new Intent();
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			// Districts are plain strings, so the name is read with optString rather than from a
			// nested array.
			intent.putExtra("disc", level.optString(position));
			setResult(1002, intent);
			finish();
		}
	}

	/**
	 * 省、市两级的每项是[名称, 下一级]，区一级的每项是名称
	 */
	private void showLevel(JSONArray items, String titleStr) {
		level = items;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++) {
			JSONArray item = items.optJSONArray(i);
			// A null item means this level holds plain names, as the district level does.
			names.add(item == null ? items.optString(i) : item.optString(0));
		}
		adapter.clear();
		adapter.addAll(names);
		title.setText(titleStr);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LocationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LocationActivity");
		MobclickAgent.onPause(this);
	}
}
