/*
 * Keeps the running Application in a static field for app-wide context and resources, and
 * configures the universal image loader singleton at startup. Each typeface getter builds a new
 * Typeface from the asset file on every call, with no caching. getAppContext returns null, and
 * getAppResources throws NullPointerException, until onCreate has finished.
 */
package com.beldelix.app.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class IcaApplication extends Application
{
	/**
	 * Assigned last in onCreate, after the image loader is set up.
	 */
	private static IcaApplication instance;
	
	public IcaApplication()
	{
		super();
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The results are discarded, so these calls only make sure the font files load.
		getBoldTypeFace(this);
		getLightTypeFace(this);
		initImageLoader(this);
		instance = this;
	}
	
	public static Context getAppContext() {
		return instance;
	}
	
	
	
	public static Typeface getBoldTypeFace(Context context){
		
		return Typeface.createFromAsset(context.getAssets(), "fonts/ICASansSerif-Bold.ttf");
	}
	public static Typeface getOldLightTypeFace(Context context){
		
		return Typeface.createFromAsset(context.getAssets(), "fonts/ICASansSerif-Light.ttf");
	}public static Typeface getBlackTypeFace(Context context){
		
		return Typeface.createFromAsset(context.getAssets(), "fonts/ICASansSerif-Black.ttf");
	}
	
	public static Typeface getLightTypeFace(Context context){
		
		return Typeface.createFromAsset(context.getAssets(), "fonts/ICARubrikWebLight.ttf");
	}
	
	public static Resources getAppResources() {
		return instance.getResources();
	}
	
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		
		// One eighth of the maximum heap, for example 8 MB for a 64 MB heap; the same number also
		// serves as the disc cache byte limit.
		int cacheSizeForImageLoader = (int) (Runtime.getRuntime().maxMemory() / 8);
		MemoryCacheAware<String, Bitmap> memoryCache;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		
		    memoryCache = new LruMemoryCache(cacheSizeForImageLoader);
		} else {
		    memoryCache = new LRULimitedMemoryCache(cacheSizeForImageLoader);
		}
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.MAX_PRIORITY)
				.memoryCache(memoryCache)
				.discCacheSize(cacheSizeForImageLoader)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				
				// The disc cache given here is the one used, so it carries the size limit itself.
				.discCache(new TotalSizeLimitedDiscCache(cacheDir, cacheSizeForImageLoader))
				.discCacheFileCount(1000)
				.build();
		
		// Must run before any ImageLoader display call, such as the one in
		// HamtaRedeemActivity.updateScreen.
		ImageLoader.getInstance().init(config);
	}
	
}
