/*
 * Shows a search box above a list of past searches stored with ActiveAndroid, and loads results in
 * a WebView. onCreate builds the list, then the box, then opens any page passed in by the
 * launching intent. The shared records list is reloaded from the database before the duplicate
 * check on Enter and whenever the box is emptied; the adapter and the row-click handler both read
 * it in reverse. Pressing Enter or tapping a history row calls showWeb, which loads the keyword
 * search page and gives the JavaScript bridge only to the app's own pages.
 */
package com.telvafen.doukou.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.telvafen.doukou.mode.SearchRecord;
import com.telvafen.doukou.utils.AppManager;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.JavaScriptinterface;
import com.telvafen.doukou.utils.WebUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面：显示搜索历史记录，并用网页显示搜索结果
 */
public class SearchActivity extends Activity {
	/**
	 * Reset to true on each Enter press, then cleared if the keyword is empty or already stored,
	 * so it only reflects the latest press.
	 */
	private boolean isSave = true;
	/** 历史记录列表 */
	private ListView listSearch;
	/** 搜索框 */
	private EditText editSearch;
	/** 搜索结果的网页 */
	private WebView webSearch;
	List<SearchRecord> recordList = new ArrayList<SearchRecord>();
	/** 历史记录集合 */
	List<SearchRecord> records = new ArrayList<SearchRecord>();
	/** 历史记录列表的适配器 */
	private ListAdapter recordAdapter;
	/**
	 * The two values of showWeb's "what" argument and of the intent's "FROM" extra.
	 */
	private final int HOME_TOP_SEARCH = 0;
	private final int TAB_SEARCH_SUPER = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		AppManager.getAppManager().addActivity(this);
		// Order matters: TabBottomSearch writes into editSearch, and the text watcher set up in
		// initEditSearch uses recordAdapter, so both must exist first.
		initListSearch();
		initEditSearch();
		TabBottomSearch();
	}

	/**
	 * 从其他页面带着关键字和网址跳转过来时，直接显示对应的网页
	 */
	private void TabBottomSearch() {
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0, the HOME_TOP_SEARCH value, when FROM is absent, so only callers that
		// pass 1 get a page loaded here. The intent must carry extras, because bundle is
		// dereferenced directly.
		int from = bundle.getInt("FROM");
		if (from == TAB_SEARCH_SUPER) {
			String text = bundle.getString("TEXT");
			String urlFromJs = bundle.getString("URL");
			DDLUtils.log("onCreate--urlFromJs:" + urlFromJs);
			showWeb(TAB_SEARCH_SUPER, text, urlFromJs);
			// 显示搜索的关键字
			editSearch.setText(text);
			// Non-empty text does nothing in afterTextChanged, so the history list stays as it is.
			editSearch.setSelection(text.length());
		}
	}

	/**
	 * 初始化历史记录列表
	 */
	private void initListSearch() {
		listSearch = (ListView) findViewById(R.id.list_search_history);
		// 添加历史记录列表布局文件
		View header = View.inflate(this, R.layout.item_search_record_list, null);
		header.setBackgroundResource(R.color.gray_light2);
		TextView tv = (TextView) header.findViewById(R.id.tv_search_record);
		tv.setText("搜索历史");
		tv.setTextColor(getResources().getColor(R.color.gray_light));
		// The header takes ListView position 0 and the footer takes records.size() + 1, which
		// shifts click positions by one compared with adapter rows.
		listSearch.addHeaderView(header);
		View view = View.inflate(this, R.layout.footview_search_record, null);
		listSearch.addFooterView(view);

		recordAdapter = new ListAdapter();
		listSearch.setAdapter(recordAdapter);
		// 清空按钮加下划线
		final TextView tvClearRecord = (TextView) findViewById(R.id.tv_clear_search);
		tvClearRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// An empty history starts INVISIBLE, so it still takes up layout space, while the later
		// hide paths use GONE.
		getNewsRecord();
		if (records.size() == 0) {
			DDLUtils.log("没有搜索记录，不显示");
			listSearch.setVisibility(View.INVISIBLE);
		} else {
			DDLUtils.log("有搜索记录，显示");
			listSearch.setVisibility(View.VISIBLE);
		}
		// 点击清空历史记录
		View viewCLear = view.findViewById(R.id.tv_clear_search);
		// Deletes every stored row and hides the list. The in-memory records list is left as it is
		// until it is next reloaded.
		viewCLear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空数据库历史记录
				new Delete().from(SearchRecord.class).execute();
				listSearch.setVisibility(View.GONE);
			}
		});
		// 滑动列表时，实现软键盘隐藏

		listSearch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list keep handling the touch, so scrolling and item
				// clicks still work after the keyboard hides.
				hintKeyboard(listSearch);
				return false;
			}
		});
		listSearch.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:// 滑动时
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:// 滑动结束时
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触摸滑动时
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// 点击历史记录列表，直接搜索
		listSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DDLUtils.log(position + "");
				// With 3 records, position 4 is the footer and clears the history. Positions 1 to
				// 3 are history rows.
				if (position == records.size() + 1) {
					// 清空数据库历史记录
					new Delete().from(SearchRecord.class).execute();
					listSearch.setVisibility(View.GONE);
				}
				int size = records.size();
				if (position > 0 && position < records.size() + 1) {
					// Rows are shown newest-last reversed. With 3 records, position 1 maps to
					// records.get(3 - 1), the same entry the adapter draws in row 0.
					String strItem = records.get(size - position).getSearchText().trim();
					DDLUtils.log(strItem);
					editSearch.setText(strItem);
					editSearch.setSelection(strItem.length());
					showWeb(HOME_TOP_SEARCH, strItem, null);
				}
			}
		});
	}

	/**
	 * 从数据库中获取历史记录
	 */
	private void getNewsRecord() {
		List<SearchRecord> recordList = new Select().from(SearchRecord.class)
				.execute();
		// Clears and refills the field rather than replacing it, because the adapter reads this
		// same list object.
		records.clear();// 要用records清除
		records.addAll(recordList);
		DDLUtils.log("刚进入搜索页面初始化搜索记录：" + records.toString());
	}

	/**
	 * Reached only through the layout's click wiring. The Cancel view hides the keyboard and then
	 * closes the page.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search_cancel:
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
			finish();
			break;
		}
	}

	/**
	 * 输入搜索文字，当软件盘出现搜索时显示网站
	 */
	private void initEditSearch() {
		editSearch = (EditText) findViewById(R.id.edit_search);
		editSearch.setFocusable(true);
		// 显示软键盘
		InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imManager.showSoftInput(editSearch, 0);
		/**
		 * 搜索关键字
		 */

		editSearch.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// 回车键
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					// 搜索关键字
					hintKeyboard(listSearch);
					String strEdit = editSearch.getText().toString().trim();
					// 保存搜索关键字到历史记录
					SearchRecord msRecord = new SearchRecord(strEdit, 0);
					// The page loads before the duplicate check, so even an empty keyword triggers
					// a search request.
					showWeb(HOME_TOP_SEARCH, strEdit, null);

					/**
					 * 当历史记录中有该条记录时，不保存
					 */
					getNewsRecord();
					isSave = true;
					for (int i = 0; i < records.size(); i++) {
						if (strEdit.equals(records.get(i).getSearchText())) {
							isSave = false;
							DDLUtils.log(strEdit + "该条记录已存在，不保存");
						}
					}
					if ("".equals(strEdit)) {
						isSave = false;
						DDLUtils.log("该条记录为空，不保存");
					}
					if (isSave) {
						msRecord.save();
						DDLUtils.log("保存一条搜索记录：" + msRecord.toString());
					}
				}
				// Returning false passes the key on to the EditText's own handling.
				return false;
			}
		});
		/**
		 * 输入框有文字和没文字时的显示
		 */
		editSearch.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;// 输入后的字符

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box switches back to history view: reload, redraw, show the list
				// only if rows exist, and hide the web page.
				if (s.length() == 0) {
					getNewsRecord();
					recordAdapter.notifyDataSetChanged();
					if (records.size() == 0) {
						listSearch.setVisibility(View.GONE);
					} else {
						listSearch.setVisibility(View.VISIBLE);
					}
					try {
						// webSearch stays null until showWeb first runs, so this guards clearing
						// the box before any search.
						webSearch.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * 加载搜索结果网页
	 * 
	 * @param what
	 *            what==0表示是搜索页面的网页和热门搜索网页，==1表示是精彩墨客的网页
	 */
	private void showWeb(int what, String searchText, String UrlFromJs) {
		// 显示网页
		webSearch = (WebView) findViewById(R.id.web_search);
		// JavaScript is switched on only when the view goes from GONE to visible. Later calls that
		// find it already visible keep the settings it had.
		if (webSearch.getVisibility() == View.GONE) {
			webSearch.setVisibility(View.VISIBLE);
			WebSettings webSettings = webSearch.getSettings();
			// 让WebView支持JavaScript脚本
			webSettings.setJavaScriptEnabled(true);
		}
		// 通过addJavascriptInterface()将Java对象映射到JS对象myObj，只给本应用自己的网页
		if (what == HOME_TOP_SEARCH || WebUtils.isAppPage(UrlFromJs)) {
			// Registered again on each call. A TAB_SEARCH_SUPER call with an external URL skips
			// it, although a bridge added by an earlier call stays until a navigation removes it.
			webSearch.addJavascriptInterface(new JavaScriptinterface(this), "myObj");
		}

		// The WebViewClient and touch listener are replaced on every showWeb call, so each call's
		// viewFail lookup is the one used.
		final View viewFail = findViewById(R.id.layout_fail);

		webSearch.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使得本webview来显示网页，别的网站的网页拿不到 myObj
				if (!WebUtils.isAppPage(url)) {
					// Returning true after loadUrl keeps every link in this WebView. The bridge is
					// dropped first whenever the target is not an app page.
					view.removeJavascriptInterface("myObj");
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (viewFail != null) {
					// 替换WebView中的错误页面布局
					view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

					viewFail.setVisibility(View.VISIBLE);
				}
			}
		});
		/**
		 * 判断从哪里跳转过来
		 */
		switch (what) {
		case TAB_SEARCH_SUPER:
			DDLUtils.log("showWeb()--urlFromJs:" + UrlFromJs);
			webSearch.loadUrl(UrlFromJs);
			break;

		case HOME_TOP_SEARCH:
			// Uri.encode escapes spaces and non-ASCII characters, so a keyword such as "a b"
			// becomes "a%20b".
			webSearch.loadUrl("http://app.example/s.html?kw=" + Uri.encode(searchText));
			break;
		}
		DDLUtils.log("搜索的地址是：" + "http://app.example/index/search.html?kw=" + searchText);

		webSearch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hintKeyboard(webSearch);
				return false;
			}
		});
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */

	private void hintKeyboard(View v) {
		// Any view in the window works here, because only its window token is needed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Shows the keyboard only if it was not forced hidden by the user, because SHOW_IMPLICIT is a
	 * weaker request than 0.
	 */
	public void showSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 自定义一个 BaseAdapter搜索列表
	 * 
	 */
	private class ListAdapter extends BaseAdapter {
		// 为每一条历史记录设置View对象，新添加的在上
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SearchActivity.this, R.layout.item_search_record_list, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_search_record);
			if (records.size() > 0) {
				int size = records.size();
				// Reverses the order. With 3 records, row 0 shows index 2 and row 2 shows index 0.
				tv.setText(records.get(size - position - 1).getSearchText());
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivity");// 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");// 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}
}
