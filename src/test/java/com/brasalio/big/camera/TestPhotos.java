/*
 * Gives tests a real filesystem to work on. pinExternalStorage wipes the folder under target and
 * points Robolectric's external storage at it, so call it first. jpeg then writes a two-color
 * photo into a folder, optionally with an EXIF orientation tag.
 */
package com.brasalio.big.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos made for the tests, and the pinned external storage they live in.
 */
public final class TestPhotos {

    /**
     * FileProvider caches its roots per authority in a static field, so every test uses one
     * external storage folder. Emptied here.
     */
    public static File pinExternalStorage() {
        // The relative path resolves against the working directory, and making it absolute gives
        // the shadow a stable location.
        File root = new File("target/external-storage").getAbsoluteFile();
        // deleteTree removes the root itself as well, which is why mkdirs follows.
        deleteTree(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /**
     * A JPEG whose left half is red and right half blue, under a name no other test uses (the
     * loader's caches outlive a test).
     */
    public static File jpeg(File dir, int width, int height, int exifOrientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Integer halving: at width 5 blue starts at x=2, so blue gets the odd column.
        new Canvas(bitmap).drawRect(width / 2, 0, width, height, blue);
        // createTempFile adds a unique part to the name.
        File file = File.createTempFile("photo", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Zero means no orientation tag is written.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing folder, which ends the recursion.
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // A failed delete is ignored.
        file.delete();
    }
}
