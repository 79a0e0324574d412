/*
 * Drives the flow after the editor: an outline traced on a 300 x 200 photo goes through Done to
 * the preview, save writes a JPEG into a Big Camera folder under the pinned external storage, and
 * share or the creations grid open that file again. follow reads the intent an activity started
 * and builds the target from it, so each step checks where the previous one led. savedCuts tells
 * what the saves wrote. The last test calls the bitmap cropper directly, with no screen.
 */
package com.brasalio.big.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brasalio.big.camera.activities.brasalio_CreationActivity;
import com.brasalio.big.camera.activities.brasalio_MainActivity;
import com.brasalio.big.camera.activities.brasalio_PreviewActivity;
import com.brasalio.big.camera.activities.brasalio_PreviewShareActivity;
import com.brasalio.big.camera.activities.brasalio_StartActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import crop.BitmapCropper;

import static com.brasalio.big.camera.EditorTest.drawView;
import static com.brasalio.big.camera.EditorTest.pickFromStart;
import static com.brasalio.big.camera.EditorTest.shown;
import static com.brasalio.big.camera.EditorTest.trace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cut-out's preview, save and share, and the creations screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CutOutTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File saved;

    @Before
    public void setUp() {
        // Only names the save folder and doesn't create it, so the empty-folder test finds no
        // folder at all.
        saved = new File(TestPhotos.pinExternalStorage(), "Big Camera");
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Fails if nothing was started or the started class differs, before any activity is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /**
     * outline is x,y pairs in draw-view pixels, passed to trace unchanged.
     */
    private brasalio_PreviewActivity cutAndPreview(int... outline) throws Exception {
        brasalio_MainActivity editor = pickFromStart(TestPhotos.jpeg(folder.getRoot(), 300, 200, 0));
        trace(drawView(editor), outline);
        editor.findViewById(R.id.img_done).performClick();
        return follow(editor, brasalio_PreviewActivity.class);
    }

    private List<String> savedCuts() {
        List<String> paths = new ArrayList<>();
        File[] files = saved.listFiles();
        // listFiles returns null while the folder doesn't exist yet, which counts as no saved
        // cuts; only .jpg names count.
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".jpg")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    @Test
    public void previewShowsTheOutlinedPartThenSaveAndShareIt() throws Exception {
        // The square from 40 to 140 on both axes gives a 100 x 100 cut; (30,50) lies inside it.
        brasalio_PreviewActivity preview = cutAndPreview(40, 40, 140, 40, 140, 140, 40, 140);
        Bitmap cut = shown((ImageView) preview.findViewById(R.id.img_result));
        assertEquals(Arrays.asList(100, 100), Arrays.asList(cut.getWidth(), cut.getHeight()));
        assertEquals(255, Color.alpha(cut.getPixel(30, 50)));
        // The outline rounds off the box's right corners
        assertEquals(0, Color.alpha(cut.getPixel(97, 3)));
        assertEquals(0, Color.alpha(cut.getPixel(97, 97)));

        preview.findViewById(R.id.txt_save).performClick();
        // One click writes exactly one file.
        assertEquals(1, savedCuts().size());
        brasalio_PreviewShareActivity share = follow(preview, brasalio_PreviewShareActivity.class);
        // The share screen receives the saved file's absolute path.
        assertEquals(savedCuts().get(0), share.getIntent().getStringExtra("path"));
        Bitmap shown = shown((ImageView) share.findViewById(R.id.img_result));
        assertEquals(Arrays.asList(100, 100), Arrays.asList(shown.getWidth(), shown.getHeight()));

        share.findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri under the app's file provider authority, not a file
        // path.
        assertEquals("com.brasalio.big.camera.provider", stream.getAuthority());

        // Back after a save leads to the start screen, past the editor
        share.findViewById(R.id.img_back).performClick();
        assertTrue(share.isFinishing());
        Intent start = shadowOf(share).getNextStartedActivity();
        assertEquals(brasalio_StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The preview is still alive after the share screen left, and a second save adds a second
        // file rather than overwriting the first.
        preview.findViewById(R.id.txt_save).performClick();
        assertEquals(2, savedCuts().size());
    }

    @Test
    public void aTapWithNoAreaLeavesTheCutWhole() throws Exception {
        // A single point encloses no area, so the cut keeps the full draw-view size that the
        // editor passed as width and height.
        brasalio_PreviewActivity preview = cutAndPreview(60, 60);
        Intent intent = preview.getIntent();
        Bitmap cut = shown((ImageView) preview.findViewById(R.id.img_result));
        assertEquals(Arrays.asList(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0)),
                Arrays.asList(cut.getWidth(), cut.getHeight()));
    }

    @Test
    public void creationsGridListsTheSavedCutsAndOpensOne() throws Exception {
        assertTrue(saved.mkdirs());
        // The photos are made in the temporary folder and moved in; the .png name checks that only
        // .jpg files are listed.
        TestPhotos.jpeg(folder.getRoot(), 40, 40, 0).renameTo(new File(saved, "1.jpg"));
        TestPhotos.jpeg(folder.getRoot(), 40, 40, 0).renameTo(new File(saved, "2.jpg"));
        TestPhotos.jpeg(folder.getRoot(), 40, 40, 0).renameTo(new File(saved, "3.png"));

        brasalio_StartActivity start = Robolectric.buildActivity(brasalio_StartActivity.class).setup().get();
        start.findViewById(R.id.txt_creation).performClick();
        brasalio_CreationActivity creations = follow(start, brasalio_CreationActivity.class);
        GridView grid = creations.findViewById(R.id.grid_creation);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> expected = savedCuts();
        // The grid is expected in the reverse of the listing order savedCuts returns.
        Collections.reverse(expected);
        assertEquals(expected, Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        // Two, not three: the .png file is left out.
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        // A cell shows the 40 x 40 image at its own width.
        assertEquals(40, shown(cell).getWidth());

        // Position 1 is the second item, so the share screen must get expected.get(1).
        grid.performItemClick(cell, 1, 1);
        brasalio_PreviewShareActivity share = follow(creations, brasalio_PreviewShareActivity.class);
        assertEquals(expected.get(1), share.getIntent().getStringExtra("path"));
        share.findViewById(R.id.img_back).performClick();
        assertTrue(share.isFinishing());
        // Unlike back after a save, back from a cut opened in the grid only finishes and starts
        // nothing.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void anEmptyFolderHidesTheGrid() {
        // No Big Camera folder exists here, since setUp doesn't create one.
        brasalio_CreationActivity creations = Robolectric.buildActivity(brasalio_CreationActivity.class).setup().get();
        assertEquals(View.GONE, creations.findViewById(R.id.grid_creation).getVisibility());
    }

    @Test
    public void cropToPathKeepsTheInsideAndClearsTheOutside() {
        Bitmap source = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        Path path = new Path();
        path.addRect(20, 20, 60, 60, Path.Direction.CW);
        // The cut keeps the source's 100 x 80 size; only pixels outside the 20..60 square become
        // transparent, so (40,40) stays green while (10,40) and (70,70) are cleared.
        Bitmap cut = BitmapCropper.cropToPath(source, path);
        assertEquals(Arrays.asList(100, 80), Arrays.asList(cut.getWidth(), cut.getHeight()));
        assertEquals(Color.GREEN, cut.getPixel(40, 40));
        assertEquals(Color.TRANSPARENT, cut.getPixel(10, 40));
        assertEquals(Color.TRANSPARENT, cut.getPixel(70, 70));
    }
}
