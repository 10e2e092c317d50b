/*
 * Collects a new shipping address and posts it to the addaddress endpoint. The region comes from
 * LocationActivity through onActivityResult, which fills province, city and disc. The text fields
 * and the default switch supply the rest when the action-bar save button is pressed. The request
 * URL is built by MD5Utils, and the user id is read from the SP_USER preferences. On a true status
 * the screen returns 1001 to its caller and closes; otherwise it shows the server message and
 * marks the post as failed.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.location.LocationActivity;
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

public class AddAddrActivity extends StateAcitivity {

	/**
	 * Sent as the is_default form value; it starts at "0" and becomes "1" only while the switch is
	 * on.
	 */
	private String is_default = "0";

	private EditText detailAddrEdit, nameEdit, phoneEdit;

	private TextView location ,postCode;
	
	/**
	 * Raw region names from the location picker; they are null until a location has been chosen
	 * and are sent as they are.
	 */
	private String province, city, disc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_addr);
		initPostView(R.id.layout_post);
		initTitle();
		initUI();
	}

	private void initUI() {
		detailAddrEdit = (EditText) findViewById(R.id.edit_detail_addr);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		phoneEdit = (EditText) findViewById(R.id.edit_phone_addr);
		location = (TextView) findViewById(R.id.tv_location);
		postCode = (TextView) findViewById(R.id.edit_postcode_addr);
		
		SwitchButton switchButton = (SwitchButton) findViewById(R.id.switchButton_isDefault);
		switchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked) {
							is_default = "1";
						} else {
							is_default ="0";
						}
					}
				});
	}

	private void initTitle() {
		((TextView) findViewById(R.id.actionbar_title)).setText("新增收货地址");
		((TextView) findViewById(R.id.actionbar_right)).setText("保存");
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_actionbar_back_while:
				finish();
				break;
			case R.id.actionbar_right:
				Map<String, String> params = new HashMap<String, String>();
				String url = MD5Utils.getMD5Url(this, "v2/member/addaddress.json", "http://api.shop.example/v2/member/addaddress.json");
				SharedPreferences sp = getSharedPreferences("SP_USER", MODE_PRIVATE);
				// When no user id is stored, the placeholder text is used and the request is still
				// sent with it as id.
				String userID = sp.getString("SP_USER_ID", "没有ID");
				params.put("id", userID);
				DDLUtils.log("添加地址 ："+ province + city + disc + detailAddrEdit.getText().toString() + nameEdit.getText().toString() +phoneEdit.getText().toString());
				params.put("province", province);
				params.put("city", city);
				params.put("area", disc);
				params.put("address", detailAddrEdit.getText().toString());
				params.put("name", nameEdit.getText().toString());
				params.put("phone", phoneEdit.getText().toString());
				params.put("is_default", is_default);
				params.put("postcode", postCode.getText().toString());
				// The posting state is entered before the asynchronous call, and each outcome
				// below leaves it through setPostOK or setPostfail.
				stateUtils.setPosting();
				 HTTPUtils.post(this, url, params, new VolleyListener() {
					
					@Override
					public void onResponse(String response) {
						DDLUtils.log("添加地址：" +response);
						Mode parseJSON = GsonUtils.parseJSON(response, Mode.class);
						if(parseJSON.getStatus()) {
							// Result 1001 is one of the codes on which AddrManagerActivity clears
							// and reloads its list.
							setResult(1001);
							stateUtils.setPostOK();
							finish();
						} else {
							DDLUtils.toastLong(AddAddrActivity.this, parseJSON.getMsg());
							 stateUtils.setPostfail();
						}
						
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						stateUtils.setPostfail();
					}
				});
				 break;
			case R.id.layout_location:
				
				// The picker's reply is handled in onActivityResult, which checks only the result
				// code and not this request code 0.
				startActivityForResult(new Intent(this, LocationActivity.class), 0);
				break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002: a location was picked in LocationActivity
		if (resultCode == 1002) {
			province = data.getStringExtra("province");
			DDLUtils.log("province:" + province);
			city = data.getStringExtra("city");
			DDLUtils.log("city:" + city);
			disc = data.getStringExtra("disc");
			DDLUtils.log("disc:" + disc);
			// The display passes each part through cutUtils, while the unmodified names stay in
			// the fields for the request.
			location.setText(DDLUtils.cutUtils(province) + " " + DDLUtils.cutUtils(city) + " " + DDLUtils.cutUtils(disc));
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddAddrActivity");
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddAddrActivity");
		MobclickAgent.onPause(this);
	}

}
