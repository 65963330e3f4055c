/*
 * Preference screen built on the shared base activity and fixed to portrait once that setup is
 * done.
 */
package com.samsung.android.uds.ui.theme;

import android.annotation.SuppressLint;
import android.os.Bundle;

@SuppressLint({"Registered"})
public class SmPreferenceActivity extends SmAppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
    }
}
