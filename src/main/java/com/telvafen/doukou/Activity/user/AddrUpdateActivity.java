/*
 * Edits or deletes one saved address, passed in from AddrManagerActivity as a serializable
 * AddrManagerDatum. initAddr copies its fields into the form and records the displayed region
 * string. On save, that string is compared with what the location view now shows, to choose
 * between the original region and the one picked in LocationActivity. Delete asks for confirmation
 * and then posts the address id. A successful delete returns 1062 and a successful update returns
 * 1001, and both make the list screen reload.
 */
package com.telvafen.doukou.Activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.location.LocationActivity;
import com.telvafen.doukou.mode.AddrManagerDatum;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class AddrUpdateActivity extends StateAcitivity {

	private EditText detailAddr,  name ,phone, postCode;

	private TextView location;

	private SwitchButton switchButton;

	/**
	 * Always "0" or "1"; it is seeded from the stored address and then kept in step with the
	 * switch.
	 */
	private String isDefault;

	private AddrManagerDatum intentAddr;

	/**
	 * originalLocation is the region text as first displayed. The *Selected fields hold raw names
	 * from the picker and stay null until a region is chosen.
	 */
	private String addrId, originalLocation, provinceSelected, citySelected, discSelected;
	/**
	 * An Activity reference that can be used inside the dialog and listener callbacks, where this
	 * refers to the anonymous class.
	 */
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_addr);
		ctx = this;
		initPostView(R.id.layout_post);
		initTitle();
		initAddr();
	}

	private void initAddr() {
		intentAddr = (AddrManagerDatum) getIntent().getSerializableExtra(
				"INTENT_SOUJIE_URL");

		name = (EditText) findViewById(R.id.edit_name);
		phone = (EditText) findViewById(R.id.edit_phone_addr);
		detailAddr = (EditText) findViewById(R.id.edit_detail_addr);
		location = (TextView) findViewById(R.id.tv_location);
		switchButton = (SwitchButton) findViewById(R.id.switchButton_isDefault);
		postCode = (EditText) findViewById(R.id.edit_postcode);

		name.setText(intentAddr.getName());
		// Places the cursor at the end of the prefilled name.
		name.setSelection(intentAddr.getName().length());

		phone.setText(intentAddr.getPhone());

		detailAddr.setText(intentAddr.getAddress());
		
		postCode.setText(intentAddr.getPostcode());
		
		// Built with the same cutUtils formatting that onActivityResult uses, so the save step can
		// detect a change by plain string equality.
		originalLocation = DDLUtils.cutUtils(intentAddr.getProvince())+ " "  + DDLUtils.cutUtils(intentAddr.getCity()) + " " + DDLUtils.cutUtils( intentAddr.getArea());
		location.setText(originalLocation);

		addrId = intentAddr.getId();

		// Any value other than "0", including null, counts as default and turns the switch on.
		if ("0".equals(intentAddr.getIsDefault())) {
			switchButton.setChecked(false);
			isDefault = "0";
		} else {
			switchButton.setChecked(true);
			isDefault = "1";
		}

		// The listener is attached after setChecked so that setting the initial state does not
		// fire it; isDefault already matches.
		switchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isDefault = "1";
						} else {
							isDefault = "0";
						}
					}
				});
	}

	private void initTitle() {
		((TextView) findViewById(R.id.actionbar_title)).setText("编辑收货地址");
		((TextView) findViewById(R.id.actionbar_right)).setText("删除");
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_actionbar_back_while:
				finish();
				break;
			case R.id.actionbar_right:
				new AlertDialog.Builder(this)
				.setTitle("是否删除该地址")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						 // The posting state is set before the request is built, and only the
						 // callbacks below leave it.
						 stateUtils.setPosting();
						String url = MD5Utils.getMD5Url(ctx, "v2/member/deleteaddress.json", "http://api.shop.example/v2/member/deleteaddress.json"); 
						 Map<String, String> params = new HashMap<String, String>();
						 params.put("id", addrId);
						 HTTPUtils.post(ctx, url, params, new VolleyListener() {
							
							public void onResponse(String response) {
								DDLUtils.log("删除地址arg0:"+ response);
								Mode parseJSON = GsonUtils.parseJSON(response, Mode.class);
								if(parseJSON.getStatus()) {
									// 1062 is one of the codes on which AddrManagerActivity clears
									// and reloads its list.
									setResult(1062);
									 stateUtils.setPostOK();
									finish();
								} else {
									 stateUtils.setPostfail();
									DDLUtils.toastLong(AddrUpdateActivity.this, parseJSON.getMsg());
								}
							}
							
							public void onErrorResponse(VolleyError error) {
								 stateUtils.setPostfail();
							}
						});
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					// Cancel takes no action beyond the dialog's own dismissal.
					public void onClick(DialogInterface dialog, int which) {}
				}).show();
				break;
			case R.id.layout_location:
				startActivityForResult(new Intent(ctx, LocationActivity.class),
						0);
				break;
			case R.id.btn_update_addr:
				Map<String, String> params = new HashMap<String, String>();
				String url = MD5Utils.getMD5Url(ctx, "v2/member/updateaddress.json", "http://api.shop.example/v2/member/updateaddress.json");
				params.put("id", addrId);
				String currentLocation = location.getText().toString();
				// keep the original region unless a new one was picked
				if (originalLocation.equals(currentLocation)) {
					params.put("province", intentAddr.getProvince());
					params.put("city", intentAddr.getCity());
					params.put("area", intentAddr.getArea());
				} else {
					// If a newly picked region formats to the same text as the original, for
					// example the same province, city and area picked again, the original names
					// are sent instead.
					params.put("province", provinceSelected);
					params.put("city", citySelected);
					params.put("area", discSelected);
				}
				params.put("address", detailAddr.getText().toString());
				params.put("name", name.getText().toString());
				params.put("phone", phone.getText().toString());
				params.put("is_default", isDefault);
				params.put("postcode", postCode.getText().toString());
				 stateUtils.setPosting();
				HTTPUtils.post(ctx, url, params, new VolleyListener() {
					
					@Override
					public void onResponse(String response) {
						DDLUtils.log("修改地址：" +response);
						Mode parseJSON = GsonUtils.parseJSON(response, Mode.class);
						if(parseJSON.getStatus()) {
							// This is the same 1001 that AddAddrActivity returns, so the list
							// reloads after either an add or an edit.
							setResult(1001);
							 stateUtils.setPostOK();
							finish();
						} else {
							 stateUtils.setPostfail();
							DDLUtils.toastLong(AddrUpdateActivity.this, parseJSON.getMsg());
						}
						
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						 stateUtils.setPostfail();
					}
				});
				break;
		}
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the picker, leaves both the display and the
		// selected fields unchanged.
		if (resultCode == 1002) {
			provinceSelected = data.getStringExtra("province");
			DDLUtils.log("province:" + provinceSelected);
			citySelected = data.getStringExtra("city");
			DDLUtils.log("city:" + citySelected);
			discSelected = data.getStringExtra("disc");
			DDLUtils.log("disc:" + discSelected);

			location.setText(DDLUtils.cutUtils(provinceSelected)  + " " + DDLUtils.cutUtils(citySelected) + " " +DDLUtils.cutUtils(discSelected));

		}
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddrUpdateActivity");
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddrUpdateActivity");
		MobclickAgent.onPause(this);
	}

}
