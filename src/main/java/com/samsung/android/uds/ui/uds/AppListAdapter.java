/*
 * Backs the app list with a BaseAdapter over a list of AppListItem that setItemList replaces and
 * sortApplist sorts in place. getView reuses rows through a ViewHolder stored in each row's tag.
 * Each row shows the app's icon, name and formatted usage, plus a progress bar measured in
 * kilobytes against the largest usage in the list. Positions here are list indices, with no header
 * offset; the activity subtracts its header before calling getItem.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import uds.util.UdsUtils;

public class AppListAdapter extends BaseAdapter {

    /**
     * After setItemList this is the caller's own list object, so sortApplist reorders the caller's
     * list too.
     */
    private List<AppListItem> appListItems;
    private Context mContext;
    private List<AppListItem> mAppListAllItems;
    private LayoutInflater mLayoutInflater;
    private static final String TAG = "UDS: AppListAdapter";
    private int mCurrentSortOrder;
    public static final int SORT_ORDER_NAME = 0;
    public static final int SORT_ORDER_SIZE = 1;
    private PackageManager mPackageManager;
    private ContextThemeWrapper mContextThemeWrapper;
    private int maxUsedData;

    public static class ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView appSize;

        private ViewHolder() {
        }
    }

    /**
     * Throws for an out-of-range index, so callers pass header-adjusted positions.
     */
    @Override
    public AppListItem getItem(int position) {
        AppListItem app = appListItems.get(position);
        return app;
    }

    public AppListAdapter(Activity context, List<AppListItem> applicationList, Context appContext) {
        android.util.Log.i(TAG, "AppListAdapter");
        mContext = appContext;
        // Rows are inflated through this light dialog theme, not the activity's theme.
        mContextThemeWrapper = new ContextThemeWrapper(appContext,
                android.R.style.Theme_DeviceDefault_Light_Dialog);
        mLayoutInflater = (LayoutInflater) mContextThemeWrapper
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPackageManager = mContext.getPackageManager();
        appListItems = new ArrayList<AppListItem>();
        mAppListAllItems = new ArrayList<AppListItem>();
    }

    private ViewHolder createHolder(View convertView) {
        final ViewHolder holder = new ViewHolder();
        holder.appName = convertView.findViewById(ViewIds.listviewapplicationname);
        holder.appIcon = convertView.findViewById(ViewIds.listviewapplicationnameimage);
        holder.appSize = convertView.findViewById(ViewIds.listviewapplicationsize);
        return holder;
    }

    @Override
    public int getCount() {
        android.util.Log.i(TAG, "getCount: " + appListItems.size());
        return appListItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A recycled row carries its holder in its tag, so the findViewById lookups run only once
        // per inflated row.
        if (row == null) {
            row = mLayoutInflater.inflate(LayoutIds.uds_application_list_item,
                    parent, false);
            holder = createHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
            // A recycled view with no holder is dropped, and a fresh row is inflated and tagged in
            // its place.
            if (holder == null) {
                holder = new ViewHolder();
                row = mLayoutInflater.inflate(LayoutIds.uds_application_list_item,
                        null);
                holder.appName = row.findViewById(ViewIds.listviewapplicationname);
                holder.appIcon = row
                        .findViewById(ViewIds.listviewapplicationnameimage);
                holder.appSize = row.findViewById(ViewIds.listviewapplicationsize);
                row.setTag(holder);
            }
        }

        holder.appName.setText(appListItems.get(position).getApplicationName());
        holder.appIcon.setImageDrawable(appListItems.get(position).getIcon());
        String appUsedData = UdsUtils.formatSize(mContext,
                appListItems.get(position).getAppUsedData());
        holder.appSize.setText(appUsedData);
        ProgressBar progress = row.findViewById(ViewIds.progress);
        // The item with the highest usage sets the bar maximum, in either order.
        maxUsedData = (int) (Collections.min(appListItems, AppListItem.SizeComparator).getAppUsedData() / 1024L);
        progress.setMax(maxUsedData);
        // Both values are in whole kilobytes, with the remainder dropped. With a largest usage of
        // 5,242,880 bytes the max is 5120, and an app that used 1,048,576 bytes shows 1024, a
        // fifth of the bar; usage below 1024 bytes shows as empty.
        progress.setProgress((int) (appListItems.get(position).getAppUsedData() / 1024L));
        return row;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The list is kept as given, not copied; the activity calls sortApplist right after this.
     */
    public void setItemList(List<AppListItem> appItems) {
        appListItems = appItems;
        notifyDataSetChanged();
    }

    /**
     * A value other than the two constants changes no order and only stores the value and
     * notifies.
     */
    public void sortApplist(int order) {
        mCurrentSortOrder = order;
        if (order == SORT_ORDER_NAME) {
            Collections.sort(appListItems, AppListItem.NameComparator);
        } else if (order == SORT_ORDER_SIZE) {
            Collections.sort(appListItems, AppListItem.SizeComparator);
        }
        notifyDataSetChanged();
    }
}
