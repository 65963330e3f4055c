/*
 * Shows the help topic list and routes each tap to a help page or to an external app. onCreate
 * fills the list from a string array, and onItemClick uses the tapped position to choose a target.
 * Positions 0–3 start UDSHelpDetailedActivity with a layout id and a title id under the two extra
 * keys below. Position 4 either passes the package name to the jump helper in UDSUtils or opens
 * the URI returned by ModesClient.getCurrentMode. onResume and onPause add and remove a
 * ModesListener on the shared client, and that listener calls bind() again after each disconnect.
 */
package com.samsung.android.uds.ui.uds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import res.ArrayResources;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.opera.max.global.sdk.modes.DataStats;
import com.opera.max.global.sdk.modes.ModesClient;
import com.opera.max.global.sdk.modes.ModesListener;
import com.samsung.android.uds.ui.theme.SmAppCompatActivity;
import com.samsung.android.uds.view.RoundedCornerLinearLayout;

import uds.util.UdsUtils;

public class UDSHelpActivity extends SmAppCompatActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = "UDS: UDSHelpActivity";
    /**
     * The value stored under this key is an int layout resource id, not a name;
     * UDSHelpDetailedActivity reads it and falls back to the turn-on-mode layout when it is
     * missing.
     */
    public static final String LAYOUT_NAME_EXTRA = "view_name";
    /**
     * Holds an int string resource id, which the detail page passes to ActionBar.setTitle.
     */
    public static final String LAYOUT_TITLE_EXTRA = "view_title";

    private ListView listView;
    /**
     * Set to this in onCreate and used only by the position 4 branch of onItemClick.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied only when UdsUtils reports landscape on a non-tablet
        // device.
        if (UdsUtils.isLandscapeNonTablet(this)) {
            // Status bar autohide feature supported
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The theme must be set before setContentView so that the inflated views take its
        // attributes.
        setTheme(StyleIds.AppTheme_windowBackground);
        setContentView(LayoutIds.uds_help);
        mContext = this;
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        RoundedCornerLinearLayout container =
                findViewById(ViewIds.uds_help_activity_container);
        container.setRoundedCorners(15);
        ActionBar actionBar = getSupportActionBar();
        // The title comes from a resource id, and the up and home buttons take the user back from
        // the help screen.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(StringIds.help_uds);
        }
        listView = findViewById(ViewIds.listUltraDataSavingHelp);
        // The order of items in itemsUltraDataSavingHelp must match the case numbers in
        // onItemClick, because the click position is the only link between the two.
        if (listView != null) {
            String[] values = getResources().getStringArray(ArrayResources.itemsUltraDataSavingHelp);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    LayoutIds.uds_simple_list_item_1, values);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UDSHelpDetailedActivity.class);

        switch (position) {
            case 0:{
                intent.putExtra(LAYOUT_NAME_EXTRA, LayoutIds.uds_help_turn_on_mode);
                intent.putExtra(LAYOUT_TITLE_EXTRA, StringIds.turn_on_uds_mode);
                startActivity(intent);
                break;
            }
            case 1:{
                intent.putExtra(LAYOUT_NAME_EXTRA, LayoutIds.uds_help_turn_onoff_data_compression);
                intent.putExtra(LAYOUT_TITLE_EXTRA, StringIds.turn_onoff_data_compression);
                startActivity(intent);
                break;
            }
            case 2:{
                intent.putExtra(LAYOUT_NAME_EXTRA, LayoutIds.uds_help_data_compression_settings);
                intent.putExtra(LAYOUT_TITLE_EXTRA, StringIds.data_compression_level_help_title);
                startActivity(intent);
                break;
            }
            case 3:{
                intent.putExtra(LAYOUT_NAME_EXTRA, LayoutIds.uds_help_add_apps_background_data_access);
                intent.putExtra(LAYOUT_TITLE_EXTRA, StringIds.add_apps_background_data_access);
                startActivity(intent);
                break;
            }
            case 4:{
                // If the package is missing, the user is sent to get it. Otherwise the singleton
                // client is fetched and bound only when it is not already bound.
                boolean isExternalAppInstalled = UDSUtils.isPackagePresent(mContext, "com.opera.max.oem");
                if (!isExternalAppInstalled) {
                    UDSUtils.jumpToSamsungApps(mContext, "com.opera.max.oem");
                } else {
                    mClient = ModesClient.getInstance(this);
                    if (!mClient.isBound) {
                        mClient.bind();
                    }
                    // The current mode string is used as the data URI of an ACTION_VIEW intent.
                    String currentMode = null;
                    if (mClient != null){
                        currentMode = mClient.getCurrentMode();
                    }
                    // A null mode and a failing startActivity (for example, when no activity
                    // handles the URI) both show the same long toast.
                    if (currentMode != null) {
                        try{
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentMode)));
                        }catch(Exception e){
                            Toast.makeText(this, StringIds.unable_to_find_application,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, StringIds.unable_to_find_application,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default:{
                // Any position above 4 just shows its own index. For example, a sixth row would
                // show "5".
                Toast.makeText(this, Integer.toString(position), Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }

    @Override
    public void onResume(){
        // The singleton is looked up again on each resume. The listener is added here and removed
        // in onPause, so it is registered only while the activity is in the foreground and is
        // never added twice.
        mClient = ModesClient.getInstance(this);
        mClient.listeners.add(mOperaMaxClientListener);
        if (!(mClient.isBound)) {
            mClient.bind();
        }
        super.onResume();
    }


    @Override
    public void onPause(){
        // This relies on mClient having been assigned in onResume, which always runs before
        // onPause.
        mClient.listeners.remove(mOperaMaxClientListener);
        super.onPause();
    }

    /**
     * Shared by the lifecycle methods, onItemClick and the listener's reconnect; each assigns or
     * uses the same ModesClient.getInstance result.
     */
    private ModesClient mClient;

    /**
     * Only onDisconnected does any work; the other callbacks are empty.
     */
    private ModesListener mOperaMaxClientListener = new ModesListener() {
        @Override
        public void onVpnConnected(boolean connected) {
        }

        /**
         * Called Once the client has connected to the service
         */
        @Override
        public void onConnected(boolean start) {

        }

        /**
         * Called When the client from the service disconnects
         */
        @Override
        public void onDisconnected() {
            // Every disconnect triggers another bind() call, and its return value goes into the log.
            Log.i(TAG, "client disconnected!");
            // opera disconnected may due to whatever reason, retry here
            Log.i(TAG, "Opera disconnect due to unknown reason, reconnecting it : "
                    + mClient.bind());
        }

        /**
         * callback for changed mode
         * newMode is the name of new mode.
         */
        @Override
        public void onModeChanged(String newMode) {
        }

        /**
         * callback for settings changed
         */
        @Override
        public void onSettingsChanged(int level, String setting, int enabled) {
        }

        /**
         * callback for data stats update
         */
        @Override
        public void onDataStatsUpdated(DataStats stats) {
        }

        /**
         * callback for modes are changed
         */
        @Override
        public void onModesChanged() {
        }
    };

}
