/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: it never loads an
 * ad, so isLoaded() stays false and every caller takes its "no ad loaded" branch.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
