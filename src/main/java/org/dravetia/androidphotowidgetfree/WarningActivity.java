/*
 * Shows the warning layout and wires its two buttons, exit and restart service, to listener
 * objects that each receive this activity.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class WarningActivity extends Activity {

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warning);
        final Button exitButton = (Button) findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new ExitButtonListener(this));
        final Button restartButton = (Button) findViewById(R.id.cmdRestartService);
        restartButton.setOnClickListener(new RestartServiceListener(this));
    }

}
