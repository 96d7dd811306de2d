// Stand-in for Google Mobile Ads, which no registry here serves. It never serves an ad.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder b(Class<?> adapter, Bundle networkExtras) {
            return this;
        }

        public Builder c(String testDevice) {
            return this;
        }

        public AdRequest d() {
            return new AdRequest();
        }
    }
}
