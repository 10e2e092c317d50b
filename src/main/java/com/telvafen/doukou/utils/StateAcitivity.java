/*
 * Lets an Activity switch between a loading view, a load-failure view and a posting indicator
 * through its stateUtils member. The inner class only changes the visibility of views this
 * Activity has looked up by id.
 */
package com.telvafen.doukou.utils;

import android.app.Activity;
import android.view.View;

public class StateAcitivity extends Activity {
	private View loadingView;
	private View loadFailView;
	private View postingView;
	public final stateUtils stateUtils = new stateUtils();

	/**
	 * Call this after setContentView and before any load method of stateUtils. Until then both
	 * fields are null, and setLoading, setFail or setOk throw NullPointerException.
	 */
	public void initLoadView(int id_loading, int id_loadFail) {
		loadingView = findViewById(id_loading);
		loadFailView = findViewById(id_loadFail);
	}

	public void initPostView(int id_posting) {
		postingView = findViewById(id_posting);
	}


	public class stateUtils {

		public void setLoading() {
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		}

		/**
		 * 加载失败
		 */
		public void setFail() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		}

		public void setOk() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		}

		public void setPosting() {
			postingView.setVisibility(View.VISIBLE);
		}

		/**
		 * setPostfail and setPostOK both just hide postingView.
		 */
		public void setPostfail() {
			postingView.setVisibility(View.GONE);
		}

		/**
		 * 上报成功
		 */
		public void setPostOK() {
			postingView.setVisibility(View.GONE);
		}
	}
}
