/*
 * Stand-in for the ad SDK's interstitial: loadAd(request) loads it (always at once here),
 * isLoaded() says whether it has loaded, show() would show it full screen and here shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
