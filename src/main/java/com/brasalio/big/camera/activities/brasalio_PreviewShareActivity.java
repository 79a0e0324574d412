/*
 * Shows the JPEG at the intent's "path" and offers to share it through a chooser, handing the file
 * over as a FileProvider content uri with read permission. The on-screen back button and the
 * system back key both go through onBackPressed, where the "fromCreation" extra decides the
 * destination.
 */
package com.brasalio.big.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasalio.big.camera.R;

import java.io.File;

import consumer.BitmapConsumer;
import loader.ImageLoader;

/**
 * Shows a saved cut and shares it. Back returns to the creations grid when opened from it, else
 * to the start screen.
 */
public class brasalio_PreviewShareActivity extends Activity {

    private String path;
    /**
     * This is false unless the launcher sets the extra. The save flow in brasalio_PreviewActivity
     * does not set it.
     */
    private boolean fromCreation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brasalio_activity_preview_share);
        ((TextView) findViewById(R.id.txt_header)).setTypeface(Typeface.createFromAsset(getAssets(), "abc.ttf"));

        path = getIntent().getStringExtra("path");
        fromCreation = getIntent().getBooleanExtra("fromCreation", false);
        final ImageView resultView = findViewById(R.id.img_result);
        ImageLoader.getInstance().loadImage("file://" + path, new BitmapConsumer() {
            @Override
            public void accept(Bitmap bitmap) {
                resultView.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calling onBackPressed rather than finish makes the button take the same route as
                // the system back key.
                onBackPressed();
            }
        });

        findViewById(R.id.txt_share).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app. getUriForFile throws IllegalArgumentException for a file
                // outside the paths that provider shares.
                Uri uri = FileProvider.getUriForFile(brasalio_PreviewShareActivity.this,
                        getApplicationContext().getPackageName() + ".provider", new File(path));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag the app chosen in the chooser could not open the content uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!fromCreation) {
            // After a save: back to the start screen, closing the editor and the preview
            startActivity(new Intent(this, brasalio_StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // finish runs in both cases. When the activity was opened from the grid, finishing alone
        // returns to the grid beneath it.
        finish();
    }
}
