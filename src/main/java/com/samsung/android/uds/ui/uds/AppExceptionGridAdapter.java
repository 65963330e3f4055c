/*
 * Backs the allowed-apps grid with a list that UDSUtils loads and saves. refreshIfRequired,
 * removeAppExceptionFrom and updateAppExceptionAt each change slots in place, save the whole list
 * and call notifyDataSetChanged. getView, isEnabled and areAllItemsEnabled read the data-saving
 * state and edit mode each time they run, so they reflect those settings at call time.
 */
package com.samsung.android.uds.ui.uds;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import uds.provider.SurveyLogger;
import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Grid of exactly six slots of allowed apps. Each slot holds a package name or the marker "Empty".
 * The loaded list is padded to at least six entries.
 */
public class AppExceptionGridAdapter extends BaseAdapter {
    private static final String TAG = "UDS: AppExceptionGridAdapter";
    /**
     * Only the first six entries are shown or edited. A longer stored list keeps its extra
     * entries, which are counted and saved back unchanged.
     */
    private List<String> allowedAppPackageNames;
    private Context mContext;
    private PackageManager pm;

    public AppExceptionGridAdapter(Context context) {
        this.mContext = context;
        this.pm = this.mContext.getPackageManager();
        // The returned list must be mutable, because add and set are called on it.
        this.allowedAppPackageNames = UDSUtils.getAllowedAppsList(this.mContext);
        // A stored list shorter than six (an empty string reads back as no entries) is padded.
        while (this.allowedAppPackageNames.size() < 6) {
            this.allowedAppPackageNames.add("Empty");
        }
        Log.i(TAG, " number of allowed apps" + this.allowedAppPackageNames.size());
    }

    @Override
    public boolean areAllItemsEnabled() {
        // True only with data saving on and six filled entries. Five apps plus one "Empty" gives a
        // count of 5, so the view checks isEnabled per slot instead.
        return UDSUtils.isUDSEnabled(this.mContext) && getAllowedAppCount() == 6;
    }

