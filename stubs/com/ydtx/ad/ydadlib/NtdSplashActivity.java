/*
 * Stand-in for the outside SDK's native splash screen, not the real one: it finishes at once.
 */
package com.ydtx.ad.ydadlib;

import android.app.Activity;
import android.os.Bundle;

public class NtdSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
