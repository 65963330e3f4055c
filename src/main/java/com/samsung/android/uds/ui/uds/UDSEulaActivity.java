/*
 * Shows a full-screen agreement page that turns the UDS feature on or off and then closes itself.
 * onCreate binds a ModesClient and reads two link strings from it. It builds a text with two
 * clickable phrases that open those links, mirrors the "always turn on mobile data" checkbox into
 * a field, and wires the two buttons. Cancel and Back switch UDS and data compression off and stop
 * UDSService. Agree records the agreement and the checkbox choice, resets the client and, unless
 * airplane mode is on, switches UDS on and starts UDSService. The page also closes on resume while
 * UDSService runs, or on a local close broadcast received between onStart and onStop.
 */
package com.samsung.android.uds.ui.uds;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.max.global.sdk.modes.ModesClient;
import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.theme.SmAppCompatActivity;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import deviceutil.SystemControlUtils;

import android.support.v4.content.LocalBroadcastManager;

import uds.util.UdsUtils;

public class UDSEulaActivity extends SmAppCompatActivity {

    private static final String TAG = "UDS: UDSEulaActivity";
    private Context mContext;
    /**
     * Seeded from the stored preference in onCreate and updated by clicks on the checkbox and on
     * its detail label; it is written to storage only when Agree is pressed.
     */
    private boolean isAlwaysTurnOnMobileDataChecked = false;

    /**
     * Both link fields are filled from the client in onCreate and may still be null; each span
     * handler fetches its value again only while it is null and the required package is installed.
     */
    private String termsAndConditionsLink = null;
    private String privacyPolicyLink = null;
    private ModesClient mClient;

    /**
     * Applied to both buttons only when the system setting show_button_background equals 1.
     */
    private void setButtonBackground(Button button) {
        button.setBackgroundResource(DrawableResources.tw_btn_button_background_enable_material);
        button.setTextColor(getResources().getColor(ColorResources.dc_winset_sep10_update_button_text_color));
    }

