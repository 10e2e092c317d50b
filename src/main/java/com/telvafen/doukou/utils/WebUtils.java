/*
 * Sets up WebViews for pages of this app. loadUrlWithJs turns on JavaScript and exposes a
 * JavaScriptinterface named "myObj" only when isAppPage accepts the host. setWebViewClient keeps
 * navigation inside the view and shows a failure view with a reload button. The two progress
 * helpers hide an indicator once loading reaches 100. Both progress helpers install a
 * WebChromeClient, so whichever is called last replaces the other.
 */
package com.telvafen.doukou.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;

public class WebUtils {

	/**
	 * js，myObj 只给本应用自己的网页
	 * 
	 * @param ctx
	 * @param webView
	 * @param url
	 */
	public static void loadUrlWithJs(Context ctx, WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		// Whether "myObj" is exposed is decided here, from the first URL only; later navigation
		// goes through the client set by setWebViewClient.
		if (isAppPage(url))
			webView.addJavascriptInterface(new JavaScriptinterface(ctx, webView),
					"myObj");
		webView.loadUrl(url);
	}

	/**
	 * 是否本应用自己的网页（app.*.example）
	 */
	public static boolean isAppPage(String url) {
		String host = Uri.parse(String.valueOf(url)).getHost();
		// matches must fit the whole host: "app.example" and "app.dev.example" pass, but
		// "x.app.example" fails. A null url becomes the text "null", which has no host, so the
		// result is false.
		return host != null && host.matches("app(\\.[a-z]+)?\\.example");
	}

	/**
	 * 设置点击链接，在本身webView显示
	 * 
	 * @param ctx
	 * @param webView
	 */
	public static void setWebViewClient(Context ctx, WebView webView,
			final View viewFail, final WebListener listener) {
		// 点击链接，在本身webView显示
		webView.setWebViewClient(new WebViewClient() {
			// Every link is loaded in this same view, and returning true keeps the system browser
			// from opening it. A target outside the app first has "myObj" removed.
			@Override
			// 打开界面时，不调用系统的浏览器
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 别的网站的网页拿不到 myObj
				if (!isAppPage(url))
					view.removeJavascriptInterface("myObj");
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (viewFail != null) {
					// An empty page replaces the WebView's built-in error page before viewFail is
					// shown. The reload button then calls listener.listener404(). With a null
					// viewFail, errors are ignored.
					view.loadDataWithBaseURL(null, "", "text/html", "utf-8",
							null);
					viewFail.setVisibility(View.VISIBLE);
					viewFail.findViewById(R.id.btn_reload).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									listener.listener404();
								}
							});
				}
			}
		});
	}

	/**
	 * 显示圆形progressBar
	 * 
	 * @param ctx
	 * @param webView
	 * @param waitView
	 */
	public static void showCircleProagessBar(Context ctx, WebView webView,
			final View waitView) {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			// 返回进度监听器，当进度更新时，调用此方法。
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final value 100 hides the view; lower progress leaves it as it is.
				if (newProgress == 100) {
					waitView.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 显示横条progressBar
	 * 
	 * @param ctx
	 * @param webView
	 * @param progressBar
	 */
	public static void showHorizontalProagessBar(Context ctx, WebView webView,
			final View progressBar) {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			// 返回进度监听器，当进度更新时，调用此方法。
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

	}

}
