/*
 * Keeps one interstitial per ad network in static fields, created and loaded by init for whichever
 * network MayApps.adsGames names. Each open method either starts the intent at once or shows the
 * loaded ad and starts the intent when the ad is dismissed; after that, init loads a new ad.
 * Callers must use the open method of the network that init prepared, because the other network's
 * field stays null unless init ran for that network, and its open method then only starts the
 * intent.
 */
package com.beltevo.pianotiles.ads;

import android.app.Activity;
import android.content.Intent;

import com.beltevo.pianotiles.MayApps;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shown before a screen opens. init prepares it for the network that
 * MayApps.adsGames names; the open calls show it when it has loaded and open the screen when it
 * closes, or open the screen at once when it has not loaded.
 */
public final class Mayload {

    private static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;

    public static void init(Activity activity) {
        // Any value other than "ad" or "fb" creates no ad. With nothing created earlier, both open
        // methods then start the intent at once.
        if (MayApps.adsGames.equals("ad")) {
            adMobInterstitial = new InterstitialAd(activity);
            adMobInterstitial.setAdUnitId(MayApps.adInter);
            adMobInterstitial.loadAd(new AdRequest.Builder().d());
        } else if (MayApps.adsGames.equals("fb")) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, MayApps.fbInter);
            facebookInterstitial.loadAd();
        }
    }

    public static void openWithAdMob(final Activity activity, final Intent intent) {
        if (adMobInterstitial == null || !adMobInterstitial.isLoaded()) {
            activity.startActivity(intent);
            return;
        }
        // The listener is set again at every show, so it always carries this call's activity and
        // intent.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                activity.startActivity(intent);
                // The next open then finds a new ad, which is shown only once it has loaded.
                init(activity);
            }
        });
        adMobInterstitial.show();
    }

    public static void openWithFacebook(final Activity activity, final Intent intent) {
        if (facebookInterstitial == null || !facebookInterstitial.isAdLoaded()) {
            activity.startActivity(intent);
            return;
        }
        facebookInterstitial.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                activity.startActivity(intent);
                init(activity);
            }
        });
        facebookInterstitial.show();
    }
}
