/*
 * Lists launchable apps that hold the INTERNET permission and are in neither
 * Globals.mVIPPackageList nor the allowed-apps list, shows each app's data usage, and returns the
 * tapped app's package and label to the caller through setResult. onCreate builds the views,
 * adapter, header and progress dialog, and registers an observer on the udsState setting. Each
 * onResume refreshes the header and starts LoadApplicationList, which calls getApplicationlist in
 * the background and then hands the result to the adapter. mSelectedOrder is shared by the options
 * menu, the saved instance state and the load task. The activity closes itself when UDS is found
 * disabled, both in onResume and when the observed setting changes.
 */
package com.samsung.android.uds.ui.uds;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.uds.ui.theme.SmAppCompatActivity;
import com.samsung.android.uds.view.RoundedCornerLinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import uds.util.UdsUtils;

public class AppListActivity extends SmAppCompatActivity {

    /**
     * Bundle key under which onSaveInstanceState stores mSelectedOrder and onCreate reads it back.
     */
    private static final String MENU_ITEM = "activity_menu_item";
    private static final String TAG = "UDS: AppListActivity";
    public static final String INTERNET_PERMISSION = "android.permission.INTERNET";
    private TextView dataCycle;
    private TextView totalUsed;
    private Context mContext;
    /**
     * Replaced with a new list on each getApplicationlist call; that same list object goes to the
     * adapter, which sorts it in place.
     */
    private List<AppListItem> appListItems;
    private PackageManager mPackageManager;
    private ProgressDialog mProgressDialog;
    private ListView applicationList;
    private AppListAdapter appListAdapter;
    private RoundedCornerLinearLayout mAppListActivityContainer;
    /**
     * Defaults to size order until a menu choice or a restored bundle changes it.
     */
    private int mSelectedOrder = AppListAdapter.SORT_ORDER_SIZE;

    /**
     * doInBackground runs off the main thread, and onPostExecute runs back on it, which is why the
     * adapter is updated only in onPostExecute.
     */
    public class LoadApplicationList extends AsyncTask<Void, Void, List<AppListItem>> {

        private LoadApplicationList() {
        }

        @Override
        public List<AppListItem> doInBackground(Void... params) {
                return getApplicationlist();
        }

