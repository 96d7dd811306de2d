// Stand-in for Meta Audience Network, which no registry here serves. It never serves an ad.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing in this stub, unlike Audience Network, where the hashed device then gets test
     * ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
