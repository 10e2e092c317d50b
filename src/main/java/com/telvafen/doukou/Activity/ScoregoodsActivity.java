/*
 * Shows one points-mall item and lets the user exchange points for it, delivered to their default
 * address. onCreate starts two independent requests: the item detail, which fills the product
 * views and settles the loading state, and the address list, which sets isDefaultAddr and
 * defaultAddr. The exchange button checks those fields, fetches the user's current point total,
 * compares it with the item's score and, after confirmation, posts the exchange. Returning from
 * the address manager with result 1205 reloads the default address.
 */
package com.telvafen.doukou.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.Activity.user.AddrManagerActivity;
import com.telvafen.doukou.mode.AddrManager;
import com.telvafen.doukou.mode.AddrManagerDatum;
import com.telvafen.doukou.mode.DoubiScore;
import com.telvafen.doukou.mode.DoubiScoreData;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.mode.ScoreDetail;
import com.telvafen.doukou.mode.ScoreDetailData;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.UILUtils;
import com.drarenor.utils.VolleyListener;

import java.util.List;

public class ScoregoodsActivity extends StateAcitivity {

	private Context ctx;

	private TextView scoreDetailName;
	private TextView scoreDetailScore;
	private TextView scoreDetailPrice;
	private TextView scoreDetailStock;
	private ImageView imageScoreDetailProduct;
	private TextView defaultName;
	private TextView defaultPhone;
	private TextView defaultLocation;
	private TextView changeAddr;

	/**
	 * Item id from the SCORE_GOODS_ID extra; used in the detail URL and in the exchange request.
	 */
	private String goodsId;
	private String defaultAddrId;
	private String goodsName;
	/**
	 * Score text from the detail response; it is parsed as the cost at exchange time and shown in
	 * the confirmation message.
	 */
	private String goodsScore;
	
	/**
	 * Set only by the address response and false until that response reports a default, so
	 * pressing exchange before it arrives shows the no-address dialog.
	 */
	private boolean isDefaultAddr = false;

