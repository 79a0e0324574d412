/*
 * Chooses the folder that cached files go into, with internal storage as the fallback.
 */
package decode;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils
{
    /**
     * The app's external cache folder when preferred and the storage is mounted, else its
     * internal cache folder.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal)
    {
        File cacheDir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // getExternalCacheDir can still return null when external storage is not usable. The
            // null check below covers that case as well as the not-preferred case.
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null)
        {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
