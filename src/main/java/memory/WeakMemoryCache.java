/*
 * Forwards every call to the wrapped cache. The exception is put, which first drops keys that the
 * comparator groups with the new key.
 */
package memory;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

/**
 * Wraps another cache. Before a key is put, the keys that the comparator finds equal to it leave
 * the wrapped cache, so that it keeps one entry of each kind.
 */
public class WeakMemoryCache implements MemoryCache
{
    private final MemoryCache cache;
    private final Comparator<String> keyComparator;

    public WeakMemoryCache(MemoryCache cache, Comparator<String> keyComparator)
    {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }

    @Override
    public Bitmap get(String key)
    {
        return cache.get(key);
    }

    @Override
    public void put(String key, Bitmap bitmap)
    {
        // Locking the wrapped cache makes the scan, the removals and the put one step for anyone
        // else who locks it. LruMemoryCache's synchronized methods lock that same object.
        synchronized (cache)
        {
            // Entries are removed while keys() is iterated. This relies on keys returning a copy,
            // as LruMemoryCache does.
            for (String cachedKey : cache.keys())
            {
                if (keyComparator.compare(key, cachedKey) == 0)
                {
                    cache.remove(cachedKey);
                }
            }
            cache.put(key, bitmap);
        }
    }

    @Override
    public void remove(String key)
    {
        cache.remove(key);
    }

    @Override
    public Collection<String> keys()
    {
        return cache.keys();
    }

    @Override
    public void clear()
    {
        cache.clear();
    }
}
