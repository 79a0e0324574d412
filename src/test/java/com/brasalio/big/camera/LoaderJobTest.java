/*
 * Runs the image loader that the application object sets up, through the editor screen and through
 * direct calls. openEditor starts the editor straight from an intent carrying a file path,
 * skipping the start screen, and shown reads the bitmap the draw view ends up with. The tests
 * cover sampling a large photo down to the screen, the memory cache handing back the same bitmap,
 * and a missing file leaving the view empty.
 */
package com.brasalio.big.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.brasalio.big.camera.activities.brasalio_MainActivity;
import com.brasalio.big.camera.view.DrawView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import consumer.BitmapConsumer;
import loader.ImageLoader;
import memory.LruMemoryCache;
import unlimited.UnlimitedDiskCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A picked photo loads through the loader that MyApplication configures.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DrawView openEditor(String path) {
        brasalio_MainActivity activity = Robolectric.buildActivity(brasalio_MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), brasalio_MainActivity.class).putExtra("path", path))
                .setup().get();
        return activity.findViewById(R.id.img_draw);
    }

    private static Bitmap shown(DrawView drawView) {
        return ((BitmapDrawable) drawView.getDrawable()).getBitmap();
    }

    @Test
    public void largePhotoIsSampledToTheScreenAndSmallOneArrivesWhole() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        // The application's configuration uses an LRU memory cache and the unlimited disk cache.
        assertTrue(loader.configuration.bitmapCache instanceof LruMemoryCache);
        assertTrue(loader.configuration.diskCache instanceof UnlimitedDiskCache);

        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap large = shown(openEditor(TestPhotos.jpeg(folder.getRoot(), 5000, 3000, 0).getPath()));
        // A 5000 x 3000 photo must fit within the screen's pixels and keep its 5:3 shape to within
        // 0.02.
        assertTrue(large.getWidth() <= screen.widthPixels && large.getHeight() <= screen.heightPixels);
        assertEquals(5000f / 3000f, large.getWidth() / (float) large.getHeight(), 0.02f);
        assertEquals(Bitmap.Config.ARGB_8888, large.getConfig());

        Bitmap small = shown(openEditor(TestPhotos.jpeg(folder.getRoot(), 200, 100, 0).getPath()));
        // A 200 x 100 photo already fits, so it arrives at full size.
        assertEquals(200, small.getWidth());
        assertEquals(100, small.getHeight());
    }

    @Test
    public void theSecondLoadOfAnUriHandsOverTheCachedBitmap() throws Exception {
        String uri = "file://" + TestPhotos.jpeg(folder.getRoot(), 300, 200, 0).getPath();
        final List<Bitmap> received = new ArrayList<>();
        BitmapConsumer consumer = new BitmapConsumer() {
            @Override
            public void accept(Bitmap bitmap) {
                received.add(bitmap);
            }
        };
        // Both calls have delivered by the time the second returns, and the second hands over the
        // same instance, so it came from memory rather than from a new decode.
        ImageLoader.getInstance().loadImage(uri, consumer);
        ImageLoader.getInstance().loadImage(uri, consumer);
        assertEquals(2, received.size());
        assertSame(received.get(0), received.get(1));
    }

    @Test
    public void aMissingFileLeavesTheDrawViewEmptyAndIsLogged() {
        // Clears earlier logs, so only this load's entries count.
        ShadowLog.clear();
        DrawView drawView = openEditor(new File(folder.getRoot(), "missing.jpg").getPath());
        // The draw view has no drawable at all.
        assertNull(drawView.getDrawable());
        assertFalse(ShadowLog.getLogsForTag(ImageLoader.TAG).isEmpty());
    }
}
