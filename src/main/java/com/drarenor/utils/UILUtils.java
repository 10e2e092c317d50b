/*
 * Displays remote images through the ImageLoader singleton, which is initialised with default
 * settings on first use from the view's context.
 */
package com.drarenor.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal Image Loader加载网络图片，第一次使用时初始化
 */
public class UILUtils {

	private static ImageLoader getImageLoader(ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The check keeps later calls from re-initialising the singleton, so the first view's
		// context decides the configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()));
		}
		return imageLoader;
	}

	/**
	 * 显示图片，带淡入动画
	 */
	public static void displayImage(String url, ImageView imageView) {
		// Each call builds options that cache in memory and on disk; this variant also fades the
		// bitmap in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		getImageLoader(imageView).displayImage(url, imageView, options);
	}

	/**
	 * 显示图片，没有动画
	 */
	public static void displayImageNoAnim(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		getImageLoader(imageView).displayImage(url, imageView, options);
	}
}
