/*
 * Lists the JPEG images saved in a folder named after the app on external storage and shows them
 * newest-listed-last-first in a grid, falling back to a hidden grid when there are none. onCreate
 * loads an interstitial ad that shows itself as soon as it finishes loading, sets the header font
 * and back button, and completes the folder path. onResume rebuilds the list on every return to
 * the screen, so images saved elsewhere appear without restarting. Tapping a cell opens the
 * preview/share screen with that image's path and a flag saying it came from here. onDestroy
 * releases the ad.
 */
package com.brasalio.big.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brasalio.big.camera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import adapters.PathAdapter;

public class brasalio_CreationActivity extends Activity {

    PathAdapter adapter;
    InterstitialAd interstitialAd;
    private ArrayList<String> creationPaths;
    private GridView gridView;
    private TextView headerText;
    /**
     * Starts as the external storage root; onCreate appends "/" plus the app name, and onResume
     * lists that folder, so onResume depends on onCreate having run first.
     */
    private String saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

    public brasalio_CreationActivity() {
        this.creationPaths = new ArrayList<>();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brasalio_activity_creation);
        this.headerText = findViewById(R.id.txt_header);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_main));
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
                // Shows the ad the moment loading succeeds; there is no separate trigger
                // elsewhere, and a load failure only logs through onError.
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
        this.headerText.setTypeface(Typeface.createFromAsset(getAssets(), "abc.ttf"));
        this.saveDirectory = this.saveDirectory + "/" + getResources().getString(R.string.app_name);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                brasalio_CreationActivity.this.finish();
            }
        });
    }

    public void onDestroy() {
        interstitialAd.destroy();
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Cleared first because onResume runs on every return to this screen; without it each
        // resume would append the same paths again.
        this.creationPaths.clear();
        File folder = new File(this.saveDirectory);
        // listFiles returns null when the folder does not exist or cannot be read, so the list
        // stays empty and the grid ends up hidden.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix match is case-sensitive, so "photo.JPG" or "photo.jpeg" are not
                // listed.
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    this.creationPaths.add(file.getAbsolutePath());
                }
            }
        }
        this.gridView = findViewById(R.id.grid_creation);

        if (this.creationPaths.size() > 0) {
            // Reverses whatever order listFiles returned; that order is not guaranteed by File, so
            // this does not promise any date order.
            Collections.reverse(this.creationPaths);
            this.gridView.setVisibility(View.VISIBLE);
            // A new adapter is built on each resume from the rebuilt list, replacing the one from
            // the previous visit.
            adapter = new PathAdapter(this.creationPaths, this.getApplicationContext());
            this.gridView.setAdapter(adapter);
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(brasalio_CreationActivity.this, brasalio_PreviewShareActivity.class);
                    intent.putExtra("path", (String) adapter.getItem(position));
                    intent.putExtra("fromCreation", true);
                    brasalio_CreationActivity.this.startActivity(intent);
                }
            });
            // Returning here skips the line below that hides the grid when nothing was found.
            return;
        }
        this.gridView.setVisibility(View.GONE);
    }
}
