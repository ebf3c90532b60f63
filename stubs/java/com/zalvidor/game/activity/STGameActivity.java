/*
 * Stand-in for the game screen (the game and its engine are another module): logs the extras it
 * was started with.
 */
package com.zalvidor.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class STGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("STGameActivity", "started with data " + getIntent().getData());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.d("STGameActivity", "extra " + key + "=" + extras.get(key));
            }
        }
    }
}
