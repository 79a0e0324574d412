/*
 * Lets the user trace a cutout outline with a finger over a photo, preview the cut, and hand the
 * result on to a preview screen. onCreate wires every button and then calls loadImage, which
 * decodes the file at imagePath, rotates it by its EXIF orientation and shows it in the drawing
 * view. To replace the image, the user picks camera or gallery in a dialog. On API 23 and above a
 * runtime permission request comes first, then onRequestPermissionsResult, the matching intent,
 * and onActivityResult, which updates imagePath and calls loadImage again. The outline lives in
 * the static drawPath and in the drawing view's point lists, which undo, view and done all read.
 */
package com.brasalio.big.camera.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import loader.ImageLoader;

import consumer.BitmapConsumer;

import crop.BitmapCropper;

import com.brasalio.big.camera.R;
import com.brasalio.big.camera.view.DrawView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Holds its state in fields so that the many anonymous listeners created in onCreate can share it.
 */
public class brasalio_MainActivity extends Activity {

    /**
     * Both preview views are looked up in onCreate and held in public static fields; nothing else
     * in this class reads them.
     */
    public static ImageView previewRight;
    public static ImageView previewLeft;

    /**
     * Shared outline that the undo button clears and the view button crops the image with; being
     * static, it outlives any single instance of the activity.
     */
    public static Path drawPath = new Path();
    /**
     * Full-resolution, EXIF-rotated, mutable copy of the current image, replaced each time
     * loadImage's consumer runs; the view and cut buttons read it.
     */
    protected Bitmap bitmap;
    protected Dialog dialog;
    TextView headerText;
    TextView sizeText;
    DrawView drawView;
    /**
     * File path of the image being edited: first the launching intent's "path" extra, later
     * replaced by a gallery pick or camera capture, and forwarded to the preview screen.
     */
    private String imagePath;
    private SeekBar strokeWidthSeekBar;
    private ImageView undoButton;
    private ImageView viewButton;
    private ImageView cutButton;
    InterstitialAd interstitialAd;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brasalio_activity_main);

        // The interstitial is loaded once per onCreate and the listener shows it as soon as
        // loading finishes, so it appears over this screen without any user action; load errors
        // are only logged.
        interstitialAd = new InterstitialAd(brasalio_MainActivity.this, getString(R.string.fb_interstitial_main));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if the field is still set and the ad reports itself loaded.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();

        // Read here, before loadImage runs below, since loadImage builds its URL from this field.
        imagePath = getIntent().getStringExtra("path");

        headerText = findViewById(R.id.txt_header);
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "abc.ttf"));

        sizeText = findViewById(R.id.txt_size);
        sizeText.setTypeface(Typeface.createFromAsset(getAssets(),
                "abc.ttf"));
        findViewById(R.id.img_change_image).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A new dialog is built on each tap and kept in the field so the nested
                        // close, camera and gallery listeners can dismiss it.
                        dialog = new Dialog(brasalio_MainActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);

                        dialog.setContentView(R.layout.dialog_change_image);
                        TextView dialogHeader = dialog
                                .findViewById(R.id.txt_dialog_header);
                        dialogHeader.setTypeface(Typeface.createFromAsset(
                                getAssets(), "abc.ttf"));
                        int width = brasalio_MainActivity.this.getResources().getDisplayMetrics().widthPixels;

                        final ImageView cameraButton = dialog
                                .findViewById(R.id.img_camera_dialog);

                        final ImageView galleryButton = dialog
                                .findViewById(R.id.img_gallery_dialog);

                        dialog.findViewById(R.id.img_close).setOnClickListener(
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                        cameraButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // LOLLIPOP_MR1 is API 22; up to there permissions are granted at
                                // install, so the camera opens directly. Newer versions first ask
                                // at runtime and continue in onRequestPermissionsResult under
                                // request code 100. The dialog closes either way.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    openCamera();
                                } else {

                                    ActivityCompat.requestPermissions(
                                            brasalio_MainActivity.this,
                                            new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                }
                                dialog.dismiss();
                            }
                        });

                        galleryButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Same split as the camera button, asking only for storage access
                                // under request code 101, which leads to openGallery.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    openGallery();
                                } else {
                                    ActivityCompat
                                            .requestPermissions(
                                                    brasalio_MainActivity.this,
                                                    new String[]{
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                }
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });

        findViewById(R.id.img_minus).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap moves the slider by 2; SeekBar clamps the value to its range, so at 0 a
                // minus tap has no effect. The listener below turns the new progress into a stroke
                // width.
                strokeWidthSeekBar.setProgress(strokeWidthSeekBar.getProgress() - 2);
            }
        });

        findViewById(R.id.img_plus).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                strokeWidthSeekBar.setProgress(strokeWidthSeekBar.getProgress() + 2);
            }
        });

        drawView = findViewById(R.id.img_draw);
        previewLeft = findViewById(R.id.img_preview_left);
        previewRight = findViewById(R.id.img_preview_right);
        strokeWidthSeekBar = findViewById(R.id.seek_opacity);
        strokeWidthSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Width is progress plus 4, so the thinnest stroke is 4; for example,
                        // progress 10 gives a width of 14.
                        drawView.setStrokeWidth(progress + 4);
                    }
                });

        // Called after drawView is looked up, because the consumer in loadImage shows its result
        // in that view.
        loadImage();

        undoButton = findViewById(R.id.img_undo);
        undoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undo acts only in cut mode; in view mode the button does nothing.
                if (drawView.drawEnabled) {
                    if (drawView.pointsX.size() > 0) {
                        // Drops the last recorded point from both coordinate lists together,
                        // keeping them the same length; with no points left it only clears and
                        // redraws.
                        drawView.pointsX.remove(drawView.pointsX.size() - 1);
                        drawView.pointsY.remove(drawView.pointsY.size() - 1);
                    }
                    // The path and stroke list are emptied, then the remaining points are replayed
                    // through startStroke and continueStroke as one new stroke. That stroke uses
                    // the view's current color, width and erase mode. The size check requires at
                    // least two points, so with one point left nothing is replayed.
                    drawPath.reset();
                    drawView.strokes.clear();
                    // Redraw the outline from the points that remain
                    if (drawView.pointsX.size() > 1) {
                        drawView.strokes.add(drawView.new BrushStroke(drawView.brushColor, drawView.strokeWidth, drawView.eraseMode));
                        drawView.startStroke(drawView.pointsX.get(0).intValue(), drawView.pointsY.get(0).intValue());
                        for (int i = 1; i < drawView.pointsX.size(); i++) {
                            drawView.continueStroke(drawView.pointsX.get(i).intValue(), drawView.pointsY.get(i).intValue());
                        }
                    }
                    drawView.invalidate();
                }
            }
        });

        viewButton = findViewById(R.id.img_view);
        cutButton = findViewById(R.id.img_cut);

        viewButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaves drawing mode and shows only the part of the image inside the outline.
                drawView.drawEnabled = false;
                viewButton.setImageResource(R.drawable.view_pressed);
                cutButton.setImageResource(R.drawable.cut_unpressed);

                // The image is stretched to the view's exact size so that outline points, recorded
                // in view coordinates, fall on matching pixels. For example, a 1200x1600 image in
                // a 600x800 view is halved on both axes; the aspect ratio is not kept.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap, drawView.getWidth(), drawView.getHeight(), true);
                drawView.setImageBitmap(BitmapCropper.cropToPath(scaledBitmap,
                        drawPath));
            }
        });

        cutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returns to drawing mode with the eraser off and shows the uncut image again; the
                // recorded points and path are left as they were.
                drawView.drawEnabled = true;
                drawView.setEraser(false);
                viewButton.setImageResource(R.drawable.view_unpressed);
                cutButton.setImageResource(R.drawable.cut_pressed);

                drawView.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.img_done).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Requires at least one recorded point. The preview screen receives the original
                // file path rather than a bitmap, together with the view's width and height at
                // this moment.
                if (drawView.pointsX != null && drawView.pointsX.size() > 0) {
                    Intent intent = new Intent(
                            brasalio_MainActivity.this,
                            brasalio_PreviewActivity.class);
                    intent.putExtra("width", drawView.getWidth());
                    intent.putExtra("height", drawView.getHeight());
                    intent.putExtra("path", imagePath);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "First Draw Cropping Area Using Finger", Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the file at imagePath through the image loader; the consumer stores and shows the
     * result. The first load and every later pick or capture go through here, each replacing
     * bitmap.
     */
    private void loadImage() {
        ImageLoader.getInstance().loadImage("file://" + imagePath, new BitmapConsumer() {
            @Override
            public final void accept(Bitmap scaledImage) {


                // copy with ARGB_8888 and true yields a new mutable bitmap; rotateByExif then
                // builds another bitmap only for orientations 3, 6 and 8.
                bitmap = rotateByExif(scaledImage.copy(Bitmap.Config.ARGB_8888, true), imagePath);
                drawView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Turns the bitmap by the EXIF orientation of the file at imagePath.
     */
    static Bitmap rotateByExif(Bitmap bitmap, String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
            // Orientation defaults to 1, the upright value, when the tag is missing, so untagged
            // files come back unrotated.
            int ort = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 1);
            Log.v("log", "ort is " + ort);
            // EXIF value 6 is corrected by a 90-degree turn, 8 by 270 and 3 by 180; any other
            // value, including mirrored ones, returns the input unchanged. A 90 or 270 turn swaps
            // the sides, so 4000x3000 becomes 3000x4000.
            if (ort == 6) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap
                        .createBitmap(bitmap, 0, 0, bitmap
                                        .getWidth(), bitmap
                                        .getHeight(), matrix,
                                true);
            } else if (ort == 8) {
                Matrix matrix = new Matrix();
                matrix.postRotate(270);
                bitmap = Bitmap
                        .createBitmap(bitmap, 0, 0, bitmap
                                        .getWidth(), bitmap
                                        .getHeight(), matrix,
                                true);
            } else if (ort == 3) {
                Matrix matrix = new Matrix();
                matrix.postRotate(180);
                bitmap = Bitmap
                        .createBitmap(bitmap, 0, 0, bitmap
                                        .getWidth(), bitmap
                                        .getHeight(), matrix,
                                true);
            }

        } catch (IOException e) {
            // If the file's EXIF data can't be read, the trace is printed and the bitmap is
            // returned as it came in.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial before the activity goes away.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantedResults);
        // Here 100 came from the camera button and 101 from the gallery button. The
        // activity-result codes use the opposite numbers: 100 is a gallery pick and 101 a capture.
        if (requestCode == 100 && grantedResults != null) {
            handlePermissionResult(grantedResults, requestCode);
        } else if (requestCode == 101 && grantedResults != null) {
            handlePermissionResult(grantedResults, requestCode);
        }
    }

    /**
     * File the camera app is asked to write; set in openCamera and read in onActivityResult for
     * request code 101.
     */
    private String capturePath;

    private void handlePermissionResult(int[] grantedResults, int requestCode) {

        // An empty result array means the request was interrupted, so nothing is granted.
        boolean granted = grantedResults.length > 0;
        // Every permission in the request must be granted: a single denial, or an empty array,
        // shows the toast instead of opening anything.
        for (int i = 0; i < grantedResults.length; i++) {
            if (grantedResults[i] == PackageManager.PERMISSION_DENIED) {
                granted = false;
            }
        }

        if (granted) {
            switch (requestCode) {
                case 100:
                    openCamera();
                    break;

                case 101:
                    openGallery();
                    break;

                default:
                    break;
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "You need to give all permission to access app",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is a random int under the external storage root; nextInt can be negative,
        // giving names like "-42.png".
        capturePath = Environment.getExternalStorageDirectory().getPath()
                + "/" + (new Random().nextInt()) + ".png";
        Log.d("Capture Path", capturePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    new File(capturePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    capturePath)));
        }
        Log.d("Capture Path", capturePath);
        // The result arrives under 101, which onActivityResult treats as a capture.
        startActivityForResult(intent, 101);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Limits the picker to images stored on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and captures are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The gallery returns a URI whose DATA column holds the file path that the loader and
            // EXIF reader need.
            Uri uri = data.getData();

            if (uri != null) {
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                // Fallback kept when the query returns no cursor.
                String filePath = uri.getPath();
                if (cursor != null) {
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                imagePath = filePath;

            }
            // Runs even when the URI is null, in which case the previous imagePath is simply
            // loaded again.
            loadImage();
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The camera wrote to the file chosen in openCamera, so that path becomes the new
            // image.
            imagePath = capturePath;
            loadImage();
        }
    }

}