    @Override
    public void onBackPressed() {
        // Same teardown as the Cancel button, minus its analytics event; it runs before
        // super.onBackPressed() finishes the activity.
        UDSUtils.setUDSEnabled(this, false);
        UDSUtils.setDataCompressionEnabled(this, false);
        if (UDSService.isRunning()) {
            stopService(new Intent(this, UDSService.class));
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (UdsUtils.isLandscapeNonTablet(this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mContext = this;
        mClient = ModesClient.getInstance(getApplicationContext());
        // The client is bound here, before its mode values are read further down in this method.
        mClient.bind();

        // requestWindowFeature must come before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(StyleIds.AppTheme_windowBackground);
        setContentView(LayoutIds.uds_eula_activity);

        TextView textNoteView = (TextView) findViewById(ViewIds.textNote4);
        // The number 5 fills the single format argument of the note string.
        textNoteView.setText(String.format(getResources().getString(StringIds.uds_popup_textNoteAdded), 5));

        Button cancelButton = (Button) findViewById(ViewIds.dialogButtonCancel);
        TextView conLink = (TextView) findViewById(ViewIds.cont);
        termsAndConditionsLink = mClient.getDefaultMode();
        privacyPolicyLink = mClient.getCurrentMode();

        final CheckBox alwaysTurnOnMobileDataCheckbox = (CheckBox) findViewById(ViewIds.checkbox);
        alwaysTurnOnMobileDataCheckbox.setChecked(UDSUtils.isAlwaysTurnOnMobileDataEnabled(this));
        // Read back from the widget so the field starts equal to the stored preference.
        isAlwaysTurnOnMobileDataChecked = alwaysTurnOnMobileDataCheckbox.isChecked();

        alwaysTurnOnMobileDataCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before onClick runs, so isChecked() already returns
                // the new state.
                isAlwaysTurnOnMobileDataChecked = alwaysTurnOnMobileDataCheckbox.isChecked();
            }
        });

        TextView checkboxDetails = (TextView) findViewById(ViewIds.checkbox_details);
        // OR-ing in the underline flag keeps the TextView's existing paint flags.
        checkboxDetails.setPaintFlags(checkboxDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        checkboxDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label toggles the box manually: a checked box gives false here, and
                // setChecked(false) then clears it, so the field and the widget stay equal.
                isAlwaysTurnOnMobileDataChecked = !alwaysTurnOnMobileDataCheckbox.isChecked();
                alwaysTurnOnMobileDataCheckbox.setChecked(isAlwaysTurnOnMobileDataChecked);
            }
        });

        String termsService = getResources().getString(StringIds.eula_termscondition_service);
        String termsPrivacy = getResources().getString(StringIds.eula_privacy_policy);
        String strPrivacyPolicy = String.format(getResources().getString(StringIds.eula_termscondition_privacy),
                termsService, termsPrivacy);
        // Both phrases must occur in the formatted text; indexOf returns -1 otherwise, and setSpan
        // rejects a negative start.
        int termServiceStart = strPrivacyPolicy.indexOf(termsService);

        int privacyStart = strPrivacyPolicy.indexOf(termsPrivacy);
        SpannableString policyText = new SpannableString(strPrivacyPolicy);

        ClickableSpan termsServiceClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // When the package is missing, jumpToSamsungApps is called instead of refetching;
                // the link from onCreate, if non-null, is still opened below.
                if (!UDSUtils.isPackagePresent(mContext, "com.opera.max.oem")) {
                    UDSUtils.jumpToSamsungApps(mContext, "com.opera.max.oem");
                } else {
                    if (termsAndConditionsLink == null) {
                        termsAndConditionsLink = mClient.getDefaultMode();
                    }
                }
                if (termsAndConditionsLink != null) {
                    Intent intent = null;
                    try {
                        // A VIEW intent for the parsed link; when no activity can handle it, the
                        // exception is logged and a toast shown instead of crashing.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(termsAndConditionsLink));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Log.e(TAG, "No activity found for intent: " + intent);
                        Toast.makeText(UDSEulaActivity.this, StringIds.unable_to_find_application,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        // Same flow as the terms span, but it uses privacyPolicyLink, refetched through
        // getCurrentMode().
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!UDSUtils.isPackagePresent(mContext, "com.opera.max.oem")) {
                    UDSUtils.jumpToSamsungApps(mContext, "com.opera.max.oem");
                } else {
                    if (privacyPolicyLink == null) {
                        privacyPolicyLink = mClient.getCurrentMode();
                    }
                }
                if (privacyPolicyLink != null) {
                    Intent intent = null;
                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyPolicyLink));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Log.e(TAG, "No activity found for intent: " + intent);
                        Toast.makeText(UDSEulaActivity.this, StringIds.unable_to_find_application,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a phrase is not added to its
        // span.
        policyText.setSpan(termsServiceClick, termServiceStart, termServiceStart +
                termsService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setSpan(privacyClick, privacyStart, privacyStart +
                termsPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        conLink.setLinksClickable(true);
        conLink.setText(policyText);
        conLink.setLinkTextColor(getResources().getColor(ColorResources.uds_status_fine_graph_color));
        // Without LinkMovementMethod, the ClickableSpans would not receive touch clicks.
        conLink.setMovementMethod(LinkMovementMethod.getInstance());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SALogging.sendSAEventLog(SALogging.SID_UDS_EULA_SCREEN, SALogging.EID_UDS_EULA_SCREEN_CANCEL_CLICKED);
                UDSUtils.setUDSEnabled(UDSEulaActivity.this, false);
                UDSUtils.setDataCompressionEnabled(UDSEulaActivity.this, false);
                if (UDSService.isRunning()) {
                    stopService(new Intent(UDSEulaActivity.this, UDSService.class));
                }
                finish();
            }
        });

        Button allowOnceButton = (Button) findViewById(ViewIds.dialogButtonAllowOnce);
        allowOnceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SALogging.sendSAEventLog(SALogging.SID_UDS_EULA_SCREEN, SALogging.EID_UDS_EULA_SCREEN_AGREE_CLICKED);
                // The SIM check is skipped when the system property user.developer is enabled; on
                // failure the method returns without finishing, so the page stays open.
                if (!UDSUtils.isSimPresent() && !SmApplication.isSystemPropertyEnabled("user.developer")) {
                    Toast.makeText(UDSEulaActivity.this, StringIds.uds_insert_sim_to_use_uds, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Agreement and checkbox choice are stored before the airplane check, so they
                // persist even when UDS is not switched on.
                UDSUtils.setEulaAgreed(UDSEulaActivity.this);
                UDSUtils.setAlwaysTurnOnMobileDataEnabled(UDSEulaActivity.this, isAlwaysTurnOnMobileDataChecked);

                mClient.reset();
                if (UDSUtils.isAirplaneModeEnabled(UDSEulaActivity.this)) {
                    Toast.makeText(UDSEulaActivity.this, StringIds.toast_flight_mode_enabled, Toast.LENGTH_SHORT).show();
                } else {
                    UDSUtils.setUDSEnabled(UDSEulaActivity.this, true);
                    UDSUtils.setDataCompressionEnabled(UDSEulaActivity.this, true);
                    // Reads back the preference just written from the checkbox field.
                    if (UDSUtils.isAlwaysTurnOnMobileDataEnabled(UDSEulaActivity.this)) {
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        SystemControlUtils.enableMobileData(UDSEulaActivity.this.getApplicationContext());
                    }

                    // The toast reflects the mobile data state read right after the enable
                    // attempt.
                    if (!UDSUtils.isMobileDataEnabled(UDSEulaActivity.this)) {
                        Toast.makeText(UDSEulaActivity.this, StringIds.UDS_ON_Mobile_Data_off, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UDSEulaActivity.this, StringIds.uds_mode_on, Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG, "onCreate after setting is eula agreed" + UDSUtils.isEULAAgreed(UDSEulaActivity.this));
                    // startService is called only when the service is not already running.
                    if (!UDSService.isRunning()) {
                        startService(new Intent(UDSEulaActivity.this, UDSService.class));
                    }
                }
                // Reached in both the airplane and enabled branches; only the SIM failure keeps
                // the page open.
                finish();
            }
        });

        float expandFontScale = getResources().getConfiguration().fontScale;
        // Defaults to 0 when the setting is absent, so the default button style is kept.
        int showBackground = Settings.System.getInt(getContentResolver(), "show_button_background", 0);
        if (showBackground == 1) {
            setButtonBackground(cancelButton);
            setButtonBackground(allowOnceButton);
        }
    }

    @Override
    public void onResume() {
        // finish() only schedules the close, so super.onResume() must still be called.
        if (UDSService.isRunning()) {
            finish();
        }
        super.onResume();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so the close broadcast only takes
        // effect while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.samsung.android.uds.app.uds.intent.action_close_eula_activity"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }
}
