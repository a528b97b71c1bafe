package com.vallazo.chuanchuan.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片加载器初始化
 */
public class ImageLoaderConfig {

	/** cacheDir:存储卡上的缓存目录(不可用时用应用缓存目录) */
	public static void initImageLoader(Context context, String cacheDir) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, cacheDir)))
				.build();
		ImageLoader.getInstance().init(config);
	}
}
