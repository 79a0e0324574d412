/*
 * Offers two actions: pick a gallery image for the editor, or open brasalio_CreationActivity.
 * Before picking on versions after Lollipop MR1, it asks for storage read and write permission and
 * opens the picker only once every permission is granted. Request code 101 ties the permission
 * answer to that request, and 100 ties the picker result to the picker. The picked uri is resolved
 * to a file path and passed to brasalio_MainActivity as "path".
 */
package com.brasalio.big.camera.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brasalio.big.camera.R;

/**
 * The launcher: picks a photo from the gallery for the editor, or opens the saved creations.
 */
public class brasalio_StartActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brasalio_activity_start);
        ((TextView) findViewById(R.id.txt_header)).setTypeface(Typeface.createFromAsset(getAssets(), "abc.ttf"));

        findViewById(R.id.txt_pick).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Up to API 22 permissions are granted at install time, so the picker opens at
                // once.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    openGallery();
                } else {
                    ActivityCompat.requestPermissions(brasalio_StartActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
            }
        });

        findViewById(R.id.txt_creation).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(brasalio_StartActivity.this, brasalio_CreationActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantedResults);
        // The result array is empty when the permission request was interrupted, and then nothing
        // happens.
        if (requestCode != 101 || grantedResults.length == 0) {
            return;
        }
        // One denial among the two asked permissions is enough to stop, because both are needed.
        for (int result : grantedResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getApplicationContext(), "You need to give all permission to access app",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        openGallery();
    }

    private void openGallery() {
        // EXTRA_LOCAL_ONLY asks the picker to offer only items already on the device.
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*")
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The editor takes a file path: the picked image's MediaStore DATA column.
        Uri uri = data.getData();
        // The uri's own path is the value kept when the query returns no cursor or no row.
        String path = uri.getPath();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is DATA, the only column the query asked for.
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not it had a row.
            cursor.close();
        }
        startActivity(new Intent(this, brasalio_MainActivity.class).putExtra("path", path));
    }
}
