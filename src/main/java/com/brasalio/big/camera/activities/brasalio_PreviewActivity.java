/*
 * Loads the photo whose path, width and height come in the launching intent and stretches it to
 * that width and height. It then cuts the photo along brasalio_MainActivity.drawPath and, when the
 * static crop box has area, trims the cut to that box before showing it. drawPath and the crop
 * fields must be set before this activity starts, because they are read when the image arrives.
 * The save button writes the cut as a JPEG into a folder named after the app on external storage,
 * then opens the share preview for that file.
 */
package com.brasalio.big.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasalio.big.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import consumer.BitmapConsumer;
import crop.BitmapCropper;
import decode.StreamUtils;
import loader.ImageLoader;

/**
 * Shows the photo cut to the outline and saves the cut as a JPEG.
 */
public class brasalio_PreviewActivity extends Activity {

    /**
     * The outline's box in the draw view's coordinates, set by DrawView when a finger is lifted.
     */
    public static int cropLeft;
    public static int cropTop;
    public static int cropWidth;
    public static int cropHeight;

    /**
     * The cut on screen, which save compresses. It stays null if the loader cannot read or decode
     * the path, because the consumer is then never called.
     */
    private Bitmap result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brasalio_activity_preview);
        ((TextView) findViewById(R.id.txt_header)).setTypeface(Typeface.createFromAsset(getAssets(), "abc.ttf"));

        final String path = getIntent().getStringExtra("path");
        final int width = getIntent().getIntExtra("width", 0);
        final int height = getIntent().getIntExtra("height", 0);
        final ImageView resultView = findViewById(R.id.img_result);
        ImageLoader.getInstance().loadImage("file://" + path, new BitmapConsumer() {
            @Override
            public void accept(Bitmap loaded) {
                // The outline was drawn over the photo stretched to the draw view, so the photo
                // is stretched the same way before it is cut.
                Bitmap scaled = Bitmap.createScaledBitmap(brasalio_MainActivity.rotateByExif(loaded, path),
                        width, height, true);
                result = BitmapCropper.cropToPath(scaled, brasalio_MainActivity.drawPath);
                // A single tap gives a box with no area; the cut then stays whole.
                if (cropWidth > 0 && cropHeight > 0) {
                    // createBitmap copies the box out of the cut. For example, a box at (40, 60)
                    // that is 200x150 gives a 200x150 bitmap whose top-left pixel is the cut's
                    // pixel (40, 60).
                    result = Bitmap.createBitmap(result, cropLeft, cropTop, cropWidth, cropHeight);
                }
                resultView.setImageBitmap(result);
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.txt_save).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The folder that brasalio_CreationActivity lists
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        FileOutputStream out = null;
        try {
            // The result of mkdirs is not checked. If the folder is missing, createTempFile throws
            // IOException and the toast shows instead.
            folder.mkdirs();
            // createTempFile picks a new unique name that begins with "cut_" and ends with ".jpg",
            // so each save adds a file and never overwrites an earlier one.
            File file = File.createTempFile("cut_", ".jpg", folder);
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, the least lossy.
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            startActivity(new Intent(this, brasalio_PreviewShareActivity.class)
                    .putExtra("path", file.getAbsolutePath()));
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Can't save the image", Toast.LENGTH_SHORT).show();
        } finally {
            // This runs after success and after failure alike. out is still null when the failure
            // came before the stream was opened.
            StreamUtils.closeQuietly(out);
        }
    }
}
