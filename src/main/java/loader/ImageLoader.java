/*
 * Loads a bitmap for a uri, fitted to the screen, and hands it to a consumer; it goes through a
 * memory cache, an optional disk copy and BitmapFactory. init must be called with a LoaderConfig
 * before any loadImage, or checkInit throws. Each load builds a memory key from the uri and target
 * size, and returns a cached bitmap at once when there is one. Otherwise it decodes in two passes
 * (bounds, then subsampled pixels), scales the result to fit, caches it and calls the consumer. On
 * any read or decode failure it logs the error and never calls the consumer.
 */
package loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import consumer.BitmapConsumer;
import consumer.NoOpBitmapConsumer;
import decode.Logger;
import decode.SampleSizeCalculator;
import decode.StreamUtils;
import image.ScaleType;
import image.Size;

/**
 * The image loader singleton. It loads on the caller's thread: the sources are local files, so
 * the consumer has the bitmap before loadImage returns. It does not turn images by their EXIF
 * orientation; its callers do.
 */
public final class ImageLoader
{
    public static final String TAG = "ImageLoader";

    /**
     * volatile makes the double-checked locking in getInstance safe: another thread never sees a
     * half-built instance.
     */
    private static volatile ImageLoader instance;

    /**
     * Set only by init and null until then. loadImage reads every cache, the downloader and the
     * logger through this field.
     */
    public LoaderConfig configuration;

    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            synchronized (ImageLoader.class)
            {
                if (instance == null)
                {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first configuration counts; a later one is ignored with a warning.
     */
    public synchronized void init(LoaderConfig configuration)
    {
        if (configuration == null)
        {
            throw new IllegalArgumentException("Loader configuration can not be null");
        }
        if (this.configuration != null)
        {
            Logger.warn("Try to initialize the loader which had already been initialized before");
            return;
        }
        this.configuration = configuration;
    }

    public void checkInit()
    {
        if (configuration == null)
        {
            throw new IllegalStateException("The loader must be configured with init() before use");
        }
    }

    public void loadImage(String uri, BitmapConsumer consumer)
    {
        checkInit();
        if (consumer == null)
        {
            consumer = new NoOpBitmapConsumer();
        }
        DisplayMetrics metrics = configuration.context.getResources().getDisplayMetrics();
        // The screen size is passed together with the configuration, which as a SizeProvider
        // carries the largest wanted size. resolveSize returns the target that every image is
        // fitted to.
        Size targetSize = SampleSizeCalculator.resolveSize(configuration, new Size(metrics.widthPixels, metrics.heightPixels));
        String memoryKey = uri + "_" + targetSize.width + "x" + targetSize.height;
        DisplayOptions options = configuration.defaultDisplayImageOptions;

        // With memory caching off, the cache is neither read here nor written below.
        Bitmap bitmap = options.cacheInMemory ? configuration.bitmapCache.get(memoryKey) : null;
        if (bitmap != null)
        {
            configuration.logger.info("Bitmap of %s taken from the memory cache", memoryKey);
            consumer.accept(bitmap);
            return;
        }
        try
        {
            bitmap = decode(uri, targetSize, options);
        }
        catch (IOException e)
        {
            configuration.logger.error("Can't read " + uri, e);
            // A failed read ends the load without calling the consumer, so the caller's view keeps
            // whatever it already showed.
            return;
        }
        if (bitmap == null)
        {
            configuration.logger.error("Can't decode " + uri, null);
            return;
        }
        if (options.cacheInMemory)
        {
            configuration.bitmapCache.put(memoryKey, bitmap);
        }
        consumer.accept(bitmap);
    }

    private Bitmap decode(String uri, Size targetSize, DisplayOptions options) throws IOException
    {
        File cachedFile = null;
        // With disk caching on, the source is copied into the disk cache on first use, and both
        // decode passes then read the copy.
        if (options.cacheOnDisk)
        {
            cachedFile = configuration.diskCache.get(uri);
            if (cachedFile == null)
            {
                InputStream source = configuration.downloader.getStream(uri);
                try
                {
                    configuration.diskCache.save(uri, source);
                }
                finally
                {
                    // The source stream is closed even when save throws. The exception still
                    // reaches loadImage's catch.
                    StreamUtils.closeQuietly(source);
                }
                // get is called again after save. If it still returns null, both passes fall back
                // to reading the source directly.
                cachedFile = configuration.diskCache.get(uri);
            }
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The bounds pass reads only the header, learning the size without allocating pixels.
        bounds.inJustDecodeBounds = true;
        decodeStream(uri, cachedFile, bounds);
        // A size that is not positive means no image header was read, so the load is treated as a
        // decode failure.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
        {
            return null;
        }
        Size imageSize = new Size(bounds.outWidth, bounds.outHeight);

        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inPreferredConfig = options.decodingOptions.inPreferredConfig;
        // The larger of the two sample sizes is used, so the decode satisfies both the fit to the
        // target and getSampleSizeForMax.
        decodingOptions.inSampleSize = Math.max(
                SampleSizeCalculator.computeSampleSize(imageSize, targetSize, ScaleType.FIT_INSIDE, false),
                SampleSizeCalculator.getSampleSizeForMax(imageSize));
        Bitmap decoded = decodeStream(uri, cachedFile, decodingOptions);
        if (decoded == null)
        {
            return null;
        }
        configuration.logger.info("%s decoded from %dx%d with sample size %d", uri, imageSize.width, imageSize.height,
                decodingOptions.inSampleSize);

        // Sampling works in coarse steps, so the decoded size can still differ from the target.
        // computeScale gives the remaining factor; for example, 0.5 turns 1000x800 into 500x400.
        float scale = SampleSizeCalculator.computeScale(new Size(decoded.getWidth(), decoded.getHeight()), targetSize,
                ScaleType.FIT_INSIDE, false);
        if (scale != 1f)
        {
            // Math.max(1, …) keeps a side from rounding down to 0, which createScaledBitmap
            // rejects.
            int width = Math.max(1, Math.round(decoded.getWidth() * scale));
            int height = Math.max(1, Math.round(decoded.getHeight() * scale));
            decoded = Bitmap.createScaledBitmap(decoded, width, height, true);
        }
        return decoded;
    }

    /**
     * Reads from the cached file when there is one, else from the source itself.
     */
    private Bitmap decodeStream(String uri, File cachedFile, BitmapFactory.Options decodingOptions) throws IOException
    {
        // Each pass opens a new stream, because the bounds pass has already consumed the previous
        // one.
        InputStream stream = cachedFile != null ? new FileInputStream(cachedFile) : configuration.downloader.getStream(uri);
        try
        {
            return BitmapFactory.decodeStream(stream, null, decodingOptions);
        }
        finally
        {
            StreamUtils.closeQuietly(stream);
        }
    }
}
