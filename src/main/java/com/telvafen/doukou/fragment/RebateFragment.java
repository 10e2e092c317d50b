/*
 * Tab that shows a remote rebate page in a WebView under a fixed action bar title. The view, title
 * and web setup are built once on the first onCreateView and reused afterwards. A listener given
 * to the shared web helper reloads the same page after a failed load. Resume and pause mark page
 * tracking for this tab.
 */
package com.telvafen.doukou.fragment;

import android.annotation.SuppressLint;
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

public class RebateFragment extends Fragment {

	private View inflate;
	private WebView webView;
	private View viewFail;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Built once. Later calls return the cached view, so the page is not loaded again when the
		// tab is shown again.
		if (null == inflate) {
			inflate = inflater.inflate(R.layout.fragment_wish, container, false);
			initActionbar();
			initWeb();
		}
		// Runs on every call, including when the cached view is reused. Software rendering is set
		// from API 11 up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		return inflate;
	}

	private void initActionbar() {
		// actionbar标题设置
		TextView tvTitle = (TextView) inflate
				.findViewById(R.id.tv_actionbar_title);
		tvTitle.setText("超级返");

	}

	private void initWeb() {
		webView = (WebView) inflate.findViewById(R.id.web_fan);
		viewFail = inflate.findViewById(R.id.layout_fail);
		viewFail.setVisibility(View.GONE);
		final View waitView = inflate.findViewById(R.id.layout_wait);
		WebUtils.loadUrlWithJs(getActivity(), webView, "https://app.shop.example/rebate.html ");
		WebUtils.setWebViewClient(getActivity(), webView, viewFail,
				new WebListener() {
					@Override
					public void listener404() {
						viewFail.setVisibility(View.GONE);
						waitView.setVisibility(View.VISIBLE);
						WebUtils.loadUrlWithJs(getActivity(), webView, "https://app.shop.example/rebate.html ");
					}
				});
		WebUtils.showCircleProagessBar(getActivity(), webView, waitView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause under the same name.
		MobclickAgent.onPageStart("RebateFragment");
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RebateFragment");
	}
}
