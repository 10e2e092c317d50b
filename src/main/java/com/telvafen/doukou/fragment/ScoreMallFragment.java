/*
 * Shows a list of goods that can be exchanged for points. onCreateView builds the view once, and
 * initData fetches goods JSON over HTTP, parses it into ScoreDatum items and appends them to
 * scoreData, which the inner adapter reads for its count and rows. Each row shows the name,
 * points, a struck-through original price in yuan, the stock and an image. Its button opens the
 * goods detail screen with the item id, or opens login when the user is not logged in. The fail
 * layout's reload button hides that layout, shows the wait layout and calls initData again.
 */
package com.telvafen.doukou.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.Activity.ScoregoodsActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.mode.ScoreDatum;
import com.telvafen.doukou.mode.ScoreGoodsList;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.SpUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.UILUtils;
import com.drarenor.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class ScoreMallFragment extends Fragment {

	/**
	 * Error layout shown when the request fails; its reload button starts loading again.
	 */
	private View viewFail;
	private ScoremallAdapter scoremallAdapter;
	private View view;
	private View waitLayout;
	private TextView buynowTv;
	/**
	 * getView sets this for the row being bound and copies it into rowInStock right after, so the
	 * last row bound decides its value.
	 */
	private boolean isStock;
	/**
	 * Shared by the network callback that appends to it and the adapter that reads its size and
	 * items; each successful load adds to the entries already present.
	 */
	List<ScoreDatum> scoreData = new ArrayList<ScoreDatum>();
	private String intentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls, so returning to the fragment reuses the
		// inflated layout and the loaded data without requesting again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_score_mall, null);
			initActionBar(view);
			waitLayout = view.findViewById(R.id.layout_wait);
			initList(inflater);
			viewFail = view.findViewById(R.id.layout_fail);
			viewFail.findViewById(R.id.btn_reload).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewFail.setVisibility(View.GONE);
							waitLayout.setVisibility(View.VISIBLE);
							initData();
						}
					});
			// First load; the wait layout stays visible until a non-empty response arrives.
			initData();
		}
		return view;
	}

	// 初始化listview
	private void initList(LayoutInflater inflater) {
		ListView scoremallListview = (ListView) view
				.findViewById(R.id.listview_scoremall);
		View scoremallHeaderView = inflater.inflate(
				R.layout.headerview_scoremall, null);
		// The header is added before setAdapter, the order older ListView versions require for
		// addHeaderView.
		scoremallListview.addHeaderView(scoremallHeaderView);
		scoremallAdapter = new ScoremallAdapter();
		scoremallListview.setAdapter(scoremallAdapter);
		// Row clicks do nothing; only each row's buy button navigates.
		scoremallListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	// 初始化actionbar相关信息
	private void initActionBar(View view) {
		TextView title = (TextView) view.findViewById(R.id.tv_actionbar_title);
		title.setText("积分商城");

	}

	private void initData() {
		HTTPUtils.get(getActivity(), "http://api.mall.example/v2/score/getgoodsscore.json",
				new VolleyListener() {

					private List<ScoreDatum> scoreDatumList;

					@Override
					public void onResponse(String response) {
						ScoreGoodsList scoreGoodsList = GsonUtils.parseJSON(
								response, ScoreGoodsList.class);
						scoreDatumList = scoreGoodsList.getData();
						scoreData.addAll(scoreDatumList);
						DDLUtils.log("scoreData:" + scoreData.size());
						scoremallAdapter.notifyDataSetChanged();
						// An empty list leaves the wait layout showing, since only a response with
						// at least one item hides it.
						if (scoreDatumList.size() > 0) {
							waitLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the fail layout is shown; the wait layout keeps its current
						// visibility.
						viewFail.setVisibility(View.VISIBLE);
					}
				});
	}

	public class ScoremallAdapter extends BaseAdapter {
		TextView scoreGoodsName;
		TextView scores;
		TextView pPrice;
		TextView stock;
		ImageView imageScoreProduct;

		@Override
		public int getCount() {
			// The header is not counted here; ListView places it above the rows, so adapter
			// position 0 is the first goods item.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows are reused, so every widget is looked up and bound again below on each
			// call.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_scoremall_listview, null);
			}
			// These fields hold whichever row was bound last, so the click listener relies on the
			// captured position and rowInStock instead.
			buynowTv = (TextView) convertView.findViewById(R.id.tv_buy_now);
			scoreGoodsName = (TextView) convertView
					.findViewById(R.id.tv_score_goods_name);
			scores = (TextView) convertView.findViewById(R.id.tv_score);
			pPrice = (TextView) convertView.findViewById(R.id.tv_p_price);
			stock = (TextView) convertView.findViewById(R.id.tv_stock);
			imageScoreProduct = (ImageView) convertView
					.findViewById(R.id.image_score_product);
			if (scoreData != null) {
				ScoreDatum scoreDatum = scoreData.get(position);
				scoreGoodsName.setText(scoreDatum.getGoodsName());
				scores.setText(scoreDatum.getScore());
				String scorepPrice = scoreDatum.getPPrice();
				// For example, a price of "99" shows as "99元", with a line through it marking the
				// original price.
				pPrice.setText(scorepPrice+"元");
				// setFlags replaces all paint flags with only the strike-through flag.
				pPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				stock.setText(scoreDatum.getStock());

				UILUtils.displayImage(scoreDatum.getProductImg(),
						imageScoreProduct);
				// Stock is compared as the string "0"; any other value, including null, counts as
				// in stock.
				if ("0".equals(scoreDatum.getStock())) {
					buynowTv.setText("库存不足");
					buynowTv.setBackgroundResource(R.drawable.bg_button_exchange_nostock);
					isStock = false;
				} else {
					buynowTv.setText("立即兑换");
					buynowTv.setBackgroundResource(R.drawable.bg_button_exchange_isstock);
					isStock = true;
				}
			}
			// 立即兑换
			// 每行记住自己的库存状态，避免复用后被其他行覆盖
			final boolean rowInStock = isStock;
			buynowTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at click time, so logging in after the list loads takes
					// effect without rebinding.
					if (SpUtils.isLogin(getActivity())) {
						// For a logged-in user, the button on an out-of-stock row does nothing.
						if (rowInStock) {
							Intent intent = new Intent(getActivity(),
									ScoregoodsActivity.class);
							ScoreDatum scoreDatum = scoreData.get(position);
							// The id goes to the detail screen under the extra key SCORE_GOODS_ID;
							// intentId keeps only the last id sent.
							intentId = scoreDatum.getId();
							intent.putExtra("SCORE_GOODS_ID", intentId);
							startActivity(intent);
						}
					} else {
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
					}
				}
			});

			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each stretch of time the page is visible is counted.
		MobclickAgent.onPageStart("ScoreMallFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScoreMallFragment");
	}
}
