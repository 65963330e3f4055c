/*
 * Shows the about page, with the app version, an update status line and button, and entry points
 * to the license screen and the system app-details settings. onCreate binds the views and
 * subscribes statusObserver to the view model's mResult. onStart refreshes the version text and
 * starts an update check. applyUpdateState maps a status string, plus a result code on completion,
 * to text, visibility and the updateAvailable flag. The update button's click handler then chooses
 * its action from the button's current label.
 */
package com.samsung.android.uds.aboutpage;

import android.arch.lifecycle.ViewModelProvider;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.theme.SmAppCompatActivity;
import com.samsung.android.uds.viewmodel.AboutPageViewModel;
import com.samsung.android.util.SemLog;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import uds.util.AppVersionUtils;

public class AboutActivity extends SmAppCompatActivity implements
        View.OnClickListener {
    public TextView versionStatusView;
    public Button updateButton;
    public Button openSourceLicenseButton;
    public ProgressBar versionLoadingBar;
    /**
     * Written only by applyUpdateState; it decides the update button's visibility once a check
     * completes.
     */
    public boolean updateAvailable = false;
    public AboutPageViewModel viewModel;

    /**
     * Passed with this activity to viewModel.mResult.observe in onCreate.
     */
    public final UpdateStateObserver statusObserver = new UpdateStateObserver(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(StyleIds.AppTheme_AboutPage);

        setContentView(LayoutIds.about_main_activity);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar from showing the activity label.
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Look up the view model in this activity's store, creating it when absent
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(
                getApplication())).get(AboutPageViewModel.class);

        viewModel.mResult.observe(this, statusObserver);

        versionStatusView = findViewById(ViewIds.about_version_status);
        updateButton = findViewById(ViewIds.about_update_button);
        openSourceLicenseButton = findViewById(ViewIds.about_open_source_license);
        versionLoadingBar = findViewById(ViewIds.about_version_loading);

        ((TextView) findViewById(ViewIds.about_app_version)).setText(
                getString(StringIds.version, AppVersionUtils.getVersionName(this, getPackageName())));

        // Both buttons share onClick, which branches on the view id.
        updateButton.setOnClickListener(this);
        openSourceLicenseButton.setOnClickListener(this);
    }

    /**
     * Static, so a caller holding a page reference can drive it. Statuses match
     * case-insensitively, and an unrecognized status changes nothing. Example:
     * "update_check_completed" with result "2" shows the update-available text, relabels the
     * button for a security update and shows it. Any other result, including null, shows the
     * latest-version text and hides the button.
     */
    public static void applyUpdateState(AboutActivity aboutPage, String buttonStatus,
            String updateResult) {
        SemLog.i("UDS: AboutActivity", "button status : ".concat(buttonStatus));
        // When the network is disabled, the page reports the latest version and hides the button,
        // so no retry is offered.
        if ("network_disabled".equalsIgnoreCase(buttonStatus)) {
            //network disabled
            aboutPage.versionStatusView.setText(StringIds.guide_latest_version);
            aboutPage.updateButton.setVisibility(View.GONE);
            aboutPage.updateAvailable = false;
        } else if ("network_unconnected".equalsIgnoreCase(buttonStatus)) {
            //network unconnected
            if (SmApplication.isSystemPropertyEnabled("screen.res.tablet")) {
                aboutPage.versionStatusView.setText(StringIds.about_network_unconnected_tablet);
            } else {
                aboutPage.versionStatusView.setText(StringIds.about_network_unconnected_phone);
            }
            aboutPage.updateButton.setText(StringIds.about_network_retry);
            aboutPage.updateButton.setVisibility(View.VISIBLE);
            // Set so the retry button counts as actionable, although only the completed branch
            // reads the flag to decide visibility.
            aboutPage.updateAvailable = true;
        } else if ("update_check_started".equalsIgnoreCase(buttonStatus)) {
            // Showing loading progressbar
            aboutPage.versionStatusView.setVisibility(View.GONE);
            // The status text is hidden and the spinner shown; the completed branch reverses both.
            aboutPage.versionLoadingBar.setVisibility(View.VISIBLE);
            aboutPage.updateButton.setVisibility(View.GONE);
            aboutPage.updateAvailable = false;
        } else if ("update_check_completed".equalsIgnoreCase(buttonStatus)) {
            // updateResult = 2 (Update Available)
            SemLog.i("UDS: AboutActivity", "updateResult : " + updateResult);
            // The constant is compared first, so a null result falls through to the latest-version
            // branch.
            if ("2".equals(updateResult)) {
                //update available
                aboutPage.versionStatusView.setText(StringIds.guide_update_available);
                aboutPage.updateAvailable = true;
                aboutPage.updateButton.setText(StringIds.device_security_update);
            } else {
                //latest version
                aboutPage.updateAvailable = false;
                aboutPage.versionStatusView.setText(StringIds.guide_latest_version);
            }
            aboutPage.versionLoadingBar.setVisibility(View.GONE);
            aboutPage.versionStatusView.setVisibility(View.VISIBLE);
            // Visibility follows the flag just set, so the button is shown only for result "2".
            aboutPage.updateButton.setVisibility(aboutPage.updateAvailable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.about_update_button) {
            // The label decides the action. The security-update label, set only when result "2"
            // arrived, hands off to the view model's link method. Any other label, such as retry,
            // runs the check again.
            if (updateButton.getText().equals(getResources().getString(StringIds.device_security_update))) {
                viewModel.linkToGalaxyAppStore();
                return;
            }
            Context context = getApplicationContext();
            // A false return means the check did not start, and it is reported to the user as no
            // network connection.
            if (!viewModel.startUpdateCheck()) {
                Toast.makeText(context, getResources()
                        .getText(StringIds.about_no_network_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.about_open_source_license) {
            // Disabled until onResume so that a quick second tap cannot open the license screen
            // twice.
            openSourceLicenseButton.setClickable(false);
            Log.i("UDS: AboutActivity", "Call about_open_source_license");
            Intent intent = new Intent();
            intent.setClass(this, AboutOpenSourceActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.menu_app_info, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == ViewIds.menu_app_info) {
            Intent intent = new Intent();
            // Opens the system app-details settings screen for this package.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Catching ActivityNotFoundException stops the tap from crashing when nothing handles
            // the intent; the item still counts as handled.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(ViewIds.menu_app_info);
        // Forces the app-info item into the toolbar instead of the overflow menu and gives it a
        // spoken description.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setContentDescription(getResources().getString(StringIds.app_info_icon));
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enables the license button that onClick disabled, once the user returns to this page.
        openSourceLicenseButton.setClickable(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((TextView) findViewById(ViewIds.about_app_version)).setText(
                getString(StringIds.version, AppVersionUtils.getVersionName(this, getPackageName())));
        // Runs on every start, so coming back to the page triggers a fresh check; the return value
        // is ignored here, unlike in onClick.
        viewModel.startUpdateCheck();
    }


}
