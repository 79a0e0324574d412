/*
 * A keyed bitmap store with lookup, insertion, removal, a list of keys and clearing.
 */
package memory;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Bitmaps kept in memory under their keys.
 */
public interface MemoryCache
{
    Bitmap get(String key);

    void put(String key, Bitmap bitmap);

    void remove(String key);

    Collection<String> keys();

    void clear();
}
