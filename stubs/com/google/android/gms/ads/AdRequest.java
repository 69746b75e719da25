/*
 * Stand-in for Google Mobile Ads' AdRequest: an empty request for the stand-in InterstitialAd,
 * which never loads an ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
