// Stand-in for Meta Audience Network, which no registry here serves. It never serves an ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/** A banner that stays empty: every load reports no fill to the listener set by then. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AbstractAdListener listener;

    /**
     * The adSize argument is ignored in this stub, unlike Audience Network, whose banner takes
     * that height.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "No fill for banner " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }
}
