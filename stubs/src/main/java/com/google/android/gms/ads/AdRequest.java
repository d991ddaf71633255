/*
 * Stand-in for the ad SDK's request: Builder.addTestDevice adds a test device, build() makes the
 * request; DEVICE_ID_EMULATOR names the emulator as a test device.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
