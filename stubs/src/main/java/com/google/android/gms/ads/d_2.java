/*
 * Stand-in for the ad SDK's request builder: a(String) adds a test device, a() builds the
 * request, which here is the builder itself.
 */
package com.google.android.gms.ads;

public class d_2 {

    public d_2 a(String testDevice) {
        return this;
    }

    public d_2 a() {
        return this;
    }
}
