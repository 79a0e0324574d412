/*
 * Configures and starts the image loader when the app process starts. A fresh config builder gets
 * default display options that cache in memory and on disk, honour EXIF data and decode as
 * ARGB_8888, and logging is turned on. Each cache, the downloader and the logger are then given a
 * default if still unset. The builder is turned into a LoaderConfig and passed to init, after
 * which the loader's disk cache is closed and its bitmap cache cleared.
 */
package com.brasalio.big.camera.application;

import android.app.Application;
import android.graphics.Bitmap;

import naming.HashCodeFileNameGenerator;

import unlimited.UnlimitedDiskCache;
import limited.LimitedAgeDiskCache;
import memory.LruMemoryCache;
import memory.WeakMemoryCache;
import download.BaseImageDownloader;
import logging.ImageLoaderLogger;

import loader.CacheFactory;
import loader.DisplayOptions;
import loader.LoaderConfig;
import loader.ImageLoader;

import decode.MemoryKeyComparator;
import decode.StorageUtils;

import java.io.File;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		ImageLoader imageLoader = ImageLoader.getInstance();
		LoaderConfig.Builder builder = new LoaderConfig.Builder(this);

		DisplayOptions.Builder optionsBuilder = new DisplayOptions.Builder();

		optionsBuilder.cacheInMemory = true;
		optionsBuilder.cacheOnDisk = true;
		optionsBuilder.considerExifParams = true;
		optionsBuilder.decodingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		builder.defaultDisplayImageOptions = optionsBuilder.build();
		builder.writeLogs = true;

		// The memory and decoded caches are both sized by the factory from the builder's maximum
		// image size and cache factor; a builder that already carries a cache is only flagged as
		// having its size set.
		if (builder.memoryCache == null) {
			builder.memoryCache = (CacheFactory
					.create(builder.maxImageWidth, builder.maxImageHeight,
							builder.cacheFactor));
		} else {
			builder.memoryCacheSizeSet = true;
		}
		if (builder.decodedCache == null) {
			builder.decodedCache = (CacheFactory
					.create(builder.maxImageWidth, builder.maxImageHeight,
							builder.cacheFactor));
		} else {
			builder.decodedCacheSizeSet = true;
		}

		if (builder.diskCache == null) {

			if (builder.fileNameGenerator == null) {
				builder.fileNameGenerator = new HashCodeFileNameGenerator();
			}

			File cacheDir = StorageUtils.getCacheDirectory(builder.context, false);

			// Images go in a uil-images subfolder when it exists or can be created; otherwise the
			// parent cache directory is kept.
			File reserveCacheDir = new File(cacheDir, "uil-images");
			if (reserveCacheDir.exists() || reserveCacheDir.mkdir()) {
				cacheDir = reserveCacheDir;
			}

			// A positive size or file-count limit picks the limited cache, which writes to the
			// individual directory and keeps the first directory as its reserve; with neither
			// limit set, the unlimited cache gets both directories.
			if (builder.diskCacheSize > 0 || builder.diskCacheFileCount > 0) {
				File individualCacheDir = StorageUtils.getCacheDirectory(
						builder.context, true);
				File individualDir = new File(individualCacheDir,
						"uil-images");
				if (individualDir.exists() || individualDir.mkdir()) {
					individualCacheDir = individualDir;
				}
				LimitedAgeDiskCache limitedCache = new LimitedAgeDiskCache(individualCacheDir,
						builder.fileNameGenerator, builder.diskCacheSize,
						builder.diskCacheFileCount);
				limitedCache.reserveCacheDir = cacheDir;
				builder.diskCache = limitedCache;
			} else {
				File individualCacheDir = StorageUtils.getCacheDirectory(
						builder.context, true);
				builder.diskCache = new UnlimitedDiskCache(individualCacheDir,
				cacheDir, builder.fileNameGenerator);
			}
		}

		if (builder.bitmapCache == null) {
			// A zero size falls back to an eighth of the heap ceiling: with a 256 MB maximum heap
			// the LRU cache gets 32 MB.
			int size = builder.bitmapCacheSize == 0 ? (int) (Runtime
					.getRuntime().maxMemory() / 8) : builder.bitmapCacheSize;
			builder.bitmapCache = new LruMemoryCache(size);
		}

		if (builder.useWeakReferences)
			builder.bitmapCache = new WeakMemoryCache(builder.bitmapCache,
					new MemoryKeyComparator());

		if (builder.downloader == null)
			builder.downloader = new BaseImageDownloader(builder.context);

		if (builder.logger == null)
			builder.logger = new ImageLoaderLogger(builder.writeLogs);

		if (builder.defaultDisplayImageOptions == null) {
			builder.defaultDisplayImageOptions = new DisplayOptions.Builder()
					.build();
		}

		imageLoader.init(new LoaderConfig(builder));
		ImageLoader diskLoader = ImageLoader.getInstance();
		diskLoader.checkInit();
		diskLoader.configuration.diskCache.close();

		ImageLoader memoryLoader = ImageLoader.getInstance();
		memoryLoader.checkInit();
		memoryLoader.configuration.bitmapCache.clear();
	}
}
