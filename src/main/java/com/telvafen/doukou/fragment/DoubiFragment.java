/*
 * Shows a score total and a history of score changes loaded from the server. onCreateView builds
 * and caches the view once, setting up two list headers, the adapter, an exchange button and a
 * scroll listener before requesting the data. The response sets the total and replaces scoreData,
 * which the adapter reads. The exchange button hands a result back to the activity that started
 * the host and closes the host. Any result returned to this fragment reloads the data.
 */
package com.telvafen.doukou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.DoubiScore;
import com.telvafen.doukou.mode.DoubiScoreData;
import com.telvafen.doukou.mode.DoubiScoreList;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class DoubiFragment extends Fragment {

	/**
	 * Cached root view, so a later onCreateView returns it without rebuilding or reloading.
	 */
	private View inflate;
	private doubiAdapter adapter;

	/**
	 * Rows shown by the adapter. Each response clears and refills it.
	 */
	List<DoubiScoreList> scoreData = new ArrayList<DoubiScoreList>();
	/**
	 * Last list taken from a response. It may be null, and then scoreData stays empty.
	 */
	List<DoubiScoreList> list = new ArrayList<DoubiScoreList>();
	DoubiScoreData data = new DoubiScoreData();
	private TextView totalDoubi;
	private View topTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == inflate) {
			inflate = View.inflate(getActivity(), R.layout.fragment_doubi, null);
			initUI(inflate);
			initData();
		}
		return inflate;
	}

	private void initUI(View inflate) {

		ListView doubiList = (ListView) inflate.findViewById(R.id.list_doubi);
		
		topTab=inflate.findViewById(R.id.doubi_top_tab);
		
		View headeView1 = View.inflate(getActivity(),
				R.layout.headerview_doubi1, null);
		View headeView2 = View.inflate(getActivity(),
				R.layout.headerview_doubi2, null);
		// The two headers occupy list positions 0 and 1, before any score row.
		doubiList.addHeaderView(headeView1);
		doubiList.addHeaderView(headeView2);

		totalDoubi = (TextView) inflate.findViewById(R.id.tv_doubi_total);
		adapter = new doubiAdapter();
		doubiList.setAdapter(adapter);

		inflate.findViewById(R.id.exchange_score).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns main_index 3 with result code 1204 to whatever started the host
						// activity, then finishes the host.
						Intent intent = new Intent();
						intent.putExtra("main_index", 3);
						getActivity().setResult(1204, intent); // 1204代表exchange_score
						getActivity().finish();
					}
				});

		doubiList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The tab appears as soon as the first header scrolls off (firstVisibleItem 1 or
				// more) and hides again when the list is back at the top.
				if(firstVisibleItem>=1){
					topTab.setVisibility(View.VISIBLE);
				}else{
					topTab.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {
		DDLApi.getDoubi(getActivity(), new VolleyListener() {

			@Override
			public void onResponse(String response) {
				DDLUtils.log("获取积分：" + response);
				// Any parse failure or missing data ends in a toast. The score list and total
				// keep their previous values. A missing list is an empty history.
				try {
					DoubiScore s = GsonUtils.parseJSON(response, DoubiScore.class);
					DoubiScoreData data = s.getData();
					DDLUtils.log("data：" + data.toString());
					Integer total = data.getTotal();
					totalDoubi.setText(total + "");
					list = data.getList();
					// replace the list so a refresh does not duplicate entries
					scoreData.clear();
					if (list != null) {
						scoreData.addAll(list);
					}
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					DDLUtils.toastShort(getActivity(),
							"这边一个莫名奇妙的BUG");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});

	}

	private class doubiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scoreData.size();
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
			View inflate = View.inflate(getActivity(),
					R.layout.item_doubi_listview, null);
			TextView addTime = (TextView) inflate
					.findViewById(R.id.tv_doubi_addtime);
			TextView frendlytime = (TextView) inflate
					.findViewById(R.id.tv_doubi_frendlytime);
			TextView change = (TextView) inflate
					.findViewById(R.id.tv_doubi_change);
			TextView type = (TextView) inflate
					.findViewById(R.id.tv_doubi_type);
			// Positions here do not count the two headers, so position 0 is the first score entry.
			if (scoreData.size() > 0) {
				addTime.setText(scoreData.get(position).getAddTime());
				frendlytime.setText(scoreData.get(position).getFrendlyDate());
				change.setText(scoreData.get(position).getScore());
				type.setText(scoreData.get(position).getType());
			}
			return inflate;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every returning result, whatever the request or result code.
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause under the same name.
		MobclickAgent.onPageStart("DoubiFragment");
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DoubiFragment");
		
	}
}
