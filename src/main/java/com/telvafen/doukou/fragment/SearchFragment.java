/*
 * Shows a search page in a WebView. onCreateView inflates the layout once and keeps it, setting
 * the title and starting the page load with JavaScript through WebUtils. A WebListener callback
 * hides the fail layout, shows the wait view and reloads the same address, and a progress helper
 * ties the wait view to the WebView's loading. Page visits are reported to analytics between
 * onResume and onPause.
 */
package com.telvafen.doukou.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class SearchFragment extends Fragment {

	private WebView webView;
	private View viewFail;
	private View inflate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeping the inflated view lets the WebView and its loaded page survive when the
		// fragment's view is recreated.
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_search, container,
					false);
			initBar(inflate);
			initWeb(inflate);
		}
		// The software layer type is set on every onCreateView call, including reuse, and only
		// from Honeycomb on, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		return inflate;
	}

	// 初始化titlebar信息
	private void initBar(View inflate) {
		TextView title = (TextView) inflate.findViewById(R.id.tv_actionbar_title);
		title.setText("搜索");
		
	}
	// 初始化让webview加载相关主页
	private void initWeb(View inflate) {
		webView = (WebView) inflate.findViewById(R.id.webView_search);
		viewFail = inflate.findViewById(R.id.layout_fail);
		// The fail layout starts hidden; the web client set below receives it together with the
		// retry listener.
		viewFail.setVisibility(View.GONE);
		final View waitView = inflate.findViewById(R.id.layout_wait);
		
		WebUtils.loadUrlWithJs(getActivity(), webView, "http://app.mall.example/search/index.html ");
		WebUtils.setWebViewClient(getActivity(), webView, viewFail, new WebListener() {

			@Override
			public void listener404() {
				// On retry, the same address as the first load is reloaded while the wait view
				// shows again.
				viewFail.setVisibility(View.GONE);
				waitView.setVisibility(View.VISIBLE);
				WebUtils.loadUrlWithJs(getActivity(), webView, "http://app.mall.example/search/index.html ");
			}
		});
		WebUtils.showCircleProagessBar(getActivity(), webView, waitView);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
	}
}
