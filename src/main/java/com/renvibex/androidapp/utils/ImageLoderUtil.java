/*
 * Shows images from URLs through the shared Universal Image Loader instance, which must already be
 * initialised. Every set of options caches in memory and on disk and decodes as RGB_565, which
 * uses two bytes per pixel. options shows the splash logo while loading, for an empty URL and on
 * failure; options2 shows no placeholder.
 */
package com.renvibex.androidapp.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvibex.androidapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoderUtil {
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).showImageOnLoading(R.drawable.logo_splash)
	.showImageForEmptyUri(R.drawable.logo_splash)
	.showImageOnFail(R.drawable.logo_splash).cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	public static DisplayImageOptions options2 = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	public static void  simpleImageLoder(ImageView mImageView, String ivUrl,int defaultId) {
		// Builds fresh options on each call, so the caller's drawable id serves as the loading,
		// empty-URL and failure image.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).showImageOnLoading(defaultId)
		.showImageForEmptyUri(defaultId)
		.showImageOnFail(defaultId).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		 ImageLoader.getInstance().displayImage(ivUrl, mImageView, options);
	}
	/**
	 * Clears the disk cache as well as memory, so later loads fetch every image again.
	 */
	public static void clearMemory(){
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
	public static void  simpleImageLoder2(ImageView mImageView, String ivUrl) {
		 ImageLoader.getInstance().displayImage(ivUrl, mImageView, options2);
	}
}
