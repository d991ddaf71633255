package org.dravetia.androidphotowidgetfree;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The free edition's ad policy: one interstitial, shown on a click at most once per interval.
 */
class AdManager {

    /**
     * The time that must pass after an interstitial is shown before the next one is due.
     */
    static final long INTERSTITIAL_INTERVAL_MILLIS = 3 * 60 * 1000;

    /**
     * When the last interstitial was shown; 0 while none has been.
     */
    static long lastInterstitialShown = 0;

    /**
     * Makes the interstitial and loads it with the given request, or a plain one when null.
     */
    static InterstitialAd createInterstitial(final Context context, final AdRequest request) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.loadAd(request != null ? request : new AdRequest.Builder().build());
        return interstitial;
    }

    static boolean isInterstitialEnabled() {
        return true;
    }

    static boolean isInterstitialDue() {
        return lastInterstitialShown == 0
                || System.currentTimeMillis() - lastInterstitialShown >= INTERSTITIAL_INTERVAL_MILLIS;
    }

    static void markInterstitialShown() {
        lastInterstitialShown = System.currentTimeMillis();
    }
}
