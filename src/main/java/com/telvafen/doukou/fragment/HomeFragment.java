/*
 * Home tab that shows a remote page in a WebView, with a search bar, a scan button and a message
 * icon. The root view is cached and rebuilt only on first creation or while the failure view is
 * showing, so returning to the tab after a failed load starts the load again. The message icon
 * follows a stored flag and opens login or the message screen. A result code of 1206 re-reads that
 * flag.
 */
package com.telvafen.doukou.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvafen.doukou.Activity.SearchActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.webActivity.MessageActivity;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

/**
 * 首页（Web）
 * 
 */
public class HomeFragment extends Fragment {

	private View inflate;
	private WebView webView;
	private View viewFail;
	private ImageView imgMessage;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null test must come first. It short-circuits, so viewFail is read only after an
		// earlier creation has set it. A visible failure view forces a full rebuild and a new page
		// load.
		if (null == inflate||viewFail.getVisibility()==View.VISIBLE) {
			inflate = inflater
					.inflate(R.layout.fragment_home, container, false);
			// initHomeWeb sets webView and viewFail, which the layer setting below and the next
			// rebuild check depend on.
			initBar();
			initHomeWeb();
			initScan(inflate);

		}
		// Runs on every call, including when the cached view is reused. Software rendering is set
		// from API 11 up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Called every time so the icon matches the stored flag whenever the view is shown again.
		initMessage();
		return inflate;
	}

	private void initMessage() {
		
		imgMessage = (ImageView) inflate.findViewById(R.id.img_message);
		// Flag "0" shows the plain icon and "1" the new-message icon. Any other value leaves the
		// current background.
		if ("0".equals(SpUtils.getMessage(getActivity()))) {
			imgMessage.setBackgroundResource(R.drawable.message);
		}
		if ("1".equals(SpUtils.getMessage(getActivity()))) {
			imgMessage.setBackgroundResource(R.drawable.message_new);
		}
		inflate.findViewById(R.id.actionbar_msg_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both screens are started with request code 0, so their results come back to
				// onActivityResult.
				if (!SpUtils.isLogin(getActivity())) {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivityForResult(intent, 0);

				} else {
					startActivityForResult(new Intent(getActivity(),
							MessageActivity.class), 0);
				}
			}
		});
	}

	private void initScan(View inflate) {
		inflate.findViewById(R.id.actionbar_scan_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CaptureActivity.class));
			}
		});
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initHomeWeb() {
		webView = (WebView) inflate.findViewById(R.id.webView_home);
		viewFail = inflate.findViewById(R.id.layout_fail);
		viewFail.setVisibility(View.GONE);
		final View waitView = inflate.findViewById(R.id.layout_wait);
		WebUtils.loadUrlWithJs(getActivity(), webView, "https://app.shop.example/index/index.html");
		WebUtils.setWebViewClient(getActivity(), webView, viewFail,
				new WebListener() {
					@Override
					public void listener404() {
						viewFail.setVisibility(View.GONE);
						waitView.setVisibility(View.VISIBLE);
						WebUtils.loadUrlWithJs(getActivity(), webView, "https://app.shop.example/index/index.html");
						
					}
				});
		WebUtils.showCircleProagessBar(getActivity(), webView, waitView);

	}

	private void initBar() {
		TextView tvSearch = (TextView) inflate.findViewById(R.id.edit_home_search);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("FROM", 0);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1206 re-reads the message flag. Other results are ignored.
		if (resultCode == 1206) {
			initMessage();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause under the same name.
		MobclickAgent.onPageStart("HomeFragment");
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
		
	}
}
