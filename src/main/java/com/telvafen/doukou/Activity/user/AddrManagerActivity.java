/*
 * Lists the user's saved shipping addresses and routes to the add and edit screens.
 * DDLApi.getAddrs fills the shared addrList, which the inner BaseAdapter reads directly, so each
 * change to the list is followed by notifyDataSetChanged. Tapping a row opens AddrUpdateActivity
 * with that address as a serializable extra, and the add button opens AddAddrActivity. When a
 * child returns 1001, 1061 or 1062, the list is cleared and fetched again. Leaving through either
 * back path returns 1205.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.AddrManager;
import com.telvafen.doukou.mode.AddrManagerDatum;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class AddrManagerActivity extends StateAcitivity {

	private AddrManagerAdapter adapter;

	/**
	 * The adapter's backing store; it is only appended to by initAddrData and is emptied before
	 * each reload.
	 */
	List<AddrManagerDatum> addrList = new ArrayList<AddrManagerDatum>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_manager);
		initLoadView(R.id.layout_loading, R.id.layout_fail);
		// The loading state is shown before the request starts, and the callbacks move it to ok or
		// fail.
		stateUtils.setLoading();
		initTitle();
		// The request is sent before initList creates the adapter. Volley delivers the response
		// later on the main thread, so adapter is already set when onResponse uses it.
		initAddrData();
		initList();
	}

	private void initList() {
		ListView addrManagerList = (ListView) findViewById(R.id.list_addr_manager);
		adapter = new AddrManagerAdapter();
		addrManagerList.setAdapter(adapter);
		addrManagerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AddrManagerActivity.this, AddrUpdateActivity.class);
				// The position indexes addrList directly, which matches the rows because getCount
				// returns the list's size.
				AddrManagerDatum intentAddr = addrList.get(position);
				// The extra key is shared with AddrUpdateActivity, which reads it back with
				// getSerializableExtra.
				intent.putExtra("INTENT_SOUJIE_URL", intentAddr);
				startActivityForResult(intent, 0);
				
			}
		});
	}

	private void initAddrData() {
		DDLApi.getAddrs(this, new VolleyListener() {

			public void onResponse(String response) {
				DDLUtils.log("地址管理列表："+ response);
				AddrManager parseJSON = GsonUtils.parseJSON(
						response, AddrManager.class);
				// A null parse result is treated the same as a network failure.
				if (parseJSON == null) {
					stateUtils.setFail();
					return;
				}
				List<AddrManagerDatum> data = parseJSON.getData();
				// addAll appends, so the list must be cleared before a reload or the rows would
				// repeat; onActivityResult does this.
				addrList.addAll(data);
				DDLUtils.log("获取地址后addrList:"+addrList.toString());
				adapter.notifyDataSetChanged();
				stateUtils.setOk();
			}

			public void onErrorResponse(VolleyError error) {
				stateUtils.setFail();
				DDLUtils.toastLong(AddrManagerActivity.this,
						"获取地址失败，请检查您的网络。");
			}
		});

	}

	private void initTitle() {
		((TextView) findViewById(R.id.tv_actionbar_title)).setText("地址管理");
		findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				setResult(1205);
				finish();
				break;
			case R.id.btn_add_addr:
				startActivityForResult(new Intent(this, AddAddrActivity.class),
						0);
				break;
		}
	}

	/**
	 * Handles the back key itself to set 1205 before finishing, then still passes the event to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1205);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class AddrManagerAdapter extends BaseAdapter {

		public int getCount() {
			return addrList.size();
		}

		/**
		 * Rows and clicks read addrList by position rather than through getItem or getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when one is given and inflates only for new rows. Every view is
		 * rewritten below, so recycled rows show no stale data.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AddrManagerActivity.this,
						R.layout.item_addr_manager_listview, null);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.tv_name_addr_list);
			TextView phone = (TextView) convertView
					.findViewById(R.id.tv_phone_addr_list);
			TextView addr = (TextView) convertView
					.findViewById(R.id.tv_addr_total_list);
			TextView defaultAddr = (TextView) convertView
					.findViewById(R.id.tv_default_addr);
			if (!(addrList.size() <= 0)) {
				name.setText(addrList.get(position).getName());
				phone.setText(addrList.get(position).getPhone());
				// The default badge shows only for the exact string "1"; any other value,
				// including null, hides it.
				if ("1".equals(addrList.get(position).getIsDefault())) {
					defaultAddr.setVisibility(View.VISIBLE);
				} else {
					defaultAddr.setVisibility(View.GONE);
				}
				// Joins province, city, area and street address with single spaces, for example "A
				// B C D".
				addr.setText(addrList.get(position).getProvince() + " "
						+ addrList.get(position).getCity() + " " + addrList.get(position).getArea() + " "+ addrList.get(position).getAddress());
			}
			return convertView;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// reload the list after an address was added, updated or deleted
		if (resultCode == 1001 || resultCode == 1061 || resultCode ==1062) {
			// Clearing and notifying first keeps the list view from showing stale rows while the
			// new request is in flight.
			addrList.clear();
			adapter.notifyDataSetChanged();
			DDLUtils.log("清空完之后的addrList:"+addrList.toString());
			stateUtils.setLoading();
			initAddrData();
			// This log runs before the asynchronous response arrives, so it still prints the empty
			// list.
			DDLUtils.log("重新加载地址后的addrList:"+addrList.toString());
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddrManagerActivity");
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddrManagerActivity");
		MobclickAgent.onPause(this);
	}
}
