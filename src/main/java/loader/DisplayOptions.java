/*
 * A fixed set of loading options, built from a Builder whose public fields the caller sets
 * directly before calling build.
 */
package loader;

import android.graphics.BitmapFactory;

/**
 * How the loader caches and decodes an image.
 */
public final class DisplayOptions
{
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final boolean considerExifParams;
    public final BitmapFactory.Options decodingOptions;

    private DisplayOptions(Builder builder)
    {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        // The options object is shared with the builder, not copied. Within the shown code,
        // ImageLoader reads only its inPreferredConfig.
        decodingOptions = builder.decodingOptions;
    }

    public static class Builder
    {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;
        /**
         * Starts as a fresh BitmapFactory.Options, so a build has an options object unless this
         * field is replaced.
         */
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

        public DisplayOptions build()
        {
            return new DisplayOptions(this);
        }
    }
}
