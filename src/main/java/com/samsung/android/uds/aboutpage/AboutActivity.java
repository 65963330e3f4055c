package com.samsung.android.uds.aboutpage;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.d_2;
import android.arch.lifecycle.e_2;
import android.arch.lifecycle.t;
import android.arch.lifecycle.w;
import android.arch.lifecycle.x_2;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.c_2;
import android.support.v4.app.f0;
import android.support.v4.app.m;
import android.support.v4.app.u;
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

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import uds.util.AppVersionUtils;

/**
 * Shows the app version and the update-check result, with buttons to update or retry and to open
 * the license list.
 */
public class AboutActivity extends SmAppCompatActivity implements
        View.OnClickListener {
    public TextView versionStatusView;
    public Button updateButton;
    public Button openSourceLicenseButton;
    public ProgressBar versionLoadingBar;
    public boolean updateAvailable = false;
    public AboutPageViewModel viewModel;

    /**
     * Passed with this activity to viewModel.mResult.d in onCreate.
     */
    public final t statusObserver = new t(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate but before setContentView, so the inflated layout takes the
        // about-page theme.
        setTheme(StyleIds.AppTheme_AboutPage);

        setContentView(LayoutIds.about_main_activity);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Look up the view model in this activity's store, creating it when absent
        Application application = getApplication();
        // The application is the view model's constructor argument, so a detached activity cannot
        // get one.
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.");
        }
        // Filled once with a t holding the application; later lookups reuse the same static
        // instance.
        if (t.b == null) {
            t newFactory = new t();
            newFactory.a = application;
            t.b = newFactory;
        }
        t factory = t.b;
        w store;
        // The store is read from field a of this activity when it is an x_2; otherwise it comes
        // from a fragment kept under a fixed tag.
        if (this instanceof x_2) {
            store = ((e_2) (x_2) this).a;
        } else {
            d_2 holderManager = e_2.b;
            u fragmentManager = getSupportFragmentManager();
            // Per the error text, the r_3 flag marks onDestroy, when no store may be looked up.
            if (((f0) fragmentManager).r_3) {
                throw new IllegalStateException("Can't access ViewModels from onDestroy");
            }
            m fragment = fragmentManager.a("android.arch.lifecycle.state.StateProviderHolderFragment");
            if (fragment != null && !(fragment instanceof e_2)) {
                throw new IllegalStateException("Unexpected fragment instance was returned by HOLDER_TAG");
            }
            e_2 holderFragment = (e_2) fragment;
            // A holder already put in pendingHolders for this activity is reused, so repeated
            // lookups before the tag finds the fragment do not add a second one.
            if (holderFragment == null) {
                HashMap pendingHolders = holderManager.a;
                holderFragment = (e_2) pendingHolders.get(this);
                if (holderFragment == null) {
                    // d makes sure holderManager.c is registered only once with the application.
                    if (!holderManager.d) {
                        holderManager.d = true;
                        getApplication().registerActivityLifecycleCallbacks(holderManager.c);
                    }
                    holderFragment = new e_2();
                    holderFragment.a = new w(0);
                    // A retained fragment survives configuration changes, so its store and the
                    // view model in it outlive rotation.
                    holderFragment.setRetainInstance(true);
                    c_2 transaction = new c_2((f0) fragmentManager);
                    transaction.e(0, holderFragment, "android.arch.lifecycle.state.StateProviderHolderFragment");
                    transaction.d(true);
                    pendingHolders.put(this, holderFragment);
                }
            }
            store = holderFragment.a;
        }
        String canonicalName = AboutPageViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // For example
        // "android.arch.lifecycle.ViewModelProvider.DefaultKey:com.samsung.android.uds.viewmodel.AboutPageViewModel",
        // which gives one model per class per store.
        String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName);
        AndroidViewModel model = (AndroidViewModel) store.b.get(key);
        // An existing entry is reused only if it is an AboutPageViewModel. A missing or foreign
        // entry is replaced by a new instance.
        if (!AboutPageViewModel.class.isInstance(model)) {
            // AndroidViewModel subclasses are built through their Application constructor. Any
            // reflection failure becomes a RuntimeException.
            if (AndroidViewModel.class.isAssignableFrom(AboutPageViewModel.class)) {
                try {
                    model = AboutPageViewModel.class.getConstructor(Application.class)
                            .newInstance((Application) factory.a);
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
                        | InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of "
                            + String.valueOf(AboutPageViewModel.class), e);
                }
            } else {
                try {
                    model = AboutPageViewModel.class.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of "
                            + String.valueOf(AboutPageViewModel.class), e);
                }
            }
            store.b.put(key, model);
        }
        viewModel = (AboutPageViewModel) model;

        viewModel.mResult.d(this, statusObserver);

        versionStatusView = findViewById(ViewIds.about_version_status);
        updateButton = findViewById(ViewIds.about_update_button);
        openSourceLicenseButton = findViewById(ViewIds.about_open_source_license);
        versionLoadingBar = findViewById(ViewIds.about_version_loading);

        ((TextView) findViewById(ViewIds.about_app_version)).setText(
                getString(StringIds.version, AppVersionUtils.getVersionName(this, getPackageName())));

        updateButton.setOnClickListener(this);
        openSourceLicenseButton.setOnClickListener(this);
    }

    /**
     * Statuses are matched case-insensitively, and an unknown status changes nothing. onClick
     * decides between the store link and a retry by the button text, not by updateAvailable.
     */
    public static void applyUpdateState(AboutActivity aboutPage, String buttonStatus,
            String updateResult) {
        SemLog.i("UDS: AboutActivity", "button status : ".concat(buttonStatus));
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
            aboutPage.updateAvailable = true;
        } else if ("update_check_started".equalsIgnoreCase(buttonStatus)) {
            // Showing loading progressbar
            aboutPage.versionStatusView.setVisibility(View.GONE);
            aboutPage.versionLoadingBar.setVisibility(View.VISIBLE);
            aboutPage.updateButton.setVisibility(View.GONE);
            aboutPage.updateAvailable = false;
        } else if ("update_check_completed".equalsIgnoreCase(buttonStatus)) {
            // updateResult = 2 (Update Available)
            SemLog.i("UDS: AboutActivity", "updateResult : " + updateResult);
            // Only the exact string "2" means an update is available. Null and any other value
            // count as already up to date.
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
            // The status text and loading bar hidden by update_check_started are shown again here.
            aboutPage.updateButton.setVisibility(aboutPage.updateAvailable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.about_update_button) {
            // If the button shows the update label, it opens the store. Otherwise it shows the
            // retry label and a new check starts. A false return from startUpdateCheck gets a
            // no-network toast.
            if (updateButton.getText().equals(getResources().getString(StringIds.device_security_update))) {
                viewModel.linkToGalaxyAppStore();
                return;
            }
            Context context = getApplicationContext();
            if (!viewModel.startUpdateCheck()) {
                Toast.makeText(context, getResources()
                        .getText(StringIds.about_no_network_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.about_open_source_license) {
            // Repeated taps before the new screen appears start only one activity. onResume makes
            // the button clickable again.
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
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            // A missing settings screen is only logged, and the item still counts as handled.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        // Relies on onCreateOptionsMenu having inflated menu_app_info. Without it, findItem finds
        // nothing.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setContentDescription(getResources().getString(StringIds.app_info_icon));
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        openSourceLicenseButton.setClickable(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((TextView) findViewById(ViewIds.about_app_version)).setText(
                getString(StringIds.version, AppVersionUtils.getVersionName(this, getPackageName())));
        // Runs on every return to the foreground. The result is ignored here, so no toast appears.
        viewModel.startUpdateCheck();
    }


}
