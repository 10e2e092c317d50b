/*
 * Contract for setting up a loading view from a layout id and a view id.
 */
package com.telvafen.doukou.utils;

public interface LoadStatue {

    public void initLoadView(int layoutId,int viewId);
}
