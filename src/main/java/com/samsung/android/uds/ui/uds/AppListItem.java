/*
 * Holds one app row's data: an id, icon, label, package name and usage in bytes. SizeComparator
 * and compareTo both order items by usage from most to least, and NameComparator orders them by
 * label without regard to case. equals and hashCode use only the usage, so two different apps with
 * equal usage count as equal.
 */
package com.samsung.android.uds.ui.uds;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppListItem implements Comparable {
    private long applicationId;
    private String applicationName;
    private Drawable applicationIcon;
    private String packageName;
    private long appUsedData;
    private static final String TAG = "UDS: AppListItem";

    public AppListItem(long applicationId, Drawable appIcon, String appName, String appPkgName,
            long appData) {
        super();
        this.applicationId = applicationId;
        this.applicationIcon = appIcon;
        this.applicationName = appName;
        this.packageName = appPkgName;
        this.appUsedData = appData;
    }


    /**
     * The arguments are swapped to give descending order, so an app with 300 bytes sorts before
     * one with 100.
     */
    public static final Comparator<AppListItem> SizeComparator  = new Comparator<AppListItem>() {
        @Override
        public int compare(AppListItem a1, AppListItem a2) {
            long appData1 = a1.appUsedData;
            long appData2 = a2.appUsedData;
            return Long.compare(appData2, appData1);
        }
    };

    /**
     * Both labels are upper-cased in the default locale before comparison, so "apple" sorts before
     * "Banana".
     */
    public static final Comparator<AppListItem> NameComparator = new Comparator<AppListItem>() {
        @Override
        public int compare(AppListItem a1, AppListItem a2) {
            String appName1 = a1.getApplicationName().toUpperCase();
            String appName2 = a2.getApplicationName().toUpperCase();
            return appName1.compareTo(appName2);
        }
    };

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(this.getClass() != obj.getClass()){
            return false;
        }
        // Only usage is compared; name, package and id are ignored.
        if(this.appUsedData == ((AppListItem)obj).appUsedData){
            return true;
        }
        return false;
    }

    public long getAppUsedData() {
        return appUsedData;
    }

    public long getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Drawable getIcon() {
        return applicationIcon;
    }
    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable appIcon) {

        this.applicationIcon = appIcon;
    }
    @Override
    public int hashCode() {
        // Matches equals, which compares usage alone.
        return Long.hashCode(appUsedData);
    }

    /**
     * The argument is cast to AppListItem, so comparing against any other type throws
     * ClassCastException. The order matches SizeComparator.
     */
    @Override
    public int compareTo(Object obj) {
        long appSize1 = this.appUsedData;
        long appSize2 = ((AppListItem) obj).appUsedData;
        if (appSize1 > appSize2)
            return -1;
        if (appSize1 < appSize2)
            return 1;
        return 0;
    }
}
