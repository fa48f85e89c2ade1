/*
 * Stand-in for the ad service's request (the ads SDK is not served here): built and handed to
 * InterstitialAd.loadAd, it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** No ad is to be had: the code that loadAd reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
