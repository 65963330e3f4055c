/*
 * Shows terms text whose link depends on the device's CSC sales code, read from ro.csc.sales_code.
 * The same bm_tandc_desc HTML format is filled with one link string passed twice.
 * LinkMovementMethod makes the resulting links clickable.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Activity;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.samsung.android.uds.R;

public class UDSTermsScreen extends Activity
{
  private static final String TAG;
  private TextView              termsView;
  private String                salesCode;

  static
  {
    TAG = UDSTermsScreen.class.getSimpleName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.content_uds_terms);

    getActionBar().setDisplayHomeAsUpEnabled(true);

    termsView = findViewById(R.id.terms_text);

    salesCode = SemSystemProperties.get("ro.csc.sales_code");

    // The SWA list is checked before the SEA list, so a code matching both gets the SWA link. A
    // code matching neither gets the default link.
    if (UDSConstants.mSWASalesCode.contains(salesCode))
    {
      // The branches differ only in the link resource, which is passed twice to fill the format.
      termsView.setText(Html.fromHtml(String.format(
          getResources().getString(R.string.bm_tandc_desc),
          getResources().getString(R.string.terms_web_link),
          getResources().getString(R.string.terms_web_link))));
      termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    else if (UDSConstants.mSEASalesCode.contains(salesCode))
    {
      termsView.setText(Html.fromHtml(String.format(
          getResources().getString(R.string.bm_tandc_desc),
          getResources().getString(R.string.sea_terms_web_link),
          getResources().getString(R.string.sea_terms_web_link))));
      termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    else
    {
      termsView.setText(Html.fromHtml(String.format(
          getResources().getString(R.string.bm_tandc_desc),
          getResources().getString(R.string.terms_web_link_default),
          getResources().getString(R.string.terms_web_link_default))));
      termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }
}
