package com.samsung.android.uds.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views a BaseHeaderAdapter builds, one method per entry type.
 */
public interface ViewType {
    View getSectionView(int position, View convertView, ViewGroup parent);

    View getDetailView(int position, View convertView, ViewGroup parent);

    View getSeparatorView(int position, View convertView, ViewGroup parent);
}
