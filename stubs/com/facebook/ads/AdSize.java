// Stand-in for Meta Audience Network, which no registry here serves. It never serves an ad.
package com.facebook.ads;

public final class AdSize {
    /**
     * Holds no size in this stub, unlike Audience Network, whose constant carries a height of 50.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
