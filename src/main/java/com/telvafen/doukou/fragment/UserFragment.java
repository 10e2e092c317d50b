/*
 * Shows the user's account page: name, a portrait chosen by sex, the score, the balance and a
 * message icon. When the view is built, values are read from SpUtils preferences. Fresh data comes
 * from DDLApi.getUserInfo, is saved back through SpUtils and is then drawn by loadUserInfo. That
 * fetch runs on create when no name is stored yet, on pull-to-refresh and after a successful login
 * result. Each entry row checks the login state and opens either LoginActivity or its target
 * screen, and onActivityResult then decides whether to refetch or redraw from preferences.
 */
package com.telvafen.doukou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.Activity.user.DoubiOrderActivity;
import com.telvafen.doukou.Activity.user.InvateActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.Activity.user.MailActivity;
import com.telvafen.doukou.Activity.user.QuestionActivity;
import com.telvafen.doukou.Activity.user.RebateActivity;
import com.telvafen.doukou.Activity.user.SettingActivity;
import com.telvafen.doukou.Activity.user.UserInfoActivity;
import com.telvafen.doukou.Activity.user.WalletActivity;
import com.telvafen.doukou.mode.UserInfo;
import com.telvafen.doukou.mode.UserInfoData;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.webActivity.MessageActivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

public class UserFragment extends Fragment implements OnRefreshListener {
	private ImageView portrait,imgMessage;
	private TextView name,banlanceMoney,doubiScore;
	private SwipeRefreshLayout swipeRefresh;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		// initUI must run before initDataFromSp, because the drawing methods write into the view
		// fields it binds.
		initUI(view);
		initListener(view);
		swipeRefresh(view);
		
