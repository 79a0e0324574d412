/*
 * A bitmap cache bounded by total byte count. It uses an access-ordered LinkedHashMap and keeps a
 * running byte total. Every method locks the instance, so the map and the total change together.
 */
package memory;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps bitmaps up to maxBytes in all; past that the least recently used ones go first.
 */
public class LruMemoryCache implements MemoryCache
{
    /**
     * The third argument, true, orders the map by access, so get moves an entry to the most
     * recently used end.
     */
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
    private final int maxBytes;
    /**
     * The sum of getByteCount over all entries, kept in step by put, remove and clear.
     */
    private int size;

    public LruMemoryCache(int maxBytes)
    {
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized Bitmap get(String key)
    {
        return map.get(key);
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap)
    {
        // Removing any old entry first takes its bytes off the total before the new bitmap's bytes
        // are added.
        remove(key);
        map.put(key, bitmap);
        size += bitmap.getByteCount();

        // Iteration runs from the least recently used entry
        Iterator<Map.Entry<String, Bitmap>> iterator = map.entrySet().iterator();
        // Eviction can remove the entry just put if it alone is over the limit. For example, a 4
        // MB bitmap put into a 3 MB cache leaves the cache empty.
        while (size > maxBytes && iterator.hasNext())
        {
            size -= iterator.next().getValue().getByteCount();
            iterator.remove();
        }
    }

    @Override
    public synchronized void remove(String key)
    {
        Bitmap previous = map.remove(key);
        if (previous != null)
        {
            size -= previous.getByteCount();
        }
    }

    @Override
    public synchronized Collection<String> keys()
    {
        // Returns a copy, so callers can remove keys while iterating over it.
        return new ArrayList<String>(map.keySet());
    }

    @Override
    public synchronized void clear()
    {
        map.clear();
        size = 0;
    }
}
