/*
 * Shows the user's doubi exchange orders in a list, with their doubi total above it. onCreate
 * builds the action bar and the list adapter first, then initData fires two independent requests
 * through DDLApi, whose replies may arrive in either order. Order replies are parsed and appended
 * to orderData, which the inner Adapter reads for its count and rows, and the total reply fills
 * the score text. Tapping the points-mall entry returns a result to the caller instead of opening
 * a screen.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.DoubiOrder;
import com.telvafen.doukou.mode.DoubiOrderDatum;
import com.telvafen.doukou.mode.DoubiScore;
import com.telvafen.doukou.mode.DoubiScoreData;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.UILUtils;
import com.drarenor.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class DoubiOrderActivity extends Activity {

	private Context ctx;
	private TextView totalDoubi;
	private Adapter adapter;
	/**
	 * Backing list for the adapter; it is only appended to, so each successful order reply adds
	 * its items after any already shown.
	 */
	List<DoubiOrderDatum> orderData = new ArrayList<DoubiOrderDatum>();
	List<DoubiOrderDatum> data = new ArrayList<DoubiOrderDatum>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doubi_order);
		
		ctx = this;
		totalDoubi = (TextView) findViewById(R.id.tv_total_score);
		
		initActionbar();
		// This must run before initData so the adapter is set by the time the order reply calls
		// notifyDataSetChanged.
		initList();
		
		initData();
	}
	
	private void initData() {
		DDLApi.getDoubiOrder(ctx, new VolleyListener() {
			
			@Override
			public void onResponse(String arg0) {
				DDLUtils.log("豆币订单：" + arg0);
				DoubiOrder parseJSON = GsonUtils.parseJSON(arg0, DoubiOrder.class);
				// A reply that fails to parse leaves the list unchanged and shows no message; only
				// network errors show a toast.
				if (parseJSON == null) {
					return;
				}
				
				// 获取数据
				List<DoubiOrderDatum> data = parseJSON.getData();
				orderData.addAll(data);
				// This makes the ListView query getCount again, which now includes the appended
				// items.
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DDLUtils.toastShort(ctx, getString(R.string.http_fail_toast));
			}
		});
		
		DDLApi.getDoubi(ctx, new VolleyListener() {
			
			@Override
			public void onResponse(String arg0) {
				DDLUtils.log("获取积分：" + arg0);
				DoubiScore doubiScore = GsonUtils.parseJSON(arg0, DoubiScore.class);
				if (doubiScore == null) {
					return;
				}
				DoubiScoreData doubiData = doubiScore.getData();
				DDLUtils.log("data：" + doubiData.toString());
				Integer total = doubiData.getTotal();
				// Concatenating with an empty string converts the Integer to its text form, e.g.
				// 120 becomes "120", so the int overload of setText, which takes a resource id, is
				// not used.
				totalDoubi.setText("" + total);
				
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DDLUtils.toastShort(ctx, getString(R.string.http_fail_toast));
			}
		});
		
	}

	private void initList() {
		ListView list = (ListView) findViewById(R.id.list_doubi_order);
		adapter = new Adapter();
		list.setAdapter(adapter);
		
	}

	private void initActionbar() {
		((TextView) findViewById(R.id.tv_actionbar_title)).setText("豆币订单");
		findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.layout_doubi_order_score_mall: // 积分商城
			Intent intent = new Intent();
			intent.putExtra("main_index", 3);
			// The caller receives result code 1204 with main_index 3 in the intent; this screen
			// then closes, leaving the caller to act on them.
			setResult(1204, intent); // 跳转到主界面的积分商城
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DoubiOrderActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DoubiOrderActivity");
		MobclickAgent.onPause(this);
	}
	
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in; every field below is set
			// on each call, so a reused row never keeps another order's values.
			if( null == convertView ) {
				convertView = View.inflate(ctx, R.layout.item_doubi_order_list, null);
			}
			
			((TextView) convertView.findViewById(R.id.tv_user_score_text)).setText("消耗豆币：");
			
			DoubiOrderDatum doubiOrder = orderData.get(position);
			
			TextView name = (TextView) convertView.findViewById(R.id.tv_doubi_order_name);
			TextView time = (TextView) convertView.findViewById(R.id.tv_doubi_order_time);
			TextView score = (TextView) convertView.findViewById(R.id.tv_user_score);
			TextView statue = (TextView) convertView.findViewById(R.id.tv_doubi_order_statue);
			ImageView image = (ImageView) convertView.findViewById(R.id.image_doubi_order);
			
			name.setText(doubiOrder.getGoodsName());
			time.setText(doubiOrder.getExchangeTime());
			score.setText(doubiOrder.getScore());
			statue.setText(doubiOrder.getStatus());
			
			UILUtils.displayImageNoAnim(doubiOrder.getProductImg(), image);
				
			return convertView;
		}
	
	}
	
}
