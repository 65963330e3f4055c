/*
 * Opens the older help page with and without a view_name extra and checks the title in the action
 * bar's custom view and the content shown. A missing extra gives the turn-on page, whose first
 * text has its "%s" drawn as an image.
 */
package com.samsung.android.uds.ui.uds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.samsung.android.uds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older help page, opened by its explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class DetailedHelpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DetailedHelpActivity open(Intent intent) {
        return Robolectric.buildActivity(DetailedHelpActivity.class, intent).setup().get();
    }

    private static String title(DetailedHelpActivity page) {
        // The title is read from a TextView in the action bar's custom view, not from the default
        // action bar title.
        return ((TextView) page.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsTheChosenPageWithItsTitleAndTheTurnOnPageByDefault() {
        // view_name carries a layout resource id, and that layout becomes the page body.
        DetailedHelpActivity compression = open(new Intent(app, DetailedHelpActivity.class)
                .putExtra("view_name", R.layout.uds_help_data_compression_settings));
        assertEquals(app.getString(R.string.data_compression_level_help_title), title(compression));
        // The compression layout's image view is present, so that layout was inflated.
        assertNotNull(compression.findViewById(R.id.uds_help_data_compression_level_image_id));

        // No view_name extra, so the page falls back to the turn-on help.
        DetailedHelpActivity turnOn = open(new Intent(app, DetailedHelpActivity.class));
        assertEquals(app.getString(R.string.turn_on_uds_mode), title(turnOn));
        // the "%s" in the first text is drawn as the switch icon
        CharSequence text = ((TextView) turnOn.findViewById(R.id.uds_help_page1_text1)).getText();
        // Exactly one ImageSpan across the whole text.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
    }
}
