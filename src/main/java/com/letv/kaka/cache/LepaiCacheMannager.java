/*
 * Wraps the shared Universal Image Loader to show network and local images through memory and disk
 * caches. One instance is created lazily by getInstance. init must run once before any load,
 * because it builds both option sets and initialises the global ImageLoader. loadImage uses plain
 * cached options, while loadImageInDefault also shows the default picture during loading, on
 * failure and for an empty address. getColor separately hands out cover background colours in
 * rotation.
 */
package com.letv.kaka.cache;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.letv.kaka.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片缓存：网络与本地(file://)图片经内存和磁盘缓存加载到 ImageView
 */
public class LepaiCacheMannager {

	/**
	 * 封面未加载出来时的底色，依次轮换
	 */
	private static final int[] COVER_COLORS = { Color.rgb(0xd8, 0xd8, 0xd8), Color.rgb(0xcc, 0xd5, 0xdb),
			Color.rgb(0xdb, 0xd3, 0xcc), Color.rgb(0xd0, 0xdb, 0xcc) };
	/**
	 * Shared by all callers and only touched inside the synchronized getColor, which locks on the
	 * class.
	 */
	private static int colorIndex = 0;

	private static LepaiCacheMannager instance;

	/**
	 * Plain options with memory and disk caching and no placeholder. Both option fields stay null
	 * until init runs.
	 */
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mDefaultOptions;

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized LepaiCacheMannager getInstance() {
		if (instance == null) {
			instance = new LepaiCacheMannager();
		}
		return instance;
	}

	/**
	 * configuration 为 null 时用默认配置
	 */
	public void init(Context context, ImageLoaderConfiguration configuration) {
		// Both option sets are built before the loader is initialised, so the default
		// configuration below can take mOptions as its default.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		mDefaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(getIcon()).showImageOnFail(getIcon()).showImageOnLoading(getIcon()).build();
		if (configuration == null) {
			// The application context is used because the loader is global and outlives any single
			// screen.
			configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(mOptions).build();
		}
		// A caller-supplied configuration is used as given, so its defaults replace mOptions for
		// displays that pass no options.
		ImageLoader.getInstance().init(configuration);
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, mOptions);
	}

	public void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, mOptions, listener);
	}

	/**
	 * 地址为空或加载失败时显示默认头像
	 */
	public void loadImageInDefault(String url, ImageView imageView) {
		// Uses the options with getIcon set for the empty, failed and loading states.
		ImageLoader.getInstance().displayImage(url, imageView, mDefaultOptions);
	}

	/**
	 * 默认头像
	 */
	public static int getIcon() {
		return R.drawable.photo_defalt;
	}

	public static synchronized int getColor() {
		// Example: successive calls return the four colours in order, and the fifth call wraps to
		// the first, since (3 + 1) % 4 is 0.
		int color = COVER_COLORS[colorIndex];
		colorIndex = (colorIndex + 1) % COVER_COLORS.length;
		return color;
	}
}
