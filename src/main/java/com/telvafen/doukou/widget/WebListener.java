/*
 * Callback through which a page asks for its 404 view to be shown.
 */
package com.telvafen.doukou.widget;

public interface WebListener {
	/** 404页面显示 */
	public void listener404();

}
