package com.samsung.android.uds.ui.base;

import android.app.Activity;

/**
 * Base of the older screens that use the platform action bar.
 */
public class BaseActivity extends Activity {
}
