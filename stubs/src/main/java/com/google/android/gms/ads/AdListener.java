/*
 * Stand-in for the ad SDK's listener: onAdLoaded() is told when an ad has loaded,
 * onAdFailedToLoad when one has not. Both do nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
