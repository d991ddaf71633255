/*
 * Stand-in for the ad SDK's banner view (no ad network here). Called members only:
 * loadAd(request) loads a banner, setAdListener sets who hears of it. A load always succeeds and
 * tells the listener onAdLoaded() at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
