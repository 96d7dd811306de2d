// Stand-in for Google Mobile Ads, which no registry here serves. It never serves an ad.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
