/*
 * Checks the image loader's parts one at a time, with no screen: the LRU and wrapping memory
 * caches, the age-limited disk cache, stream copying with a stop condition, the sample size
 * arithmetic and the loader's one-time init. Each test builds its own cache or folder, except the
 * last, which uses the loader instance the application has already configured.
 */
package com.brasalio.big.camera;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import decode.MemoryKeyComparator;
import decode.SampleSizeCalculator;
import decode.StreamUtils;
import image.ScaleType;
import image.Size;
import limited.LimitedAgeDiskCache;
import loader.LoaderConfig;
import loader.ImageLoader;
import memory.LruMemoryCache;
import memory.WeakMemoryCache;
import naming.HashCodeFileNameGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules that the image loader rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Bitmap bitmap() {
        // 10 x 10 ARGB_8888: 400 bytes
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void lruCacheDropsTheLeastRecentlyUsedPastItsLimit() {
        // 800 bytes hold exactly two 400-byte bitmaps.
        LruMemoryCache cache = new LruMemoryCache(800);
        Bitmap a = bitmap();
        cache.put("a", a);
        cache.put("b", bitmap());
        // Reading a makes it the most recently used, so adding c evicts b instead.
        assertSame(a, cache.get("a"));
        cache.put("c", bitmap());
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));
        cache.clear();
        assertTrue(cache.keys().isEmpty());
    }

    @Test
    public void wrappedCacheKeepsOneSizeOfAnUri() {
        LruMemoryCache lru = new LruMemoryCache(10000);
        // Keys end in _width x height after the uri; the wrapper keeps one entry per uri in the
        // LRU cache it wraps.
        WeakMemoryCache cache = new WeakMemoryCache(lru, new MemoryKeyComparator());
        cache.put("file:///a_b.jpg_320x470", bitmap());
        cache.put("file:///c.jpg_320x470", bitmap());
        Bitmap larger = bitmap();
        // The larger size of a_b replaces its 320 x 470 entry, while c, a different uri, stays, so
        // the LRU cache still holds two keys.
        cache.put("file:///a_b.jpg_640x940", larger);
        assertEquals(2, lru.keys().size());
        assertNull(lru.get("file:///a_b.jpg_320x470"));
        assertSame(larger, lru.get("file:///a_b.jpg_640x940"));
        assertNotNull(lru.get("file:///c.jpg_320x470"));
    }

    @Test
    public void limitedDiskCacheDropsItsOldestFiles() throws IOException {
        File dir = folder.newFolder("cache");
        // Limits of 250 bytes and 0 files; three 100-byte files come to 300.
        LimitedAgeDiskCache bySize = new LimitedAgeDiskCache(dir, new HashCodeFileNameGenerator(), 250, 0);
        bySize.save("file:///old", new ByteArrayInputStream(new byte[100]));
        // Modification times set by hand fix which file is oldest; the third file keeps the
        // current time.
        bySize.get("file:///old").setLastModified(1000);
        bySize.save("file:///mid", new ByteArrayInputStream(new byte[100]));
        bySize.get("file:///mid").setLastModified(2000);
        bySize.save("file:///new", new ByteArrayInputStream(new byte[100]));
        // The third save passes 250 bytes, so the oldest file, at 1000, goes.
        assertNull(bySize.get("file:///old"));
        assertNotNull(bySize.get("file:///mid"));
        assertNotNull(bySize.get("file:///new"));

        // A second cache over the same folder, limited to one file, sees the two files already
        // there.
        LimitedAgeDiskCache byCount = new LimitedAgeDiskCache(dir, new HashCodeFileNameGenerator(), 0, 1);
        byCount.get("file:///mid").setLastModified(3000);
        byCount.get("file:///new").setLastModified(4000);
        byCount.save("file:///newest", new ByteArrayInputStream(new byte[1]));
        // Saving the newest leaves only that file.
        assertEquals(1, dir.listFiles().length);
        assertNotNull(byCount.get("file:///newest"));
    }

    @Test
    public void copyStopsOnlyBeforeThreeQuartersAreCopied() throws IOException {
        StreamUtils.CopyCondition stop = new StreamUtils.CopyCondition() {
            @Override
            public boolean shouldContinue(int current, int total) {
                // Continue only while nothing has been copied yet, so every later check asks to
                // stop.
                return current == 0;
            }
        };
        ByteArrayOutputStream early = new ByteArrayOutputStream();
        // A 10-byte buffer checks after 10 of 100 bytes, 10%, well before three quarters: the copy
        // stops with 10 bytes written and returns false.
        assertFalse(StreamUtils.copyStream(new ByteArrayInputStream(new byte[100]), early, stop, 10));
        assertEquals(10, early.size());

        // With an 80-byte buffer the first check after a read comes at 80%, past the stop point
        ByteArrayOutputStream late = new ByteArrayOutputStream();
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream(new byte[100]), late, stop, 80));
        assertEquals(100, late.size());

        // A stream that cannot tell its length still stops when asked
        ByteArrayInputStream unknownLength = new ByteArrayInputStream(new byte[100]) {
            @Override
            public synchronized int available() {
                return 0;
            }
        };
        // available() returning 0 hides the length, yet the copy still stops and returns false.
        assertFalse(StreamUtils.copyStream(unknownLength, new ByteArrayOutputStream(), stop, 10));
    }

    @Test
    public void sampleSizesFollowTheCalculatorsExamples() {
        assertEquals(3, SampleSizeCalculator.getSampleSizeForMax(new Size(5000, 3000)));
        // For 4000 x 3000 into 1000 x 1000 the expected sizes fit 4000 / 1000 = 4 for FIT_INSIDE
        // and 3000 / 1000 = 3 for CROP; with the last flag true, CROP drops to 2 while FIT_INSIDE
        // stays 4.
        Size image = new Size(4000, 3000);
        Size target = new Size(1000, 1000);
        assertEquals(4, SampleSizeCalculator.computeSampleSize(image, target, ScaleType.FIT_INSIDE, false));
        assertEquals(3, SampleSizeCalculator.computeSampleSize(image, target, ScaleType.CROP, false));
        assertEquals(4, SampleSizeCalculator.computeSampleSize(image, target, ScaleType.FIT_INSIDE, true));
        assertEquals(2, SampleSizeCalculator.computeSampleSize(image, target, ScaleType.CROP, true));
        // An image smaller than the target is not sampled: size 1.
        assertEquals(1, SampleSizeCalculator.computeSampleSize(new Size(100, 100), target, ScaleType.FIT_INSIDE, false));
        // Fitting 2000 x 1000 into 500 x 500 scales by 500 / 2000 = 0.25.
        assertEquals(0.25f, SampleSizeCalculator.computeScale(new Size(2000, 1000), new Size(500, 500),
                ScaleType.FIT_INSIDE, false), 0f);
        LoaderConfig.Builder builder = new LoaderConfig.Builder(RuntimeEnvironment.getApplication());
        builder.maxImageHeight = 600;
        // With maxImageHeight set to 600, a request for 320 x 470 resolves to 320 x 600.
        Size resolved = SampleSizeCalculator.resolveSize(new LoaderConfig(builder), new Size(320, 470));
        assertEquals(Arrays.asList(320, 600), Arrays.asList(resolved.width, resolved.height));
    }

    @Test
    public void theLoaderKeepsItsFirstConfigurationAndRefusesNone() {
        ImageLoader loader = ImageLoader.getInstance();
        // The application has already configured the loader before this test runs.
        LoaderConfig first = loader.configuration;
        loader.init(new LoaderConfig(new LoaderConfig.Builder(RuntimeEnvironment.getApplication())));
        // A second init leaves the first configuration in place.
        assertSame(first, loader.configuration);
        try {
            // null is refused with an IllegalArgumentException and changes nothing.
            loader.init(null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertSame(first, loader.configuration);
        }
    }
}
