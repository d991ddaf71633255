/*
 * For each widget size, places a widget and checks that the hosted view names the size and asks to
 * be configured. A click on the configure area must then start PreferencesActivity carrying that
 * widget's id.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new widget of each size asks to be configured, and a tap opens the configure screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaceWidgetTest {

    @Test
    public void eachSizeShowsConfigureAndOpensPreferences() {
        // Each size gets its own id, 11 to 13, so three widgets bound in one test do not clash.
        check(AndroidPhotoFrame_2_2.class, 11, " (2 X 2)");
        check(AndroidPhotoFrame_4_2.class, 12, " (4 X 2)");
        check(AndroidPhotoFrame_4_4.class, 13, " (4 X 4)");
    }

    private void check(Class<? extends AndroidPhotoFrame> provider, int id, String sizeLabel) {
        Host.place(provider, id);
        View view = Host.view(id);
        String type = ((TextView) view.findViewById(R.id.widgettype)).getText().toString();
        // The text is passed as the message, so a failure shows what the label actually said.
        assertTrue(type, type.endsWith(sizeLabel));
        assertEquals("Click to configure",
                ((TextView) view.findViewById(R.id.configurer)).getText().toString());

        // The click fires the view's pending intent; the shadow records the activity it starts
        // instead of launching it.
        view.findViewById(R.id.configclick).performClick();
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), started.getComponent().getClassName());
        // The default -1 makes a missing id extra fail, since no placed widget has that id.
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }
}
