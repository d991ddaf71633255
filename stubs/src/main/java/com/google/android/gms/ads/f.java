/*
 * Stand-in for the ad SDK's interstitial: a(request) loads it (always at once here), a() says
 * whether it has loaded, b() would show it full screen and here shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    private boolean loaded;

    public f(Context context) {
    }

    public void a(d_2 request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
    }
}
