package org.dravetia.androidphotowidgetfree;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AdFallbackListener extends AdListener {

    private final AdView adView;
    final PreferencesActivity activity;

    AdFallbackListener(PreferencesActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    /**
     * Load failures are ignored, so the ad view keeps whatever visibility it had.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
        // This override skips the base onAdLoaded() call, unlike the other two ad listeners.
        this.adView.setVisibility(View.VISIBLE);
    }
}
