/*
 * Checks the free edition's ads on the configure screen: both banner views are visible, and a
 * Cancel click shows the interstitial only when AdManager reports it as due, which the test reads
 * from the static timestamp.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The free edition's banners and its interstitial, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Starts the configure screen for widgetId through create, start and resume, then runs what it
     * posted to the main looper.
     */
    static PreferencesActivity open(int widgetId) {
        Intent intent = new Intent(Host.app(), PreferencesActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent)
                .setup().get();
        Host.idle();
        return activity;
    }

    @Test
    public void bannersShowAndTheInterstitialIsShownOnlyWhenDue() {
        // The timestamp is static and outlives earlier tests, so it is reset to 0, meaning none
        // has been shown and the interstitial is due.
        AdManager.lastInterstitialShown = 0;
        PreferencesActivity activity = open(21);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad2).getVisibility());

        assertTrue(AdManager.isInterstitialDue());
        activity.findViewById(R.id.cmdCancel).performClick();
        assertTrue(AdManager.lastInterstitialShown > 0);
        assertFalse(AdManager.isInterstitialDue());

        // Shown a second ago: the next click, on a new screen, does not show it again.
        long shown = System.currentTimeMillis() - 1000;
        // One second is far below the 180000 ms interval, so the ad is not due, and an unchanged
        // timestamp after the click proves it was not shown.
        AdManager.lastInterstitialShown = shown;
        open(22).findViewById(R.id.cmdCancel).performClick();
        assertEquals(shown, AdManager.lastInterstitialShown);
    }
}
