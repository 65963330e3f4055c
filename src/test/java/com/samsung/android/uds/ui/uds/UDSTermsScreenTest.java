/*
 * linkFor() sets the sales code system property, then builds UDSTermsScreen by explicit intent. It
 * asserts the terms text uses LinkMovementMethod, so links are clickable, and carries exactly one
 * URLSpan, and returns that span's URL. The test maps three codes to three string resources; "BTU"
 * gets the default link.
 */
package com.samsung.android.uds.ui.uds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.samsung.android.uds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** The older terms screen, opened by its explicit intent, links the terms page of the device's region. */
@RunWith(RobolectricTestRunner.class)
public class UDSTermsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String linkFor(String salesCode) {
        // Set before the activity is built because the screen picks its link during setup.
        ShadowSystemProperties.override("ro.csc.sales_code", salesCode);
        UDSTermsScreen screen = Robolectric.buildActivity(UDSTermsScreen.class, new Intent(app, UDSTermsScreen.class)).setup().get();
        TextView terms = screen.findViewById(R.id.terms_text);
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), URLSpan.class);
        // None or several links fail here rather than returning a wrong URL.
        assertEquals(1, links.length);
        return links[0].getURL();
    }

    @Test
    public void linksTheTermsPageBySalesCode() {
        assertEquals(app.getString(R.string.terms_web_link), linkFor("INS"));
        assertEquals(app.getString(R.string.sea_terms_web_link), linkFor("XXV"));
        assertEquals(app.getString(R.string.terms_web_link_default), linkFor("BTU"));
    }
}
