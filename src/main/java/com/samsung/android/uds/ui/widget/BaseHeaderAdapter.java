/*
 * A list adapter that sorts rows into three view types, section, detail and separator, and has
 * getView hand each position to the matching builder method. Each ViewEntry subclass fixes the
 * type of its row item, and only detail entries start out enabled.
 */
package com.samsung.android.uds.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base adapter that builds section, detail and separator views by entry type.
 */
public abstract class BaseHeaderAdapter extends BaseAdapter implements ViewType {

    public static final int VIEW_TYPE_SECTION_ENTRY = 0;
    public static final int VIEW_TYPE_DETAIL_ENTRY = 1;
    public static final int VIEW_TYPE_SEPARATOR_ENTRY = 2;

    /**
     * Row item tagged with a fixed view type; id defaults to -1 and isEnabled to false.
     */
    public static class ViewEntry {
        private final int viewTypeForAdapter;
        public long id = -1;
        protected boolean isEnabled = false;

        public ViewEntry(int viewType) {
            viewTypeForAdapter = viewType;
        }

        public long getId() {
            return id;
        }

        public int getViewType() {
            return viewTypeForAdapter;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }

    public static class SectionViewEntry extends ViewEntry {
        public SectionViewEntry() {
            super(VIEW_TYPE_SECTION_ENTRY);
        }
    }

    public static class DetailViewEntry extends ViewEntry {
        public DetailViewEntry() {
            super(VIEW_TYPE_DETAIL_ENTRY);
            // Detail rows are the only entry type enabled by default; section and separator rows
            // stay disabled unless the field is changed.
            this.isEnabled = true;
        }
    }

    public static class SeparatorViewEntry extends ViewEntry {
        public SeparatorViewEntry() {
            super(VIEW_TYPE_SEPARATOR_ENTRY);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches on getItemViewType, so that method must return one of the three constants
        // above for each position.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SECTION_ENTRY:
                return getSectionView(position, convertView, parent);
            case VIEW_TYPE_DETAIL_ENTRY:
                return getDetailView(position, convertView, parent);
            case VIEW_TYPE_SEPARATOR_ENTRY:
                return getSeparatorView(position, convertView, parent);
        }
        // Any other view type yields null instead of a view.
        return null;
    }
}
