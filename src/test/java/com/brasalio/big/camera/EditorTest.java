/*
 * Walks the editing screen the way a user reaches it: the start screen's pick button, a storage
 * permission grant and a faked gallery answer lead to the editor, which gets the photo's path. The
 * package-private helpers pickFromStart, answerGallery, drawView, shown and trace are shared with
 * the other screen tests, which import them statically. Outlines reach the draw view as synthetic
 * motion events. Results are read from its point lists and stroke width, from the preview
 * activity's static crop fields and from the editor's static draw path. External storage is pinned
 * before each test, so camera output lands in a known folder.
 */
package com.brasalio.big.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brasalio.big.camera.activities.brasalio_MainActivity;
import com.brasalio.big.camera.activities.brasalio_PreviewActivity;
import com.brasalio.big.camera.activities.brasalio_StartActivity;
import com.brasalio.big.camera.view.DrawView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editing screen, opened from the start screen as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Paired index by index with STORAGE: both storage permissions granted.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File storage;

    @Before
    public void setUp() {
        // The camera test resolves the provider's output uri against this folder.
        storage = TestPhotos.pinExternalStorage();
    }

    /**
     * Answers a query for the DATA column with one file path.
     */
    static final class DataCursor extends BaseCursor {
        private final String path;

        DataCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            // Always reports a row, so a single lookup finds the path.
            return true;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            // Fails the test if any column other than DATA is asked for; index 0 is the only one
            // served.
            assertEquals(MediaStore.Images.ImageColumns.DATA, column);
            return 0;
        }

        @Override
        public String getString(int column) {
            // Returns the path whatever column index is given.
            return path;
        }

        @Override
        public void close() {
        }
    }

    /**
     * Answers the activity's gallery request with the photo, as the gallery would.
     */
    static void answerGallery(Activity activity, File photo) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick must be a gallery PICK with request code 100; receiveResult below answers that
        // same request.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);
        // A gallery app's own uri: the host's MediaStore stand-in keeps no file paths
        Uri uri = Uri.parse("content://gallery.test/images/" + photo.getName().hashCode());
        // The uri carries a hash of the photo's name, so each photo gets its own cursor, which
        // answers with that photo's path.
        shadowOf(activity.getContentResolver()).setCursor(uri, new DataCursor(photo.getPath()));
        // Drops the intents started so far, so the caller's next getNextStartedActivity returns
        // only what the result leads to.
        shadowOf(activity).clearNextStartedActivities();
        // Delivered as RESULT_OK with the uri as data, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static brasalio_MainActivity pickFromStart(File photo) {
        brasalio_StartActivity start = Robolectric.buildActivity(brasalio_StartActivity.class).setup().get();
        start.findViewById(R.id.txt_pick).performClick();
        assertEquals(101, shadowOf(start).getLastRequestedPermission().requestCode);
        // Picking first asks for both storage permissions under request code 101; the grant is
        // delivered by calling the result callback directly.
        start.onRequestPermissionsResult(101, STORAGE, GRANTED);
        answerGallery(start, photo);
        Intent editor = shadowOf(start).getNextStartedActivity();
        // The editor is opened with the photo's file path, the one the DATA cursor returned.
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        return Robolectric.buildActivity(brasalio_MainActivity.class, editor).setup().get();
    }

    static DrawView drawView(Activity editor) {
        return editor.findViewById(R.id.img_draw);
    }

    static Bitmap shown(ImageView view) {
        // The view must hold a BitmapDrawable; anything else throws a ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Down on the first point, a move to each of the others, up on the last.
     */
    static void trace(DrawView view, int... xy) {
        // All events share one timestamp, so no time passes within a trace.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // xy needs an even count of at least two; the last pair is repeated for the UP event,
            // so a single pair gives a DOWN and an UP on the same point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    private brasalio_MainActivity editorWithPhoto() throws Exception {
        // A 300 x 200 photo with orientation 0.
        return pickFromStart(TestPhotos.jpeg(folder.getRoot(), 300, 200, 0));
    }

    @Test
    public void galleryPickOpensTheEditorWithThePhotoUpright() throws Exception {
        Bitmap plain = shown(drawView(editorWithPhoto()));
        // Orientation 0 keeps the photo's 300 x 200 size.
        assertEquals(Arrays.asList(300, 200), Arrays.asList(plain.getWidth(), plain.getHeight()));

        // Orientation 6 is turned 90 degrees clockwise: the red left half comes on top
        Bitmap turned = shown(drawView(pickFromStart(TestPhotos.jpeg(folder.getRoot(), 300, 200, 6))));
        assertEquals(Arrays.asList(200, 300), Arrays.asList(turned.getWidth(), turned.getHeight()));
        assertTrue(Color.red(turned.getPixel(100, 40)) > 200 && Color.blue(turned.getPixel(100, 40)) < 60);
        // The bottom of the turned image shows the blue right half.
        assertTrue(Color.blue(turned.getPixel(100, 260)) > 200 && Color.red(turned.getPixel(100, 260)) < 60);
    }

    @Test
    public void aTracedOutlineSetsTheCropBoxFromTheSortedPointsAndClosesThePath() throws Exception {
        DrawView view = drawView(editorWithPhoto());
        // Traced points: (100,60), (40,150), (160,90), (120,200).
        trace(view, 100, 60, 40, 150, 160, 90, 120, 200);
        // pointsX keeps the order the points were traced in.
        assertEquals(Arrays.asList(100, 40, 160, 120), view.pointsX);
        // The crop box comes from the extremes: left = least x 40, top = least y 60, width 160 -
        // 40 = 120, height 200 - 60 = 140.
        assertEquals(40, brasalio_PreviewActivity.cropLeft);
        assertEquals(60, brasalio_PreviewActivity.cropTop);
        assertEquals(120, brasalio_PreviewActivity.cropWidth);
        assertEquals(140, brasalio_PreviewActivity.cropHeight);
        // Lifting the finger closes the path back to its start.
        assertTrue(new PathMeasure(brasalio_MainActivity.drawPath, false).isClosed());

        // Erasing (160,90) rebuilds the outline, closed at its intact first point, not the origin
        view.setEraser(true);
        trace(view, 160, 95);
        RectF bounds = new RectF();
        brasalio_MainActivity.drawPath.computeBounds(bounds, true);
        // The erased point's x is stored as 0 rather than removed, so the list keeps four entries.
        assertEquals(Arrays.asList(100, 40, 0, 120), view.pointsX);
        assertTrue(bounds.left >= 40 && bounds.top >= 60);
        view.setEraser(false);

        // A finger lifted outside the view still ends the outline
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 90, 110, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, -5, 110, 0));
        // The new gesture replaces the earlier outline, and the up point at x = -5 is left out: 90
        // - 50 = 40, where counting it would give 95.
        assertEquals(40, brasalio_PreviewActivity.cropWidth);
        // The previewLeft and previewRight views are hidden once the gesture ends.
        assertEquals(View.GONE, brasalio_MainActivity.previewLeft.getVisibility());
        assertEquals(View.GONE, brasalio_MainActivity.previewRight.getVisibility());
    }

    @Test
    public void seekBarAndButtonsSetTheStrokeWidth() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        SeekBar seekBar = editor.findViewById(R.id.seek_opacity);
        DrawView view = drawView(editor);
        seekBar.setProgress(10);
        // The values fit width = progress + 4: progress 10 gives 14, and progress 0 later gives 4.
        assertEquals(14f, view.strokeWidth, 0f);
        editor.findViewById(R.id.img_plus).performClick();
        // Plus raises the width by 2, from 14 to 16.
        assertEquals(16f, view.strokeWidth, 0f);
        seekBar.setProgress(1);
        editor.findViewById(R.id.img_minus).performClick();
        // Minus from progress 1 stops at 0.
        assertEquals(0, seekBar.getProgress());
        assertEquals(4f, view.strokeWidth, 0f);
    }

    @Test
    public void undoDropsTheLastPointFromBothLists() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        DrawView view = drawView(editor);
        trace(view, 40, 40, 120, 40, 120, 120, 40, 120);
        editor.findViewById(R.id.img_undo).performClick();
        // The fourth point (40,120) is gone from both lists.
        assertEquals(Arrays.asList(40, 120, 120), view.pointsX);
        assertEquals(Arrays.asList(40, 40, 120), view.pointsY);
        // The single trace counts as one stroke, which undoing a point leaves in place.
        assertEquals(1, view.strokes.size());
    }

    @Test
    public void viewModeShowsTheCutAndCutModeTheWholePhoto() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        DrawView view = drawView(editor);
        Bitmap whole = shown(view);
        trace(view, 40, 40, 140, 40, 140, 140, 40, 140);

        editor.findViewById(R.id.img_view).performClick();
        Bitmap cut = shown(view);
        // View mode shows a cut the size of the view: opaque inside the 40..140 square,
        // transparent at (10,10) and near the far corner.
        assertEquals(Arrays.asList(view.getWidth(), view.getHeight()), Arrays.asList(cut.getWidth(), cut.getHeight()));
        assertEquals(255, Color.alpha(cut.getPixel(90, 90)));
        assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
        assertEquals(0, Color.alpha(cut.getPixel(view.getWidth() - 10, view.getHeight() - 10)));
        // The view button shows its pressed drawable.
        assertEquals(R.drawable.view_pressed,
                shadowOf(((ImageView) editor.findViewById(R.id.img_view)).getDrawable()).getCreatedFromResId());
        // Drawing is off while the cut is viewed.
        assertFalse(view.drawEnabled);

        editor.findViewById(R.id.img_cut).performClick();
        // Cut mode restores the very same whole-photo bitmap instance.
        assertSame(whole, shown(view));
        assertEquals(R.drawable.cut_pressed,
                shadowOf(((ImageView) editor.findViewById(R.id.img_cut)).getDrawable()).getCreatedFromResId());
        assertTrue(view.drawEnabled);
    }

    @Test
    public void doneNeedsAnOutlineThenOpensThePreview() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        // Done before any outline shows a toast and starts nothing.
        editor.findViewById(R.id.img_done).performClick();
        assertEquals("First Draw Cropping Area Using Finger", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        DrawView view = drawView(editor);
        // Three points are enough for Done to go on.
        trace(view, 40, 40, 140, 40, 140, 140);
        editor.findViewById(R.id.img_done).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(brasalio_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the draw view's size and the photo path the editor was opened with.
        assertEquals(view.getWidth(), preview.getIntExtra("width", 0));
        assertEquals(view.getHeight(), preview.getIntExtra("height", 0));
        assertEquals(editor.getIntent().getStringExtra("path"), preview.getStringExtra("path"));
    }

    private Dialog openChangeDialog(Activity editor) {
        // Returns the dialog the change-image button showed, failing if it isn't showing.
        editor.findViewById(R.id.img_change_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void cameraCaptureThroughTheFileProviderLoadsTheCapturedPhoto() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        Dialog dialog = openChangeDialog(editor);
        dialog.findViewById(R.id.img_camera_dialog).performClick();
        // Choosing the camera dismisses the dialog before permissions are asked for.
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Request code 100 here; three results of 0, the value of PERMISSION_GRANTED, grant
        // everything requested.
        editor.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, 0, 0});

        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is told to write through a content uri from the app's own provider.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.brasalio.big.camera.provider", output.getAuthority());

        // The camera writes its photo where the uri points
        File captured = new File(storage, output.getLastPathSegment());
        // The photo is moved to the uri's last segment under the pinned storage folder, where the
        // editor then finds it.
        assertTrue(TestPhotos.jpeg(folder.getRoot(), 120, 90, 0).renameTo(captured));
        // The result carries no data intent, so the editor must read the photo from its own output
        // uri.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap shown = shown(drawView(editor));
        // The editor now shows the 120 x 90 capture instead of the first photo.
        assertEquals(Arrays.asList(120, 90), Arrays.asList(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void galleryFromTheDialogLoadsThePickedPhotoAndADenialIsToldOf() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        openChangeDialog(editor).findViewById(R.id.img_gallery_dialog).performClick();
        // The dialog's gallery route asks for storage under request code 101, as the start screen
        // does.
        assertEquals(101, shadowOf(editor).getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(101, STORAGE, GRANTED);
        answerGallery(editor, TestPhotos.jpeg(folder.getRoot(), 80, 60, 0));
        Bitmap shown = shown(drawView(editor));
        // The 80 x 60 pick replaces the first photo.
        assertEquals(Arrays.asList(80, 60), Arrays.asList(shown.getWidth(), shown.getHeight()));

        // A second request is answered by the system only after the first one, so a new editor
        brasalio_MainActivity denied = editorWithPhoto();
        openChangeDialog(denied).findViewById(R.id.img_gallery_dialog).performClick();
        // One denied entry, here the second, is enough to count as a denial.
        denied.onRequestPermissionsResult(101, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("You need to give all permission to access app", ShadowToast.getTextOfLatestToast());
        // After the denial, no gallery pick was started.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(denied).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void closeDismissesTheDialogAndBackFinishes() throws Exception {
        brasalio_MainActivity editor = editorWithPhoto();
        // Opening the editor has already logged, under the tag hr, a first message starting with
        // onError.
        assertTrue(ShadowLog.getLogsForTag("hr").get(0).msg.startsWith("onError"));
        Dialog dialog = openChangeDialog(editor);
        dialog.findViewById(R.id.img_close).performClick();
        // The close button only dismisses the dialog; the editor stays until back is pressed.
        assertFalse(dialog.isShowing());
        editor.findViewById(R.id.img_back).performClick();
        assertTrue(editor.isFinishing());
    }
}
