package com.samsung.android.uds.ui.theme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.resources.StyleIds;

public abstract class SmDialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        // Every subclass gets the dialog variant of the app theme, before the window is set up.
        setTheme(StyleIds.SMTheme_Dialog);
        super.onCreate(bundle);
    }
}
