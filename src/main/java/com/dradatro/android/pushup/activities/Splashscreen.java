/*
 * Shows no screen of its own: onCreate starts MainActivity and finishes at once, so pressing back
 * on the main screen does not return here.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the main screen and closes.
 */
public class Splashscreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
