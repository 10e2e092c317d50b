/*
 * ActiveAndroid row that stores one search text and its source type in the SearchRecord table.
 */
package com.telvafen.doukou.mode;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 一条搜索历史记录
 */
@Table(name = "SearchRecord")
public class SearchRecord extends Model {

	@Column(name = "searchText")
	private String searchText;

	/** 搜索来源：0为搜索页面输入的搜索 */
	@Column(name = "type")
	private int type;

	/**
	 * ActiveAndroid needs this no-argument constructor to build the rows it loads.
	 */
	public SearchRecord() {
		super();
	}

	public SearchRecord(String searchText, int type) {
		super();
		this.searchText = searchText;
		this.type = type;
	}

	public String getSearchText() {
		return searchText;
	}
}
