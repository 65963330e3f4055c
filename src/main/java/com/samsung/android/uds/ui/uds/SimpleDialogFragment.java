/*
 * Shows an AlertDialog configured entirely from the fragment's argument bundle and forwards its
 * button presses to an SMDialogListener. Callers fill the BUNDLE_ keys and call setListener, plus
 * setOnBackKey if needed, before the dialog is created. The listener then gets onPositiveClick or
 * onNegativeClick with the bundle's BUNDLE_ACTION string, and onDialogDismiss when the fragment is
 * destroyed. The title comes from a resource ID, else a plain string, else the icon and name of an
 * installed package.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

public class SimpleDialogFragment extends DialogFragment {

    private static final String TAG = "UDS: SimpleDialogFragment";

    public static final String BUNDLE_TITLE_ID = "titleResId";
    public static final String BUNDLE_POS_BTN_ID = "positiveResId";
    public static final String BUNDLE_NEU_BTN_ID = "neutralResId";
    public static final String BUNDLE_NEG_BTN_ID = "negativeResId";
    public static final String BUNDLE_BODY_STR = "bodystr";
    public static final String BUNDLE_TITLE_ID_STR = "titleResIdStr";
    public static final String BUNDLE_PACKAGE_NAME_ID = "packageNameId";
    public static final String BUNDLE_APPLICATION_NAME_ID = "applicationNameId";
    public static final String BUNDLE_ACTION = "itemType";
    /**
     * Equals the 0 that getInt returns for a missing BUNDLE_TITLE_ID, which sends onCreateDialog
     * to the string or package title.
     */
    public static final int NO_TITLE = 0;

    private SMDialogListener mListener;
    private boolean onBackKey = false;
    /**
     * Read from BUNDLE_ACTION in onCreateDialog and passed back in the click and dismiss
     * callbacks; it stays null until the dialog is built.
     */
    private String type;

    public interface SMDialogListener {
        public void onDialogDismiss(String type);

        public void onPositiveClick(String type);

        public void onNegativeClick(String type);

        public void onNeutralClick();
    }

    public SimpleDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog eulaDialog;
        // With no listener, no dialog is built and null is returned, so setListener must be called
        // before the fragment is shown.
        if (mListener == null) {
            return null;
        }

        Drawable dr = null;
        ContextThemeWrapper dialogContext = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_DayNight);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        // getArguments() must not be null here. getInt returns 0 for absent keys, so any ID left
        // out of the bundle turns off its title or button through the > 0 checks below.
        int titleId = getArguments().getInt(BUNDLE_TITLE_ID);
        int posBtnId = getArguments().getInt(BUNDLE_POS_BTN_ID);
        int neuBtnId = getArguments().getInt(BUNDLE_NEU_BTN_ID);
        int negBtnId = getArguments().getInt(BUNDLE_NEG_BTN_ID);
        type = getArguments().getString(BUNDLE_ACTION);
        String bodyStr = getArguments().getString(BUNDLE_BODY_STR);
        String titleStr = getArguments().getString(BUNDLE_TITLE_ID_STR);

        String packageName = getArguments().getString(BUNDLE_PACKAGE_NAME_ID);
        String applicationName = getArguments().getString(BUNDLE_APPLICATION_NAME_ID);

        if (titleId > 0) {
            builder.setTitle(titleId);
        } else {
            if (!TextUtils.isEmpty(titleStr)) {
                builder.setTitle(titleStr);
            } else {
                // Reached only when neither a title ID nor a title string is given. If the package
                // is not found, the error is logged and the dialog shows the application name
                // without an icon.
                try {
                    ApplicationInfo applicationInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
                    dr = applicationInfo.loadIcon(getActivity().getPackageManager());
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "exception = " + e);
                }

                if (dr != null) {
                    builder.setIcon(dr); // set application icon
                }

                builder.setTitle(applicationName); // set application name
                                                   // as title
            }
        }

        if (!TextUtils.isEmpty(bodyStr)) {
            builder.setMessage(bodyStr);
        }

        // Set positive button if it exists
        if (posBtnId > 0) {
            builder.setPositiveButton(posBtnId, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onPositiveClick(type);
                    }
                }
            });
        }

        // Set neutral button if it exists
        if (neuBtnId > 0) {
            builder.setNeutralButton(neuBtnId, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onNeutralClick();
                    }
                }
            });
        }

        // Set negative button if it exists
        if (negBtnId > 0) {
            // Unlike the positive and neutral handlers, the negative one also dismisses the
            // fragment explicitly after notifying the listener.
            builder.setNegativeButton(negBtnId, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onNegativeClick(type);
                    }
                    dismiss();
                }
            });
        }

        // Makes the dialog non-cancelable, so outside touches and the plain back key do not close
        // it; only the buttons or the optional key listener do.
        builder.setCancelable(false);
        eulaDialog = builder.create();

        if (onBackKey) {
            // Acts on back for both key-down and key-up events, dismissing the dialog and
            // finishing the host activity; returning false leaves the event unconsumed.
            eulaDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                    return false;
                }
            });
        }

        return eulaDialog;
    }

    @Override
    public void onDestroy() {
        // Runs whenever the fragment is destroyed, passing the type read in onCreateDialog, which
        // is null if that method never ran.
        if (mListener != null) {
            mListener.onDialogDismiss(type);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // For setting SMDialogListener
    public void setListener(SMDialogListener listener) {
        mListener = listener;
    }

    // Back key dismisses the dialog and finishes the activity
    public void setOnBackKey() {
        // Must be called before onCreateDialog, since the flag is read only there.
        onBackKey = true;
    }
}
