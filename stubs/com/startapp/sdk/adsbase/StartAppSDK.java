// Stand-in for the StartApp SDK, which no registry here serves. It never serves an ad.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    /**
     * Only logs in this stub and ignores the context and the flag, while the StartApp SDK starts
     * itself with this app ID.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        Log.i("StartApp", "Started for app " + appId);
    }
}
