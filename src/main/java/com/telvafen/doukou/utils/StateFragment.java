package com.telvafen.doukou.utils;

import android.support.v4.app.Fragment;
import android.view.View;

public class StateFragment extends Fragment {
	private static View loadingView;
	private static View loadFailView;
	private static View postingView;

	public void initLoadView(View view, int id_loading, int id_loadFail) {
		loadingView = view.findViewById(id_loading);
		loadFailView = view.findViewById(id_loadFail);
	}

	public void initPostView(View view, int id_posting) {
		postingView = view.findViewById(id_posting);
	}


	public static class stateUtils {

		public static void setLoading() {
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
			DDLUtils.log("setLoading()");
		}

		/**
		 * 加载失败
		 */
		public static void setLoadFail() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
			DDLUtils.log("setLoadFail()");
		}

		public static void setLoadOk() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
			DDLUtils.log("setLoadOk()");
		}

		public static void setPosting() {
			postingView.setVisibility(View.VISIBLE);
			DDLUtils.log("setPosting()");
		}

		public static void setPostfail() {
			postingView.setVisibility(View.GONE);
			DDLUtils.log("setPostfail()");
		}

		/**
		 * 上报成功
		 */
		public static void setPostOK() {
			postingView.setVisibility(View.GONE);
			DDLUtils.log("setPostOK()");
		}
	}
}
