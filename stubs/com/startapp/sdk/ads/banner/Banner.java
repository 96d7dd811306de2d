// Stand-in for the StartApp SDK, which no registry here serves. It never serves an ad.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.view.View;

/** A banner that stays empty. */
public class Banner extends View {
    public Banner(Activity activity) {
        super(activity);
    }
}