		if(SpUtils.isLogin(getActivity())){
			String userInfoName = SpUtils.getUserInfoName(getActivity());
			DDLUtils.log("userInfoName："+userInfoName);
			// A logged-in user with no stored name has no saved profile yet, so it is fetched from
			// the server. initDataFromSp below still runs at once and shows the "请登录" placeholder
			// until the response arrives and loadUserInfo replaces it.
			if("".equals(userInfoName)){
				initInfoData();
				DDLUtils.log("从确认购买页登录，刷新！");
			}
			
			// Draws the cached values right away, so the page is filled before any network reply.
			initDataFromSp();
		}
		
		
		return view;
	}
	
	private void initUI(View view) {
		portrait = (ImageView) view.findViewById(R.id.image_portrait);
		name = (TextView) view.findViewById(R.id.tv_name_user_frament);
		doubiScore = (TextView) view.findViewById(R.id.tv_doubi);
		banlanceMoney = (TextView) view.findViewById(R.id.tv_balance);
		imgMessage =  (ImageView) view.findViewById(R.id.img_message);
		
	}
	
	private void swipeRefresh(View view) {
		swipeRefresh =  (SwipeRefreshLayout) view.findViewById(R.id.linearLayout_user);
		swipeRefresh.setOnRefreshListener(this);
		// The spinner cycles through these four colours while refreshing.
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
	}
	
	/**
	 * Redraws every view from preferences only, with no network call. It is used on create and
	 * after logout or the 1202 and 1206 results.
	 */
	private void initDataFromSp() {
		
		if("".equals(SpUtils.getUserInfoName(getActivity()))){
			name.setText("请登录");
		}else{
			name.setText(SpUtils.getUserInfoName(getActivity()));
		}
		
		// Sex "2" gives the female portrait, "1" the male one and "" the default head. Any other
		// value leaves whatever background was set before.
		if("2".equals(SpUtils.getUserInfoSex(getActivity()))){
			portrait.setBackgroundResource(R.drawable.female);
		}
		if("1".equals(SpUtils.getUserInfoSex(getActivity()))){
			portrait.setBackgroundResource(R.drawable.male);
		}
		if("".equals(SpUtils.getUserInfoSex(getActivity()))){
			portrait.setBackgroundResource(R.drawable.head_defult);
		}
		
		doubiScore.setText(SpUtils.getUserInfoScore(getActivity()));
		// The stored amount gets a yuan sign in front, so a stored "12.50" shows as "¥12.50".
		banlanceMoney.setText("¥"+SpUtils.getUserInfoMoney(getActivity()));
		// Flag "0" shows the plain message icon and "1" the new-message icon. Other values leave
		// the icon unchanged.
		if("0".equals(SpUtils.getMessage(getActivity()))){
			imgMessage.setBackgroundResource(R.drawable.message);
		}
		if("1".equals(SpUtils.getMessage(getActivity()))){
			imgMessage.setBackgroundResource(R.drawable.message_new);
		}
	}
	
	/**
	 * requestCode is not checked; every launch in this class uses 0. Result 1 means a login
	 * succeeded and triggers a server fetch. Results 3, 1202 and 1206 redraw from preferences, and
	 * 2 only logs. Result 1 is tested in its own if, so it then also runs through the else-if
	 * chain but matches none of it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 1){
			DDLUtils.log("onActivityResult():登陆成功，返回user页面，刷新用户信息");
			SpUtils.isLogin(getActivity());
			initInfoData();
		}
		if(resultCode == 2){
			DDLUtils.log("onActivityResult():没有登录，用户关闭登陆界面。返回首页。");
		}else if(resultCode == 3){
			DDLUtils.log("onActivityResult():退出登录。返回首页。");
			initDataFromSp();
		}else if(resultCode == 1202){
			initDataFromSp();
		}else if(resultCode == 1206){
			initDataFromSp();
		}
	}
	
	/**
	 * Holds the last payload received. Both fetch callbacks set it and loadUserInfo reads it, and
	 * it stays null until the first successful response.
	 */
	private UserInfoData userInfoData;
	private void initInfoData() {
		DDLApi.getUserInfo(getActivity(), new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				DDLUtils.log("用户信息已返回");
				UserInfo info = GsonUtils.parseJSON(response, UserInfo.class);
				// If the response cannot be parsed, nothing is saved or drawn and no toast is
				// shown.
				if (info == null) {
					return;
				}
				userInfoData = info.getData();
				// Sex is turned into a string by appending "". The profile must be saved before
				// loadUserInfo runs, because that method reads the message flag from SpUtils, not
				// from the payload.
				SpUtils.saveUserInfo(getActivity(), userInfoData.getPhone(), userInfoData.getUsername(), userInfoData.getBirthday(), userInfoData.getSex()+"", userInfoData.getPaypassword(), userInfoData.getScore(), userInfoData.getMoney(), userInfoData.getMessage());
				loadUserInfo();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// The reply can arrive after the fragment has left its activity. getActivity() is
				// then null, so the toast is skipped.
				if (getActivity() != null) {
					DDLUtils.toastShort(getActivity(), getString(R.string.http_fail_toast));
				}
			}
		});
	}
	
	/**
	 * Every row except settings checks SpUtils.isLogin first. A user who is not logged in is sent
	 * to LoginActivity for a result, so a successful login comes back to onActivityResult with
	 * code 1.
	 */
	private void initListener(View view) {
		//钱包账户
		view.findViewById(R.id.layout_wallet).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					go2Login();
				}else{
					Intent intent =new Intent(getActivity(), WalletActivity.class);
					// Both the wallet row and the balance row pass PAGER_NUMBER 0; the score row
					// below passes 1.
					intent.putExtra("PAGER_NUMBER", 0);
					startActivityForResult(intent, 0);
					
				}
			}
		});
		//余额
		view.findViewById(R.id.layout_wallet_money).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					go2Login();
				}else{
					Intent intent =new Intent(getActivity(), WalletActivity.class);
					intent.putExtra("PAGER_NUMBER", 0);
					startActivityForResult(intent, 0);
					
				}
			}
		});
		//积分
		view.findViewById(R.id.layout_wallet_score).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					Intent intent =new Intent(getActivity(), WalletActivity.class);
					intent.putExtra("PAGER_NUMBER", 1);
					startActivityForResult(intent, 0);
				}
			}
		});
		//设置按钮
		view.findViewById(R.id.FrameLayout_setting).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Settings opens whether or not the user is logged in.
				startActivityForResult(new Intent(getActivity(), SettingActivity.class), 0);
			}
		});
		//用户信息
		view.findViewById(R.id.user_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SpUtils.isLogin(getActivity())){
					startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 0);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		//邮件
		view.findViewById(R.id.layout_mail).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SpUtils.isLogin(getActivity())){
					startActivityForResult(new Intent(getActivity(), MailActivity.class), 0);

				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		//返利订单
		view.findViewById(R.id.layout_order).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					// Uses startActivity, not startActivityForResult, so closing the rebate screen
					// brings nothing back to onActivityResult. The help row does the same.
					startActivity(new Intent(getActivity(),RebateActivity.class));
				}
			}
		});
		//兜币明细
		view.findViewById(R.id.layout_doubi_order).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					startActivityForResult(new Intent(getActivity(), DoubiOrderActivity.class), 0);
					}
				}
		});
		//邀请
		view.findViewById(R.id.layout_invate).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(getActivity(),InvateActivity.class);
					// The invite address is built by MD5Utils.getMD5Url from the relative path and
					// the full address, then handed to InvateActivity in the "URL" extra.
					String url = MD5Utils.getMD5Url(getActivity(), "member/invite.html", "http://app.rebate.example/member/invite.html");
					intent.putExtra("URL", url);
					DDLUtils.log("有登录url:"+url);
					startActivityForResult(intent, 0);
				}
			}
		});
		//帮助
		view.findViewById(R.id.layout_problem).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					startActivity(new Intent(getActivity(), QuestionActivity.class));
				}
			}
		});
		//消息
		view.findViewById(R.id.img_message).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SpUtils.isLogin(getActivity())){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					startActivityForResult(new Intent(getActivity(), MessageActivity.class), 0);
				}
			}
		});
}
	
		/**
		 * 加载用户信息
		 */
		private void loadUserInfo() {
			// Unlike initDataFromSp, this sets no default portrait for an empty sex value, so the
			// previous background stays. It draws from userInfoData, which must already be set by
			// a fetch callback.
			name.setText(userInfoData.getUsername());
			if("2".equals(userInfoData.getSex())){
				portrait.setBackgroundResource(R.drawable.female);
			}
			if("1".equals(userInfoData.getSex())){
				portrait.setBackgroundResource(R.drawable.male);
			}
			doubiScore.setText(userInfoData.getScore());
			banlanceMoney.setText("¥"+userInfoData.getMoney());
			// The message flag is read back from preferences, and the callbacks save it there just
			// before calling this method.
			if("0".equals(SpUtils.getMessage(getActivity()))){
				imgMessage.setBackgroundResource(R.drawable.message);
			}
			if("1".equals(SpUtils.getMessage(getActivity()))){
				imgMessage.setBackgroundResource(R.drawable.message_new);
			}
			
			
		}
		public void doNoting() {
			if(!SpUtils.isLogin(getActivity())){
			}
	}
		//跳转登陆界面
		private void go2Login(){
			// Uses request code 0, like every other launch here, so the login result is handled in
			// onActivityResult.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 0);
		}
		
		//下拉刷新
		@Override
		public void onRefresh() {
			// The spinner is hidden as soon as the pull starts, before the request is sent. If the
			// user is not logged in, nothing is fetched.
			swipeRefresh.setRefreshing(false);
			if(SpUtils.isLogin(getActivity())){
				// Same handling as initInfoData: parse the reply, save it to preferences, then
				// redraw with loadUserInfo.
				DDLApi.getUserInfo(getActivity(), new VolleyListener() {
					
					@Override
					public void onResponse(String response) {
						DDLUtils.log("用户信息已返回");
						UserInfo info = GsonUtils.parseJSON(response, UserInfo.class);
						if (info == null) {
							return;
						}
						userInfoData = info.getData();
						SpUtils.saveUserInfo(getActivity(), userInfoData.getPhone(), userInfoData.getUsername(), userInfoData.getBirthday(), userInfoData.getSex()+"", userInfoData.getPaypassword(), userInfoData.getScore(), userInfoData.getMoney(), userInfoData.getMessage());
						loadUserInfo();
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() != null) {
							DDLUtils.toastShort(getActivity(), getString(R.string.http_fail_toast));
						}
					}
				});
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// onPageStart here and onPageEnd in onPause use the same page name, so the analytics
			// library times the page while it is visible.
			MobclickAgent.onPageStart("UserFragment");
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("UserFragment");
		}
}
