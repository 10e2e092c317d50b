/*
 * Shows the security centre: whether a phone is bound and whether a payment password is set, both
 * read from stored user data. init fills these rows and runs in onCreate and again in every
 * onResume, so returning from a bind or password screen shows fresh values. The bind-phone row
 * opens a different screen depending on the flag init sets.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvafen.doukou.utils.SpUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class SafeActivity extends Activity {
	
	/**
	 * Set by init and read by the bind-phone click; true when a phone number is stored.
	 */
	boolean isBindPhone;

	@Override
	protected void onResume() {
		super.onResume();
		init();
		MobclickAgent.onPageStart("SafeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		initTitle();
		init();
		
		View drawPwdView = findViewById(R.id.layout_draw_pwd);
		drawPwdView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SafeActivity.this,DrawPwdAuthActivity.class));
			}
		});
		
		//修改密码
		View changePwdView = findViewById(R.id.layout_change_pwd);
		changePwdView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SafeActivity.this,ChangePwdActivity.class));
			}
		});
	}
	
	private void init(){
		TextView phoneTxt = (TextView)findViewById(R.id.tv_phone_safe);
		String phoneNumber = SpUtils.getUserInfoPhone(this);
		
		TextView isSetPwd = (TextView) findViewById(R.id.tv_is_set_pay_pwd);
		String payPassWord = SpUtils.getPayPassword(this);
		
		// An empty stored number means nothing is bound. Otherwise the middle digits are masked,
		// for example "12345678901" becomes "123****8901".
		if("".equals(phoneNumber)){
			phoneTxt.setText("请绑定手机号码");
			isBindPhone = false;
		}else{
			String temp = phoneNumber;
			phoneNumber = temp.substring(0,3)+"****"+temp.substring(7, temp.length());
			phoneTxt.setText(phoneNumber);
			isBindPhone = true;
		}
		
		// A stored value of "0" shows the prompt to set a password; any other value shows the
		// prompt to change it.
		if("0".equals(payPassWord)){
			isSetPwd.setText("请设置");
		}else{
			isSetPwd.setText("可修改");
		}
	}
	//初始化标题
	private void initTitle(){
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("安全中心");
		View backView = findViewById(R.id.actionbar_back);
		backView.setVisibility(View.VISIBLE);
	}
	public void onClick(View view){
		switch(view.getId()){
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.layout_bind_phone:
			// A bound phone goes to phone verification first; without one the user goes straight
			// to binding a new number.
			if(isBindPhone){
				Intent intent = new Intent(SafeActivity.this,PhoneAuthActivity.class);
				startActivity(intent);
			}else{
				startActivity(new Intent(SafeActivity.this,BindNewActivity.class));
			}
			break;
		}
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("SafeActivity");
	    MobclickAgent.onPause(this);
	}
}
