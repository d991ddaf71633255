package org.dravetia.androidphotowidgetfree;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Ad listener whose onAdLoaded() override runs the base handling first and then shows the ad view.
 */
class AdVisibilityListenerAlt extends AdListener {

    private final AdView adView;
    final PreferencesActivity activity;

    AdVisibilityListenerAlt(PreferencesActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.adView.setVisibility(View.VISIBLE);
    }
}
