// Stand-in for Google Mobile Ads, which no registry here serves. It never serves an ad.
package com.google.android.gms.ads.initialization;

/**
 * An empty class in this stub, while in Google Mobile Ads it is an interface that gives each
 * adapter's status.
 */
public class InitializationStatus {
}
