/*
 * Lets a Fragment show loading, load-failure and posting states through its stateUtils member. The
 * views are found inside the fragment's own root view, and each state change is also logged
 * through DDLUtils.
 */
package com.telvafen.doukou.utils;

import android.support.v4.app.Fragment;
import android.view.View;

public class StateFragment extends Fragment {
	private View loadingView;
	private View loadFailView;
	private View postingView;
	public final stateUtils stateUtils = new stateUtils();

	/**
	 * Pass the fragment's inflated root view, for example the one built in onCreateView. An id
	 * that is not found there leaves its field null, and a later stateUtils call throws
	 * NullPointerException.
	 */
	public void initLoadView(View view, int id_loading, int id_loadFail) {
		loadingView = view.findViewById(id_loading);
		loadFailView = view.findViewById(id_loadFail);
	}

	public void initPostView(View view, int id_posting) {
		postingView = view.findViewById(id_posting);
	}


	/**
	 * Changes the same visibilities as the Activity version; each post method needs initPostView
	 * to have run first.
	 */
	public class stateUtils {

		public void setLoading() {
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
			DDLUtils.log("setLoading()");
		}

		/**
		 * 加载失败
		 */
		public void setLoadFail() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
			DDLUtils.log("setLoadFail()");
		}

		public void setLoadOk() {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
			DDLUtils.log("setLoadOk()");
		}

		public void setPosting() {
			postingView.setVisibility(View.VISIBLE);
			DDLUtils.log("setPosting()");
		}

		public void setPostfail() {
			postingView.setVisibility(View.GONE);
			DDLUtils.log("setPostfail()");
		}

		/**
		 * 上报成功
		 */
		public void setPostOK() {
			postingView.setVisibility(View.GONE);
			DDLUtils.log("setPostOK()");
		}
	}
}