        @Override
        public void onPostExecute(List<AppListItem> result) {
            // Only onCreate shows the dialog, so the loads started by later resumes find it
            // already dismissed and skip this step.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            appListAdapter.setItemList(result);
            // The loaded list comes in launcher-query order, so the user's current order has to be
            // applied again after every load.
            appListAdapter.sortApplist(mSelectedOrder);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Builds the filtered app list in one pass over the launcher query: it skips repeated
     * packages, looks up each package's label and INTERNET grant, and keeps only apps that pass
     * the filter, giving each one its usage from NetworkUtils.
     */
    public List<AppListItem> getApplicationlist() {
        appListItems = new ArrayList<AppListItem>();
        Set<String> seenPackageNames = new HashSet<String>();
        // MAIN with LAUNCHER matches every launcher entry, so an app with two launcher activities
        // appears twice in apps, and that is why seenPackageNames is needed.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = mPackageManager.queryIntentActivities(mainIntent,
        0);
        List<String> allowedAppsList = UDSUtils.getAllowedAppsList(this);
        // Ids count only the apps that are kept. If three packages are scanned and the second is
        // filtered out, the other two get ids 0 and 1.
        int count = 0;
        for (ResolveInfo resolveInfo : apps) {

            try {
                // Skip packages that were already listed.
                if(seenPackageNames.add(resolveInfo.activityInfo.packageName) == false) {
                    continue;
                }
                ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(
                        resolveInfo.activityInfo.packageName, 0);

                final String applicationName = mPackageManager
                        .getApplicationLabel(applicationInfo).toString();
                int internetPermission = mPackageManager
                        .checkPermission(INTERNET_PERMISSION,
                                resolveInfo.activityInfo.packageName);
                // A package is marked as seen before this check, so a later launcher entry of a
                // filtered package is skipped as a duplicate and never re-checked.
                if (applicationInfo != null && internetPermission == PackageManager.PERMISSION_GRANTED
                        && (!Globals.mVIPPackageList.contains(resolveInfo.activityInfo.packageName))
                        && (!allowedAppsList.contains(resolveInfo.activityInfo.packageName))) {
                    // Usage is looked up by UID, so packages that share one UID show the same
                    // figure.
                    long appUsedData =
                            NetworkUtils.getDataUsedByUID(mContext, applicationInfo.uid);
                    AppListItem item = new AppListItem(
                            count,
                            mPackageManager
                                    .getApplicationIcon(resolveInfo.activityInfo.packageName),
                            applicationName,
                            resolveInfo.activityInfo.packageName, appUsedData);
                    appListItems.add(item);
                    count++;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that disappears between the query and the lookup is logged and left
                // out, and the loop continues with the next entry.
                e.printStackTrace();
            }

        }
        return appListItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.util.Log.i(TAG, "Exception Applications selecting activity started");
        super.onCreate(savedInstanceState);
        // Hides the status bar only for phones in landscape.
        if (UdsUtils.isLandscapeNonTablet(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The theme is set before setContentView so that it applies to the inflated layout.
        setTheme(StyleIds.AppTheme_windowBackground);
        setContentView(LayoutIds.uds_applist_activity);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(StringIds.select_app);
        }
        mContext = this;
        // appListItems is still null here. The adapter constructor builds its own empty list, so
        // rows appear only after setItemList.
        appListAdapter = new AppListAdapter(this, appListItems, mContext);
        // getApplicationlist depends on this field. It is safe only because the first load starts
        // in onResume, which runs after onCreate.
        mPackageManager = getPackageManager();
        mAppListActivityContainer = findViewById(ViewIds.applist_activity_container);
        mAppListActivityContainer.setRoundedCorners(15);
        applicationList = findViewById(ViewIds.permission_detail_application_list);
        applicationList.setAdapter(appListAdapter);
        setTitle(StringIds.select_app);
        applicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added below, so tapping it does nothing, and app
                // positions shift down by one; for example, the first app at position 1 maps to
                // adapter item 0.
                if(position == 0) {
                    return;
                }
                position = position - 1;
                View applicationNameView = view.findViewById(ViewIds.listviewapplicationname);
                // The label is read from the tapped row's TextView, which getView filled from the
                // item's application name.
                String appName = ((TextView) applicationNameView).getText().toString();
                String selectedPackage = appListAdapter.getItem(position).getPackageName();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PackageName", selectedPackage);
                android.util.Log.i(TAG, "Selected Package Name : "+selectedPackage);
                resultIntent.putExtra("AppName", appName);
                // The caller receives the package under "PackageName" and the label under
                // "AppName", and the activity then closes.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        View headerView = getLayoutInflater().inflate(LayoutIds.uds_app_list_header, null);
        dataCycle = headerView.findViewById(ViewIds.data_cycle);
        totalUsed = headerView.findViewById(ViewIds.total_used);
        // The false flag makes the header non-selectable. It still occupies list position 0, which
        // the click handler allows for.
        applicationList.addHeaderView(headerView, null, false);

        if (savedInstanceState != null) {
            // Without a saved value, size order is used again.
            mSelectedOrder = savedInstanceState.getInt(MENU_ITEM, AppListAdapter.SORT_ORDER_SIZE);
        }
        // Only an exact match on the udsState URI triggers the observer, because descendant URIs
        // are excluded.
        getContentResolver().registerContentObserver(android.provider.Settings.System
                .getUriFor("udsState"),  false, mUDSStateObserver);

        // The dialog cannot be cancelled, so it stays up until the first load completes in
        // onPostExecute.
        mProgressDialog = new ProgressDialog(mContext, StyleIds.UDSAppListDialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the activity, and onChange
     * is delivered there, so calling finish from it is done on that thread.
     */
    private ContentObserver mUDSStateObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            boolean udsEnabled = UDSUtils.isUDSEnabled(AppListActivity.this);
            if (udsEnabled == false) {
                finish();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered so that this activity stops receiving setting changes, and
        // the dialog is dismissed so its window does not outlive the activity.
        getContentResolver().unregisterContentObserver(mUDSStateObserver);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item's title names the order the user can switch to. With the title set to the
        // sort_size text, a tap sorts by size and changes the title to sort_name, and the reverse
        // happens on the next tap.
        if (item.getTitle() != null && item.getTitle().equals(getResources().getString(
                StringIds.sort_size))) {
                android.util.Log.i(TAG, "Applications - Sort By Size");
                mSelectedOrder = AppListAdapter.SORT_ORDER_SIZE;
                appListAdapter.sortApplist(AppListAdapter.SORT_ORDER_SIZE);
                item.setTitle(getResources().getString(StringIds.sort_name));
        } else if (item.getTitle() != null && item.getTitle().equals(getResources().getString(
                StringIds.sort_name))) {
            android.util.Log.i(TAG, "Applications - Sort By Name");
                mSelectedOrder = AppListAdapter.SORT_ORDER_NAME;
                appListAdapter.sortApplist(AppListAdapter.SORT_ORDER_NAME);
                item.setTitle(getResources().getString(StringIds.sort_size));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        android.util.Log.i(TAG, "Exception Applications selecting activity paused");
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This keeps the title in line with mSelectedOrder, including after a restored bundle
        // changes it, so the toggle in onOptionsItemSelected starts from the right state.
        MenuItem item = menu.findItem(ViewIds.name);
        if (mSelectedOrder == AppListAdapter.SORT_ORDER_SIZE) {
            item.setTitle(getResources().getString(StringIds.sort_name));
        } else {
            item.setTitle(getResources().getString(StringIds.sort_size));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {

        android.util.Log.i(TAG, "Exception Applications selecting activity resumed");
        if (!UDSUtils.isUDSEnabled(this)) {
            android.util.Log.i(TAG, "UDS is not enabled finish self");
            // finish() does not end this method, so the header update and the list load below
            // still run before the activity closes.
            finish();
        }
        // The header is refreshed on every resume, so the cycle range and the total are current
        // when the user returns to the screen.
        dataCycle.setText(getResources().getString(StringIds.data_usage) + " " + UDSUtils
                .getCurrentDataCycleRange(this));
        // Sum of UDS and Non-UDS usage.
        totalUsed
                .setText(getResources().getString(StringIds.total)
                        + ": "
                        + UdsUtils.formatSize(mContext,
                                NetworkUtils.getTotalUsageData(this)));
        appListAdapter.refresh();
        // A new task is started on each resume, so usage figures are reloaded every time the
        // activity becomes visible again.
        new LoadApplicationList().execute();
        applicationList.setFastScrollEnabled(true);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // onCreate reads this value back to restore the sort order, for example after rotation.
        savedInstanceState.putInt(MENU_ITEM, mSelectedOrder);
        super.onSaveInstanceState(savedInstanceState);
    }
}
