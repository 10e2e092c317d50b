/*
 * Shows the account's total, frozen and usable balance plus a list of money records, all fetched
 * from the server. onCreateView builds the view once and caches it: it adds three list headers and
 * the adapter, finds the text views, then requests the data. The Volley response parses the JSON,
 * fills the three amounts and replaces moneylistData, which the adapter reads. Tapping the first
 * header opens the withdraw screen when the usable amount is above zero. Coming back with result
 * code 99 requests the data again, and a top tab appears once the list scrolls past the second
 * header.
 */
package com.telvafen.doukou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.Activity.user.WithDrawActivity;
import com.telvafen.doukou.mode.Balance;
import com.telvafen.doukou.mode.BalanceData;
import com.telvafen.doukou.mode.Moneylist;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends Fragment {

	/**
	 * Root view built on the first onCreateView and returned as-is afterwards, so headers, adapter
	 * and listeners are set up only once per fragment instance.
	 */
	private View inflate;
	private ListView balanceList;
	private BalanceAdapter adapter;
	private TextView textTotalMoney;
	private TextView textFreezeMoney;
	private TextView textUseMoney;
	private View layoutLoading;
	private View topTab;
	/**
	 * Usable amount from the latest response. The header click reads it to decide whether
	 * withdrawal is allowed and passes it on as USE_MONEY. It stays 0 until a response arrives, so
	 * an early tap shows the no-balance toast.
	 */
	private double useMoney;
	List<Moneylist> moneylist = new ArrayList<Moneylist>();
	/**
	 * Rows shown by the adapter. Only the balance response fills it, replacing its contents each
	 * time.
	 */
	List<Moneylist> moneylistData=new ArrayList<Moneylist>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == inflate) {
			inflate = View.inflate(getActivity(), R.layout.fragment_balance,
					null);
			// Order matters: the adapter and text views must exist before initData's response
			// callback writes to them.
			initBbalanceList(inflate);
			initUI(inflate);
			initData();
		}
		return inflate;

	}

	private void initUI(View inflate) {

		layoutLoading = inflate.findViewById(R.id.layout_load);
		textTotalMoney = (TextView) inflate.findViewById(R.id.tv_total_money);
		textFreezeMoney = (TextView) inflate.findViewById(R.id.tv_freeze_money);
		textUseMoney = (TextView) inflate.findViewById(R.id.tv_use_money);

	}

	private void initData() {
		DDLApi.getBalance(getActivity(), new VolleyListener() {

			@Override
			public void onResponse(String response) {
				DDLUtils.log("余额arg0:" + response);
				Balance bResult = GsonUtils.parseJSON(response, Balance.class);
				if (bResult == null) {
					return;
				}
				BalanceData bData = bResult.getData();	
				String bTotalMoneyString = bData.getMoney() + "";
				useMoney=bData.getUseMoney();
				String bFreezeMoneyString = bData.getFreezeMoney() + "";
				
				textTotalMoney.setText(bTotalMoneyString + "元");
				textFreezeMoney.setText(bFreezeMoneyString + "元");
				textUseMoney.setText(String.valueOf(useMoney)+"元  >");
				
				List<Moneylist> moneylist = bData.getMoneylist();
				// replace the list so a refresh does not duplicate entries
				moneylistData.clear();
				moneylistData.addAll(moneylist);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					DDLUtils.toastShort(getActivity(),
							getActivity().getString(R.string.http_fail_toast));
				}

			}
		});
	}

	private void initBbalanceList(View view) {

		balanceList = (ListView) view.findViewById(R.id.list_balance);
		View headerView1 = View.inflate(getActivity(),
				R.layout.headerview_balance, null);
		View headerView2 = View.inflate(getActivity(),
				R.layout.headerview_balance2, null);
		View headerView3 = View.inflate(getActivity(),
				R.layout.headerview_balance3, null);

		topTab = view.findViewById(R.id.balance_toptab);

		// Headers take list positions 0 to 2, ahead of the adapter rows. The click and scroll
		// listeners rely on these positions.
		balanceList.addHeaderView(headerView1);
		balanceList.addHeaderView(headerView2);
		balanceList.addHeaderView(headerView3);
		adapter = new BalanceAdapter();
		balanceList.setAdapter(adapter);

		balanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Position 0 is the first header, not a money record. Taps on the other headers
				// and on records do nothing.
				if (position == 0) {
					if (useMoney > 0) {
						Intent intent = new Intent(getActivity(),
								WithDrawActivity.class);
						intent.putExtra("USE_MONEY", useMoney);
						startActivityForResult(intent, 0);
					} else {
						DDLUtils.toastLong(getActivity(), "抱歉，您没有可提现余额。");
					}
				}
			}
		});

		balanceList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Shows the tab once the third header (position 2) or any later row is at the top,
				// for example firstVisibleItem 2 or 5. At 0 or 1 the tab hides again.
				if (firstVisibleItem >= 2) {
					topTab.setVisibility(View.VISIBLE);
				} else {
					topTab.setVisibility(View.GONE);
				}
			}
		});

	}

	private class BalanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return moneylistData.size();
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
			Moneylist blist;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_banlance_listview, null);
			}
			TextView fralendyTime = (TextView) convertView
					.findViewById(R.id.tv_balance_frendlytime);
			TextView addTime = (TextView) convertView
					.findViewById(R.id.tv_balance_addtime);
			TextView type = (TextView) convertView
					.findViewById(R.id.tv_balance_type);
			TextView money = (TextView) convertView
					.findViewById(R.id.tv_balance_money_change);
			TextView status = (TextView) convertView
					.findViewById(R.id.tv_balance_status);

			if (moneylistData.size() > 0) {
				// Positions passed to the adapter do not count the headers, so position 0 here is
				// the first money record.
				blist = moneylistData.get(position);
				fralendyTime.setText(blist.getFrendlyTime());
				addTime.setText(blist.getAddTime());
				type.setText(blist.getType());
				money.setText(blist.getMoney() + "元");
				status.setText(blist.getStatus());
			}
			return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 reloads the balance. The request code is not checked.
		if (resultCode == 99) {
			DDLUtils.log("提现后返回，网络刷新数据");
			initData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause, and both calls must use the same page
		// name.
		MobclickAgent.onPageStart("BalanceFragment");
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BalanceFragment");
		
	}

}
