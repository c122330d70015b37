/*
 * Stand-in for the outside SDK's hot splash screen, not the real one: it finishes at once.
 */
package com.changwansk.sdkwrapper;

import android.app.Activity;
import android.os.Bundle;

public class HotSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
