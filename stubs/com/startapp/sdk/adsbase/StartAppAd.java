// Stand-in for the StartApp SDK, which no registry here serves. It never serves an ad.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/** An interstitial that is never ready: a load finds no fill and a show shows nothing. */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        Log.i("StartApp", "No fill for interstitial");
    }

    public boolean showAd() {
        Log.i("StartApp", "Interstitial not ready");
        return false;
    }
}
