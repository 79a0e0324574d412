/*
 * Holds the loader's settings, copied field by field from a Builder whose public fields the caller
 * fills in. ImageLoader reads the context, default display options, bitmapCache, diskCache,
 * downloader and logger from it. getWidth and getHeight report maxImageWidth and maxImageHeight as
 * the size limit. Builder fields with no matching field here, such as writeLogs, cacheFactor or
 * fileNameGenerator, are not copied.
 */
package loader;

import android.content.Context;

import disk.DiskCache;
import download.BaseImageDownloader;
import logging.ImageLoaderLogger;
import memory.MemoryCache;
import naming.HashCodeFileNameGenerator;
import target.SizeProvider;

/**
 * The loader's settings, as the builder held them. As a SizeProvider it gives the largest image
 * wanted; a side of 0 means the screen's.
 */
public final class LoaderConfig implements SizeProvider
{
    public final Context context;
    public final DisplayOptions defaultDisplayImageOptions;
    public final MemoryCache memoryCache;
    public final MemoryCache decodedCache;
    public final int maxImageWidth;
    public final int maxImageHeight;
    public final DiskCache diskCache;
    /**
     * The cache that ImageLoader looks up and fills with decoded bitmaps under keys of the form
     * uri_WIDTHxHEIGHT.
     */
    public final MemoryCache bitmapCache;
    /**
     * Needed whenever a load has no cached file, because decode opens the source through it.
     */
    public final BaseImageDownloader downloader;
    /**
     * Must not be null, because ImageLoader logs through it on every decode and every failure.
     */
    public final ImageLoaderLogger logger;

    /**
     * Every value is taken as it is, with no defaults. A cache, downloader or logger left null in
     * the builder stays null.
     */
    public LoaderConfig(Builder builder)
    {
        context = builder.context;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        memoryCache = builder.memoryCache;
        decodedCache = builder.decodedCache;
        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        diskCache = builder.diskCache;
        bitmapCache = builder.bitmapCache;
        downloader = builder.downloader;
        logger = builder.logger;
    }

    @Override
    public int getWidth()
    {
        return maxImageWidth;
    }

    @Override
    public int getHeight()
    {
        return maxImageHeight;
    }

    public static class Builder
    {
        public Context context;
        public DisplayOptions defaultDisplayImageOptions;
        public boolean writeLogs;
        public MemoryCache memoryCache;
        public MemoryCache decodedCache;
        public boolean memoryCacheSizeSet;
        public boolean decodedCacheSizeSet;
        public int maxImageWidth;
        public int maxImageHeight;
        public int cacheFactor;
        public DiskCache diskCache;
        public HashCodeFileNameGenerator fileNameGenerator;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public MemoryCache bitmapCache;
        public int bitmapCacheSize;
        public boolean useWeakReferences;
        public BaseImageDownloader downloader;
        public ImageLoaderLogger logger;

        public Builder(Context context)
        {
            this.context = context;
        }
    }
}