	/**
	 * Address sent with the exchange; replaced by the matching list entry when a default is found.
	 */
	AddrManagerDatum defaultAddr = new AddrManagerDatum();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scoregoods);

		ctx = this;

		initLoadView(R.id.layout_load, R.id.layout_fail);
		// The page stays in the loading state until the detail request ends; the address request
		// does not touch this state.
		stateUtils.setLoading();

		initUI();
		// Must be read before initGoodsData, which builds the request URL from it.
		goodsId = getIntent().getExtras().getString("SCORE_GOODS_ID");
		initGoodsData(); // 页面数据交给volley联网处理
		initDefaultAddr();
	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_actionbar_title)).setText("积分商城");
		findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btn_bottom)).setText("我要兑换");

		scoreDetailName = (TextView) findViewById(R.id.tv_score_detail_name);
		scoreDetailScore = (TextView) findViewById(R.id.tv_score_detail_score);
		scoreDetailPrice = (TextView) findViewById(R.id.tv_score_detail_price);
		scoreDetailStock = (TextView) findViewById(R.id.tv_score_detail_stock);
		imageScoreDetailProduct = (ImageView) findViewById(R.id.image_score_detail_product);
		defaultName = (TextView) findViewById(R.id.tv_default_name);
		defaultPhone = (TextView) findViewById(R.id.tv_default_phone);
		defaultLocation = (TextView) findViewById(R.id.tv_default_location);
		changeAddr = (TextView) findViewById(R.id.tv_scoremall_change_addr);

	}

	private void initDefaultAddr() {
		DDLApi.getAddrs(ctx, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

			@Override
			public void onResponse(String arg0) {
				DDLUtils.log("地址管理列表：" + arg0);
				AddrManager addrMa = GsonUtils.parseJSON(arg0,
						AddrManager.class);
				if (addrMa == null) {
					return;
				}
				List<AddrManagerDatum> addrList = addrMa.getData();
				
				// Reset before scanning, so a reload after an address change clears a default that
				// no longer exists.
				isDefaultAddr=false;
				// If several entries have isDefault "1", each one overwrites the previous, so the
				// last match in the list is kept.
				for (int i = 0; i < addrList.size(); i++) {
					if (("1").equals(addrList.get(i).getIsDefault())) {
						defaultAddr = addrList.get(i);
						isDefaultAddr = true;
						DDLUtils.log("有默认地址");
					}
				}

				if (isDefaultAddr) {
					DDLUtils.log("isDefaultAddr--有默认地址");
					defaultLocation.setText(defaultAddr.getProvince()
							+ defaultAddr.getCity() + defaultAddr.getArea()
							+ defaultAddr.getAddress());
					defaultPhone.setText(defaultAddr.getPhone());
					defaultName.setText(defaultAddr.getName());
				} else {
					// Without a default, the fields are blanked so values from an earlier load
					// don't remain on screen.
					defaultLocation.setText("");
					defaultPhone.setText("");
					defaultName.setText("");
				}

			}

		});
	}

	private void initGoodsData() {
		HTTPUtils.get(this, "http://api.shop.example/v2/score/getdetail.json?id=" + goodsId,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failed request shows the fail state; a response that parses to null
						// makes no state change, so loading stays shown.
						stateUtils.setFail();

					}

					@Override
					public void onResponse(String arg0) {
						DDLUtils.log("积分商城详情页arg0:" + arg0);
						ScoreDetail scoreDetail = GsonUtils.parseJSON(arg0,
								ScoreDetail.class);
						DDLUtils.log("ScoreDetail:" + scoreDetail);

						if (scoreDetail != null) {
							ScoreDetailData scoreDetailData = scoreDetail
									.getData();
							DDLUtils.log("scoreDetailData:"
									+ scoreDetailData.toString());
							// 一下设置页面数据
							goodsName = scoreDetailData.getGoodsName();
							scoreDetailName.setText(goodsName);
							goodsScore = scoreDetailData.getScore();
							scoreDetailScore
									.setText(goodsScore);
							// The price is shown with a yuan suffix; for example, 25 becomes
							// "25元".
							scoreDetailPrice.setText(scoreDetailData.getPPrice()+"元");
							scoreDetailStock.setText(scoreDetailData.getStock());
							UILUtils.displayImageNoAnim(
									scoreDetailData.getProductImg(),
									imageScoreDetailProduct);
							stateUtils.setOk();
						}

					}
				});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			this.finish();
			break;
		case R.id.btn_bottom:
			
			// Without a default address, only an informational dialog is shown and no request is
			// sent.
			if (!isDefaultAddr) {//判断是否有默认地址
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("提示：");
				builder.setMessage("您还没有设置默认收货地址哦~设置好收货信息我们才能将宝贝顺利送达您的手中~");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								

							}
						});
				builder.show();
			}else {

			// The point total is fetched again on each press, so the comparison uses the latest
			// balance.
			DDLApi.getDoubi(ctx,new VolleyListener() {
				
				@Override
				public void onErrorResponse(VolleyError arg0) {
					DDLUtils.toastShort(ctx, getString(R.string.http_fail_toast));
				}
				
				@Override
				public void onResponse(String arg0) {
					DoubiScore doubiScore = GsonUtils.parseJSON(arg0,
							DoubiScore.class);
					DoubiScoreData doubiData = doubiScore.getData();
						Integer total = doubiData.getTotal();//当前用户可用积分
						int cost = Integer.parseInt(goodsScore);//本次兑换消耗积分
						//判断积分是否够兑换
						if (total<cost) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							builder.setMessage("您的积分不够兑换改商品哦，再赚点积分再来兑换心仪的宝贝吧");
							builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							builder.show();
						}
						
						//积分够就可以兑换
						if(total>=cost){
						AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage("兑换将扣除"+goodsScore+"积分，确定兑换"+goodsName+"吗？");
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {


									}
								});

						// Only the positive button sends the exchange; cancelling does nothing.
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Sends the item id together with the id of defaultAddr as
										// set by the latest address response.
										DDLApi.postExchang(
												ctx,
												goodsId, defaultAddr.getId(),
												new VolleyListener() {

													@Override
													public void onErrorResponse(
															VolleyError arg0) {
														DDLUtils.toastShort(ctx, getString(R.string.http_fail_toast));
													}

													@Override
													public void onResponse(
															String arg0) {
														Mode baseBean = GsonUtils
																.parseJSON(
																		arg0,
																		Mode.class);
														// On success the activity closes; otherwise the
														// server's message is toasted and the user stays on
														// the page.
														if (baseBean.getStatus()) {
															DDLUtils.toastShort(
																	ctx,
																	"兑换成功，您可以到用户中心>>豆币订单中查看。");
															ScoregoodsActivity.this
																	.finish();
														} else {
															DDLUtils.toastShort(
																	ctx,
																	baseBean.getMsg());
														}

													}

												});

									}
								});
						builder.show();}
						}
				});
			}
			break;
		case R.id.tv_scoremall_change_addr:
			Intent i = new Intent(ctx, AddrManagerActivity.class);
			// Request code 0 is not checked in onActivityResult; only the result code decides
			// whether addresses reload.
			startActivityForResult(i, 0);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1205 from the address manager means addresses may have changed, so the cached
		// default is cleared and the list is fetched again.
		if (resultCode == 1205) {
			defaultAddr = new AddrManagerDatum();
			initDefaultAddr();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start call here pairs with the page end call in onPause, so Umeng records the
		// time spent on this page.
		MobclickAgent.onPageStart("ScoregoodsActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScoregoodsActivity");
		MobclickAgent.onPause(this);
	}

}
