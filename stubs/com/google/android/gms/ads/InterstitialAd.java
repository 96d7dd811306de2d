// Stand-in for Google Mobile Ads, which no registry here serves. It never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** An interstitial that is never loaded: every load reports no fill to the listener set by then. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Runs without an ad unit ID in this stub, while Google Mobile Ads throws if setAdUnitId has
     * not come first.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "No fill for interstitial " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
