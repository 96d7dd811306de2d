// Stand-in for Google Mobile Ads, which no registry here serves. It never serves an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Called when an ad has loaded; the stand-in never calls it. */
    public void l() {
    }

    public void onAdClosed() {
    }
}
