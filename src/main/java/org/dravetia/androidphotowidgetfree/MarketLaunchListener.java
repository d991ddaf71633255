/*
 * Click handler that opens an app store listing with a VIEW intent on a market: URI. If no app
 * handles it, an alert with the no-market message appears, and any other failure is ignored.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketLaunchListener implements View.OnClickListener {

    final PreferencesActivity activity;

    MarketLaunchListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // The same URI is put both in an extra named URI and in the intent's data. The data is
        // what Android matches to find a handling activity.
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("URI", "market://details?id=org.example.photowidget");
        intent.setData(Uri.parse("market://details?id=org.example.photowidget"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(R.string.no_market_application)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Ok", null).show();
        } catch (Exception e) {
            // other failures are ignored
        }
    }
}
