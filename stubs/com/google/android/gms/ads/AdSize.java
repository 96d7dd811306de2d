// Stand-in for Google Mobile Ads, which no registry here serves. It never serves an ad.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize m = new AdSize();
}
