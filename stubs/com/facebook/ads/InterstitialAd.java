// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;

/**
 * No ad can be had here: loadAd answers through the listener's onError, and no ad is ever
 * loaded or shown.
 */
public class InterstitialAd implements Ad {
    private static final int NO_FILL_ERROR_CODE = 1001;

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            // onError runs at once inside loadAd, unlike the real SDK, which answers later, after
            // its request.
            adListener.onError(this, new AdError(NO_FILL_ERROR_CODE,
                    "No ad for placement " + placementId + ": the ad service is a stand-in here"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** Drops the listener, so nothing is told of a load once the screen is gone. */
    public void destroy() {
        adListener = null;
    }
}