    public int getAllowedAppCount() {
        // Counts across the whole list, not just the six slots. Seven stored apps give 7, which
        // makes areAllItemsEnabled false.
        int count = 0;
        for (String packageName : this.allowedAppPackageNames) {
            if (!packageName.equals("Empty")) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        // Always six, whatever the list length. The padding in the constructor keeps positions 0
        // to 5 readable.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return this.allowedAppPackageNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String applicationLabel;
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // A recycled cell is reused, so every state below must be set explicitly on each call.
            convertView = layoutInflater.inflate(LayoutIds.uds_appsgrid_layout, parent, false);
        }
        TextView textView = convertView.findViewById(ViewIds.app_name);
        ImageView imageView = convertView.findViewById(ViewIds.app_image);
        ImageView editSign = convertView.findViewById(ViewIds.edit_sign);
        Drawable deleteIcon = this.mContext.getResources().getDrawable(DrawableResources.uds_apps_delete, null);
        // The delete badge is rebuilt with a ripple in the mask colour on each call, whether or
        // not it is shown.
        editSign.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(this.mContext.getResources().getColor(ColorResources.dashboard_btn_mask_ripple)), deleteIcon, null));
        // Clearing the name first means empty slots and failed lookups show no stale label.
        textView.setText("");
        if ("Empty".equals(this.allowedAppPackageNames.get(position))) {
            Drawable addIcon = this.mContext.getResources().getDrawable(DrawableResources.uds_edge_ic_addtray, null);
            addIcon.setTint(this.mContext.getResources().getColor(ColorResources.uds_add_icon_tray_color));
            imageView.setBackground(addIcon);
            // With data saving on and edit mode off, the slot shows a tinted add icon. Otherwise
            // it shows the untinted resource.
            if (UDSUtils.isUDSEnabled(this.mContext) && !UDSUtils.isAppExceptionEditMode()) {
                addIcon = this.mContext.getResources().getDrawable(DrawableResources.uds_edge_ic_add, null);
                addIcon.setTint(this.mContext.getResources().getColor(ColorResources.uds_add_icon_color));
                imageView.setImageDrawable(addIcon);
            } else {
                imageView.setImageResource(DrawableResources.uds_edge_ic_add);
            }
            imageView.setContentDescription(this.mContext.getString(StringIds.select_priority_apps));
            // A recycled cell may still be dimmed from an app shown while data saving was off.
            imageView.setAlpha(1.0f);
            // Empty slots never show the delete badge.
            editSign.setVisibility(View.GONE);
        } else {
            try {
                Log.i(TAG, "index " + position + ", package Name " + this.allowedAppPackageNames.get(position));
                Drawable applicationIcon = this.pm.getApplicationIcon(this.allowedAppPackageNames.get(position));
                ApplicationInfo applicationInfo = this.pm.getApplicationInfo(this.allowedAppPackageNames.get(position), PackageManager.GET_META_DATA);
                applicationLabel = this.pm.getApplicationLabel(applicationInfo).toString();
                textView.setText(applicationLabel);
                // Removes the add-tray background that an empty slot may have left on a recycled
                // cell.
                imageView.setBackgroundResource(0);
                imageView.setImageDrawable(applicationIcon);
                // Dim the app while data saving is off
                if (!UDSUtils.isUDSEnabled(this.mContext)) {
                    imageView.setAlpha(0.25f);
                    textView.setAlpha(0.25f);
                } else {
                    imageView.setAlpha(1.0f);
                    textView.setAlpha(1.0f);
                }
                // The delete badge shows only in edit mode.
                if (UDSUtils.isAppExceptionEditMode()) {
                    editSign.setVisibility(View.VISIBLE);
                } else {
                    editSign.setVisibility(View.GONE);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The app is gone: a recycled cell keeps neither its icon nor its badge.
                imageView.setImageDrawable(null);
                editSign.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public boolean isEmptySlot(int position) {
        // Positions 6 and above return false without reading the list. A negative position throws
        // from get.
        return position < 6 && this.allowedAppPackageNames.get(position).equals("Empty");
    }

    @Override
    public boolean isEnabled(int position) {
        // With data saving off, no slot is clickable. In edit mode, only filled slots are; outside
        // it, every slot is.
        if (!UDSUtils.isUDSEnabled(this.mContext)) {
            return false;
        }
        return !UDSUtils.isAppExceptionEditMode() || !isEmptySlot(position);
    }

    public void refreshIfRequired() {
        for (int i = 0; i < 6; i++) {
            String packageName = this.allowedAppPackageNames.get(i);
            // A filled slot is cleared if its app is uninstalled or disabled, or if it is hidden
            // while app lock is on. Only the first six entries are checked.
            if (!packageName.equals("Empty") && (!UDSUtils.isPackageInstalled(this.mContext, packageName) || UDSUtils.isPackageDisabled(this.mContext, packageName) || (UDSUtils.isAppLockEnabled(this.mContext) && UDSUtils.isPackageHidden(this.mContext, packageName)))) {
                this.allowedAppPackageNames.set(i, "Empty");
            }
        }
        notifyDataSetChanged();
        // The list is saved even when no slot changed.
        UDSUtils.saveAllowedAppsList(this.mContext, this.allowedAppPackageNames);
    }

    public void removeAppExceptionFrom(int position) {
        if (position < 6) {
            // The single argument fills the app-label placeholder in the "removed" string.
            Object[] formatArgs = new Object[1];
            String packageName = this.allowedAppPackageNames.get(position);
            // The slot is cleared and saved before the label lookup, so the removal persists even
            // when the package no longer exists; only the toast is skipped.
            this.allowedAppPackageNames.set(position, "Empty");
            Log.i(TAG, "[REMOVE] number of allowed apps" + this.allowedAppPackageNames.size());
            UDSUtils.saveAllowedAppsList(this.mContext, this.allowedAppPackageNames);
            try {
                ApplicationInfo applicationInfo = this.pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                formatArgs[0] = this.pm.getApplicationLabel(applicationInfo).toString();
                String message = String.format(this.mContext.getResources().getString(StringIds.removed), formatArgs);
                Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "package name not found : " + packageName);
                e.printStackTrace();
            }
        }
        // The view is notified even for an out-of-range position that changed nothing.
        notifyDataSetChanged();
    }

    public void updateAppExceptionAt(int position, String packageName) {
        if (position < 6) {
            SurveyLogger.logFeatureWithExtra(this.mContext, packageName);
            // Overwrites whatever the slot held, whether an app or the "Empty" marker.
            this.allowedAppPackageNames.set(position, packageName);
            Log.i(TAG, "[UPDATE] number of allowed apps" + this.allowedAppPackageNames.size());
            // The list is saved before the label lookup, so a package that cannot be resolved
            // still stays in the slot.
            UDSUtils.saveAllowedAppsList(this.mContext, this.allowedAppPackageNames);
            try {
                Object[] formatArgs = new Object[1];
                ApplicationInfo applicationInfo = this.pm.getApplicationInfo(this.allowedAppPackageNames.get(position), PackageManager.GET_META_DATA);
                formatArgs[0] = this.pm.getApplicationLabel(applicationInfo).toString();
                String message = String.format(this.mContext.getResources().getString(StringIds.added), formatArgs);
                Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "package name not found : " + this.allowedAppPackageNames.get(position));
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }
}
