// Stand-in for the StartApp SDK, which no registry here serves. It never serves an ad.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner that stays empty. */
public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
