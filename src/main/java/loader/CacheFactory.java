/*
 * Sizes an LRU memory cache from image dimensions.
 */
package loader;

import memory.LruMemoryCache;

public final class CacheFactory
{
    /**
     * An LRU cache for cacheFactor ARGB_8888 images of maxImageWidth x maxImageHeight.
     */
    public static LruMemoryCache create(int maxImageWidth, int maxImageHeight, int cacheFactor)
    {
        // ARGB_8888 takes four bytes per pixel. For example, 720x1280 with factor 2 gives
        // 720*1280*4*2 = 7,372,800 bytes.
        return new LruMemoryCache(maxImageWidth * maxImageHeight * 4 * cacheFactor);
    }
}
