package com.telvafen.doukou.utils;

import android.app.Activity;
import android.view.View;

public class StateAcitivity extends Activity {
	private static View loadingView;
	private static View loadFailView;
	private static View postingView;

	public void initLoadView(int id_loading, int id_loadFail) {
		loadingView = findViewById(id_loading);
		loadFailView = findViewById(id_loadFail);
	}

	public void initPostView(int id_posting) {
		postingView = findViewById(id_posting);
	}


	public static class stateUtils {

		public static void setLoading() {
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		}

		/**
		 * 加载失败
		 */
		public static void setFail() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		}

		public static void setOk() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		}

		public static void setPosting() {
			postingView.setVisibility(View.VISIBLE);
		}

		public static void setPostfail() {
			postingView.setVisibility(View.GONE);
		}

		/**
		 * 上报成功
		 */
		public static void setPostOK() {
			postingView.setVisibility(View.GONE);
		}
	}
}
