/*
 * Shows the bundled open-source license text in a rounded text view below a toolbar with an up
 * button. onCreate reads the asset line by line into one string and sets it on the view, and up
 * navigation finishes the activity.
 */
package com.samsung.android.uds.aboutpage;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.samsung.android.uds.ui.theme.SmAppCompatActivity;
import com.samsung.android.uds.view.RoundedCornerTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

public class AboutOpenSourceActivity extends SmAppCompatActivity {
    public RoundedCornerTextView licenseTextView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(StyleIds.AppTheme_windowBackground);
        setContentView(LayoutIds.about_open_source_activity);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle(StringIds.open_source_licenses);
        licenseTextView = findViewById(ViewIds.tv_content);
        // Stays empty if the asset cannot be opened or read, so the view shows blank text instead
        // of failing.
        String licenseText = "";
        // try-with-resources closes both the reader and the stream on every path, including when
        // an IOException is thrown.
        try (InputStream stream = getAssets().open("opensource.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        ) {
            StringBuilder builder = new StringBuilder();
            String line;
            // A newline goes before every line except the first, because readLine strips the
            // terminators and no trailing newline is added. Example: lines "a" and "b" give
            // "a\nb".
            boolean firstLine = true;
            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
            }
            licenseText = builder.toString();
        } catch (IOException e) {
            Log.e("UDS: AboutOpenSourceActivity", "Error opening asset " + e);
        }
        licenseTextView.setText(licenseText);
        licenseTextView.setRoundedCorners(15);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish() ends this screen, and the item is still passed on to the superclass
            // afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
