/*
 * Shows one help page whose layout id arrives in the view_name extra, defaulting to the
 * turn-on-mode page. onCreate sets that layout, installs a custom action-bar view, and picks the
 * title text that matches the layout. For each known help text view the chosen layout contains, it
 * replaces a placeholder in the text with an inline icon scaled to the line height. Finally it
 * swaps in the enabled compression images unless upload compression is disabled, and the video
 * image only when video compression is also enabled.
 */
package com.samsung.android.uds.ui.uds;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.uds.R;
import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.base.BaseActivity;

public class DetailedHelpActivity extends BaseActivity {

    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds a layout resource id. Any id is accepted, and it drives both the content
        // view and the title switch below.
        int layoutId = getIntent().getIntExtra("view_name",
                R.layout.uds_help_turn_on_mode);
        setContentView(layoutId);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.uds_action_bar, null);
        titleView = customView.findViewById(R.id.title);
        titleView.setSelected(true);
        // The custom view is shown only once custom display is enabled. The stock title was turned
        // off above, so only this title appears.
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);

        switch (layoutId) {

        case R.layout.uds_help_turn_on_mode:
            titleView.setText(R.string.turn_on_uds_mode);
            break;

        case R.layout.uds_help_data_compression_settings:
            titleView.setText(R.string.data_compression_level_help_title);
            break;
        case R.layout.uds_help_add_apps_background_data_access:
            titleView.setText(R.string.add_apps_background_data_access);
            break;
        case R.layout.uds_help_turn_onoff_data_compression:
            titleView.setText(R.string.turn_onoff_data_compression);
            break;

        // A layout not listed here leaves titleView with whatever text uds_action_bar gives it.
        default:

            break;

        }

        // Each block below runs only when the current layout contains that view, since
        // findViewById returns null otherwise.
        TextView page1Text1 = findViewById(R.id.uds_help_page1_text1);
        if (page1Text1 != null) {
            int limitTextIndex;
            int height;
            int width;
            float scaleFactor;
            int imageHeight;
            ImageSpan iconSpan;
            String tempString = page1Text1.getText().toString();
            Drawable imageDrawable = getDrawable(R.drawable.uds_help_switch_off);
            SpannableString ss;
            height = imageDrawable.getIntrinsicHeight();
            width = imageDrawable.getIntrinsicWidth();
            // The icon is two pixels shorter than a line and keeps its aspect ratio. Example: a
            // line height of 50 gives 48, so a drawable 24 high and 40 wide scales by 2.0 to
            // bounds of 80 by 48.
            imageHeight = page1Text1.getLineHeight() - 2;
            scaleFactor = (float) imageHeight / height;
            imageDrawable.setBounds(0, 0, (int) (scaleFactor * width),
                    imageHeight);
            iconSpan = new ImageSpan(imageDrawable);
            ss = new SpannableString(page1Text1.getText());
            // The text must contain %s. The span replaces those two characters; if the marker is
            // missing, indexOf gives -1 and setSpan rejects the range.
            limitTextIndex = tempString.indexOf("%s");
            ss.setSpan(iconSpan, limitTextIndex, limitTextIndex + 2, 0);
            page1Text1.setText(ss);
        }

        TextView page1Text2 = findViewById(R.id.uds_help_page1_text2);
        if (page1Text2 != null) {
            int limitTextIndex;
            int height;
            int width;
            float scaleFactor;
            int imageHeight;
            ImageSpan iconSpan;
            String tempString = page1Text2.getText().toString();
            Drawable imageDrawable = getDrawable(R.drawable.uds_help_quickpanel_icon);

            // The quick-panel icon is tinted with the icon fill colour before scaling. The switch
            // icons are used untinted.
            imageDrawable.setTint(getResources().getColor(R.color.uds_eula_icon_fill_color));
            SpannableString ss;
            height = imageDrawable.getIntrinsicHeight();
            width = imageDrawable.getIntrinsicWidth();
            imageHeight = page1Text2.getLineHeight() - 2;
            scaleFactor = (float) imageHeight / height;
            imageDrawable.setBounds(0, 0, (int) (scaleFactor * width),
                    imageHeight);
            iconSpan = new ImageSpan(imageDrawable);
            ss = new SpannableString(page1Text2.getText());
            limitTextIndex = tempString.indexOf("%s");
            ss.setSpan(iconSpan, limitTextIndex, limitTextIndex + 2, 0);
            page1Text2.setText(ss);
        }

        TextView page2Text1 = findViewById(R.id.uds_help_page2_text1);
        if (page2Text1 != null) {
            int limitTextIndex;
            int height;
            int width;
            float scaleFactor;
            int imageHeight;
            ImageSpan iconSpan;
            String tempString = page2Text1.getText().toString();
            Drawable imageDrawable = getDrawable(R.drawable.uds_help_switch_off);

            SpannableString ss;
            height = imageDrawable.getIntrinsicHeight();
            width = imageDrawable.getIntrinsicWidth();
            imageHeight = page2Text1.getLineHeight() - 2;
            scaleFactor = (float) imageHeight / height;
            imageDrawable.setBounds(0, 0, (int) (scaleFactor * width),
                    imageHeight);
            iconSpan = new ImageSpan(imageDrawable);
            ss = new SpannableString(page2Text1.getText());
            limitTextIndex = tempString.indexOf("%s");
            ss.setSpan(iconSpan, limitTextIndex, limitTextIndex + 2, 0);
            page2Text1.setText(ss);
        }

        TextView page2Text2 = findViewById(R.id.uds_help_page2_text2);
        if (page2Text2 != null) {
            int limitTextIndex;
            int height;
            int width;
            float scaleFactor;
            int imageHeight;
            ImageSpan iconSpan;
            String tempString = page2Text2.getText().toString();
            Drawable imageDrawable = getDrawable(R.drawable.uds_help_switch_on);

            SpannableString ss;
            height = imageDrawable.getIntrinsicHeight();
            width = imageDrawable.getIntrinsicWidth();
            imageHeight = page2Text2.getLineHeight() - 2;
            scaleFactor = (float) imageHeight / height;
            imageDrawable.setBounds(0, 0, (int) (scaleFactor * width),
                    imageHeight);
            iconSpan = new ImageSpan(imageDrawable);
            ss = new SpannableString(page2Text2.getText());
            limitTextIndex = tempString.indexOf("%s");
            ss.setSpan(iconSpan, limitTextIndex, limitTextIndex + 2, 0);
            page2Text2.setText(ss);
        }

        TextView page3Text1 = findViewById(R.id.uds_help_page3_text1);
        if (page3Text1 != null) {
            int limitTextIndex;
            int height;
            int width;
            float scaleFactor;
            int imageHeight;
            ImageSpan iconSpan;
            String tempString = page3Text1.getText().toString();
            // mutate gives this drawable its own state, so changes made to it do not reach other
            // drawables loaded from the same resource.
            Drawable imageDrawable = getDrawable(R.drawable.uds_help_add_button).mutate();
            SpannableString ss;
            height = imageDrawable.getIntrinsicHeight();
            width = imageDrawable.getIntrinsicWidth();
            imageHeight = page3Text1.getLineHeight() - 2;
            scaleFactor = (float) imageHeight / height;
            imageDrawable.setBounds(0, 0, (int) (scaleFactor * width),
                    imageHeight);
            iconSpan = new ImageSpan(imageDrawable);
            ss = new SpannableString(page3Text1.getText());
            // Here the marker is a single + character, so the span covers one character instead of
            // two.
            limitTextIndex = tempString.indexOf('+');
            ss.setSpan(iconSpan, limitTextIndex, limitTextIndex + 1, 0);
            page3Text1.setText(ss);
        }
        
        // Runs unless the upload-compression-disabled property is enabled. Both image views are
        // null-checked because only some help layouts contain them.
        if (!SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
            ImageView image = findViewById(R.id.uds_help_data_compression_level_image_id);
            if (image != null) {
                image.setImageDrawable(getDrawable(R.drawable.uds_help_data_compression_level_image_enable));
            }

            // The video image is switched only when video compression is also enabled.
            if (SmApplication.isSystemPropertyEnabled("ind.uds.videocompression")) {
                image = findViewById(R.id.uds_help_data_compression_level_video_id);
                if (image != null) {
                    image.setImageDrawable(getDrawable(R.drawable.uds_help_data_compression_level_video_enable));
                }
            }
        }
    }

}
