/*
 * Gives subclass activities a full-screen window with no title bar, plus helpers to share the app
 * and to build ad banners. onCreate applies the theme and window flags before calling the
 * superclass, because window features have to be requested before any content is set.
 * createAdMobBanner and createFacebookBanner each check MayApps.adsGames and start a banner load.
 * Once a banner loads, it replaces the children of the view that was passed in. Both helpers
 * return a new empty container, or null once the activity is finishing.
 */
package com.beltevo.pianotiles;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.beltevo.soysonggame.R;

public abstract class BaseAdActivity extends AppCompatActivity
{
    protected RelativeLayout bannerContainer;
    protected RelativeLayout fbBannerContainer;

    protected void runDeferred(Bundle bundle, DeferredRunnable runnable)
    {
        runnable.run();
    }

    protected void finishIfNeeded()
    {
        if (isFinishing())
            return;
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the app name as subject and a body that ends
     * with the store link for this package. It wraps that intent in a chooser titled "Share", so
     * the user picks the target app each time.
     */
    public void shareApp()
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hai, let's play " + getString(R.string.app_name) + ". " +
                "Download now on Google Play! " + "https://play.google.com/store/apps/details?id=" +
                getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }
    /**
     * Returns null when the activity is finishing and otherwise a new empty RelativeLayout. The
     * banner never goes into that container. After loading, it replaces every child of view, so
     * view has to be a ViewGroup or the cast in the listener throws ClassCastException.
     */
    public RelativeLayout createAdMobBanner(View view)
    {
        if (isFinishing())
            return null;

        RelativeLayout container = new RelativeLayout(this);

        // Apply the ad request configuration before any AdMob request is made
        RequestConfiguration.Builder requestConfig = MobileAds.a().e();
        requestConfig.d(0);
        requestConfig.b("MA");
        MobileAds.setRequestConfiguration(requestConfig.a());

        // A banner is built only when adsGames is "ad". Otherwise the empty container is
        // returned.
        if (MayApps.adsGames.equals("ad"))
        {
            // The unit id comes from MayApps.adBanner, and loadAd is called before the listener
            // below is attached.
            final com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(this);
            adMobBanner.setAdUnitId(MayApps.adBanner);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.m);

            final AdRequest adRequest = new AdRequest.Builder().d();

            adMobBanner.loadAd(adRequest);

            // Initialization starts after loadAd has already been called, and its completion
            // callback is empty, so no step waits for it.
            MobileAds.initialize(getApplication(), new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initStatus)
                {

                }
            });

            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            extras.putString("IABUSPrivacy_String", "1---");
            new AdRequest.Builder()
                    .b(AdMobAdapter.class, extras)
                    .c("YOUR_TEST_DEVICE_ID")
                    .d();

            // The listener decides what happens to view. On a load failure only a log line is
            // written and view keeps its current children. The body of l() clears view and adds
            // adMobBanner to it.
            adMobBanner.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int i)
                {
                    Log.e("tag", "error, ad failed to load ");
                }

                @Override
                public void l()
                {
                    ((ViewGroup) view).removeAllViews();
                    ((ViewGroup) view).addView(adMobBanner);
                }
            });

        }
         return container;
    }

    /**
     * Follows the same contract as createAdMobBanner, but for adsGames "fb": it returns null when
     * finishing and otherwise an empty container, and the loaded banner goes into view instead.
     */
    public RelativeLayout createFacebookBanner(View view)
    {
        if (isFinishing())
            return null;

        RelativeLayout container = new RelativeLayout(this);

        if (MayApps.adsGames.equals("fb"))
        {
            // The Audience Network SDK is initialized on every call, before the banner view is
            // built.
            AudienceNetworkAds.initialize(this);

            AdView fbBannerView = new AdView(this, MayApps.fbBanner, AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            fbBannerView.loadAd();

            fbBannerView.setAdListener(new AbstractAdListener()
            {
                @Override
                public void onAdLoaded(Ad ad)
                {
                    // removeAllViews runs before addView, so view ends up holding only this
                    // banner. A repeated load detaches the banner first, which avoids the error of
                    // adding a view that already has a parent.
                    super.onAdLoaded(ad);
                    ((ViewGroup) view).removeAllViews();
                    ((ViewGroup) view).addView(fbBannerView);
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    super.onError(ad, adError);
                    // An error is only logged, and view keeps whatever it already showed.
                    Log.e("tag", "error, ad facebook failed to load ");
                }
            });

        }

        return container;
    }

    /**
     * The theme and the no-title feature are applied before super.onCreate. Subclasses must not
     * call setContentView before this runs, because requesting a window feature after content is
     * added throws AndroidRuntimeException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    /**
     * This is an inner, non-static class, so each instance holds its enclosing activity, and run()
     * calls that activity's finishIfNeeded.
     */
    public class DeferredRunnable implements Runnable
    {

        @Override
        public void run()
        {
            finishIfNeeded();
        }
    }
}
