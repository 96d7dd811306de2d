/*
 * Each method creates a banner view, adds it to the given container and starts loading it. Nothing
 * is removed first, so two calls on one container add two banners.
 */
package com.beltevo.pianotiles.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.beltevo.pianotiles.MayApps;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;

/**
 * Places a banner of one ad network into the container a screen gives, with the banner ids that
 * MayApps fetched.
 */
public final class AdHelper {

    public static void showAdMobBanner(Activity activity, RelativeLayout container) {
        AdView banner = new AdView(activity);
        banner.setAdUnitId(MayApps.adBanner);
        // AdMob needs the unit id and size set before loadAd is called.
        banner.setAdSize(AdSize.m);
        container.addView(banner);
        banner.loadAd(new AdRequest.Builder().d());
    }

    public static void showFacebookBanner(Activity activity, RelativeLayout container) {
        com.facebook.ads.AdView banner = new com.facebook.ads.AdView(activity, MayApps.fbBanner,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(banner);
        banner.loadAd();
    }

    public static void showStartAppBanner(Activity activity, RelativeLayout container) {
        // Only the view is added here; no id from MayApps is used for this network.
        container.addView(new Banner(activity));
    }
}
