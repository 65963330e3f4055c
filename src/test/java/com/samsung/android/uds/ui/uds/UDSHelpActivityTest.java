/*
 * Opens the help list and checks its five rows. The first four open UDSHelpDetailedActivity pages
 * titled like their row, with one inline ImageSpan in each listed text view, and the fifth opens
 * the modes app's privacy address, or its store page when the modes app is not installed. Rows are
 * clicked through performItemClick with views built from the adapter, and each started intent is
 * read back from the activity's shadow.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.resources.StringIds;
import app.resources.ViewIds;
import standin.ModesApp;
import start.ModesAppInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSHelpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the dashboard's Help menu opens it. */
    private UDSHelpActivity open() {
        UDSHelpActivity activity = Robolectric.buildActivity(UDSHelpActivity.class,
                new Intent(app, UDSHelpActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent clickRow(UDSHelpActivity activity, int position) {
        ListView list = activity.findViewById(ViewIds.listUltraDataSavingHelp);
        // The row view comes straight from the adapter, so the click does not depend on the list
        // having laid out its children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int imageSpans(UDSHelpDetailedActivity page, int textId) {
        TextView text = page.findViewById(textId);
        // Counts the ImageSpans over the whole text, so an icon anywhere in it counts.
        return ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length;
    }

    /** Rows 0-3 open their pages with inline icons; row 4 opens the modes app's address. */
    @Test
    public void rowsOpenPagesAndFifthOpensModesAddress() {
        ModesApp modes = ModesAppInstaller.install();
        UDSHelpActivity activity = open();
        ListView list = activity.findViewById(ViewIds.listUltraDataSavingHelp);
        assertEquals(5, list.getAdapter().getCount());

        int[] titles = {StringIds.turn_on_uds_mode, StringIds.turn_onoff_data_compression,
                StringIds.data_compression_level_help_title, StringIds.add_apps_background_data_access};
        // Row 2's entry is empty, so its page gets no span check; rows 0 and 1 check two texts
        // each and row 3 checks one.
        int[][] iconTexts = {{ViewIds.uds_help_page1_text1, ViewIds.uds_help_page1_text2},
                {ViewIds.uds_help_page2_text1, ViewIds.uds_help_page2_text2}, {}, {ViewIds.uds_help_page3_text1}};
        for (int row = 0; row < 4; row++) {
            assertEquals(app.getString(titles[row]), list.getAdapter().getItem(row));
            Intent intent = clickRow(activity, row);
            assertEquals(UDSHelpDetailedActivity.class.getName(), intent.getComponent().getClassName());
            // Each page is built from the intent its row started, so the title checked next must
            // come from that intent.
            UDSHelpDetailedActivity page = Robolectric.buildActivity(UDSHelpDetailedActivity.class, intent).setup().get();
            assertEquals(app.getString(titles[row]), ((Toolbar) page.findViewById(ViewIds.toolbar)).getTitle().toString());
            for (int textId : iconTexts[row]) {
                assertEquals(1, imageSpans(page, textId));
            }
        }

        // Row 4 starts an ACTION_VIEW intent instead of a detail page, and its data is the modes
        // app's privacyLink.
        Intent link = clickRow(activity, 4);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(modes.privacyLink, link.getDataString());
    }

    /** Without the modes app the fifth row opens its store page. */
    @Test
    public void fifthRowWithoutModesAppOpensStore() {
        // The modes app is not installed in this test; registering a store activity gives the
        // fallback intent something to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName(
                "com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main"));
        Intent store = clickRow(open(), 4);
        // The store intent names the wanted package in its GUID extra.
        assertEquals("com.opera.max.oem", store.getStringExtra("GUID"));
    }
}
