/*
 * Shows one help page chosen by the caller and swaps inline icons and images into it. The layout
 * id and title id come from the intent and default to the turn-on-mode page. After inflation, each
 * of five optional text views has a placeholder ("%s" or '+') replaced by an icon scaled to its
 * line height. Two compression images are replaced depending on system properties, and a
 * scoreboard image is replaced on Android Q and later. Every text and image lookup is
 * null-checked, so one method serves all the help layouts, each of which contains only some of
 * these views.
 */
package com.samsung.android.uds.ui.uds;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.theme.SmAppCompatActivity;
import com.samsung.android.uds.view.RoundedCornerLinearLayout;

import uds.util.UdsUtils;

public class UDSHelpDetailedActivity extends SmAppCompatActivity {
    private static final String TAG = "UDS: UDSHelpDetailedActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the chosen layout inflates with it.
        setTheme(StyleIds.AppTheme_windowBackground);
        Intent intent = getIntent();
        // Without extras, for example when the activity is launched directly, the turn-on-mode
        // page and title are shown.
        int layoutId = intent.getIntExtra(UDSHelpActivity.LAYOUT_NAME_EXTRA,
                LayoutIds.uds_help_turn_on_mode);
        int titleId = intent.getIntExtra(UDSHelpActivity.LAYOUT_TITLE_EXTRA,
                StringIds.turn_on_uds_mode);
        if (UdsUtils.isLandscapeNonTablet(this)) {
            Log.d(TAG, "hide status bar feature supported");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Every layout passed in must contain the toolbar and the detail container, because both
        // are used below without null checks.
        setContentView(layoutId);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        RoundedCornerLinearLayout container = findViewById(ViewIds.uds_help_detail_activity_container);
        container.setRoundedCorners(15);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(titleId);
        }
        TextView textView;
        textView = findViewById(ViewIds.uds_help_page1_text1);
        if (textView != null) {
            // The plain string and the SpannableString hold the same characters, so an index found
            // in one is valid in the other.
            String text = textView.getText().toString();
            Drawable image = getDrawable(DrawableResources.uds_help_switch_off);
            int intrinsicHeight = image.getIntrinsicHeight();
            int intrinsicWidth = image.getIntrinsicWidth();

            // The icon is two pixels shorter than a text line, and its width keeps the drawable's
            // aspect ratio. For example, a line height of 50 gives a height of 48; an intrinsic
            // size of 24 high by 40 wide then gives 48/24*40 = 80 wide. The int cast truncates any
            // fraction.
            int height = textView.getLineHeight() - 2;
            int width = (int)(((float)(height) / intrinsicHeight) * intrinsicWidth );

            image.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(image);
            SpannableString str = new SpannableString(textView.getText());
            int placeholderIndex = text.indexOf("%s");
            // The span covers both characters of "%s", so the icon is drawn in their place. The
            // text must contain "%s": otherwise indexOf returns -1, and SpannableString.setSpan
            // throws on a negative start.
            str.setSpan(span, placeholderIndex, placeholderIndex+2, 0);
            textView.setText(str);
        }
        textView = findViewById(ViewIds.uds_help_page1_text2);
        if (textView != null) {
            String text = textView.getText().toString();
            Drawable image = getDrawable(DrawableResources.uds_help_quickpanel_icon);
            // This quick panel icon is tinted with uds_eula_icon_fill_color before it is sized;
            // the other icons keep their own colours.
            image.setTint(getResources().getColor(ColorResources.uds_eula_icon_fill_color));
            int intrinsicHeight = image.getIntrinsicHeight();
            int intrinsicWidth = image.getIntrinsicWidth();
            int height = textView.getLineHeight() - 2;
            int width = (int)(((float)(height) / intrinsicHeight) * intrinsicWidth );

            image.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(image);
            SpannableString str = new SpannableString(textView.getText());
            int placeholderIndex = text.indexOf("%s");
            str.setSpan(span, placeholderIndex, placeholderIndex+2, 0);
            textView.setText(str);
        }
        // The page 2 texts use the same scaling, with the switch-off icon in the first text and
        // the switch-on icon in the second.
        textView = findViewById(ViewIds.uds_help_page2_text1);
        if (textView != null) {
            String text = textView.getText().toString();
            Drawable image = getDrawable(DrawableResources.uds_help_switch_off);
            int intrinsicHeight = image.getIntrinsicHeight();
            int intrinsicWidth = image.getIntrinsicWidth();

            int height = textView.getLineHeight() - 2;
            int width = (int)(((float)(height) / intrinsicHeight) * intrinsicWidth );

            image.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(image);
            SpannableString str = new SpannableString(textView.getText());
            int placeholderIndex = text.indexOf("%s");
            str.setSpan(span, placeholderIndex, placeholderIndex+2, 0);
            textView.setText(str);
        }
        textView = findViewById(ViewIds.uds_help_page2_text2);
        if (textView != null) {
            String text = textView.getText().toString();
            Drawable image = getDrawable(DrawableResources.uds_help_switch_on);
            int intrinsicHeight = image.getIntrinsicHeight();
            int intrinsicWidth = image.getIntrinsicWidth();

            int height = textView.getLineHeight() - 2;
            int width = (int)(((float)(height) / intrinsicHeight) * intrinsicWidth );

            image.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(image);
            SpannableString str = new SpannableString(textView.getText());
            int placeholderIndex = text.indexOf("%s");
            str.setSpan(span, placeholderIndex, placeholderIndex+2, 0);
            textView.setText(str);
        }
        textView = findViewById(ViewIds.uds_help_page3_text1);
        if (textView != null) {
            String text = textView.getText().toString();
            // mutate() gives this drawable its own state before it is sized.
            Drawable image = getDrawable(DrawableResources.uds_help_add_button).mutate();
            int intrinsicHeight = image.getIntrinsicHeight();
            int intrinsicWidth = image.getIntrinsicWidth();

            int height = textView.getLineHeight() - 2;
            int width = (int)(((float)(height) / intrinsicHeight) * intrinsicWidth );

            image.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(image);
            SpannableString str = new SpannableString(textView.getText());
            // Here the placeholder is the first '+' character, so the span is one character long
            // instead of two.
            int placeholderIndex = text.indexOf('+');
            str.setSpan(span, placeholderIndex, placeholderIndex+1, 0);
            textView.setText(str);
        }

        // Both compression images are replaced only when the upload-compression-disabled property
        // is not enabled. The video image also needs the video compression property, because that
        // check is nested inside this one.
        if(!SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")){
            ImageView imageView = findViewById(ViewIds.uds_help_data_compression_level_image_id);
            if (imageView != null){
                Drawable drawable = this.getDrawable(DrawableResources.uds_help_data_compression_level_image_enable);
                imageView.setImageDrawable(drawable);
            }
            if(SmApplication.isSystemPropertyEnabled("ind.uds.videocompression")) {
                ImageView videoImageView = findViewById(ViewIds.uds_help_data_compression_level_video_id);
                if (videoImageView != null) {
                    Drawable videoDrawable = this.getDrawable(DrawableResources.uds_help_data_compression_level_video_enable);
                    videoImageView.setImageDrawable(videoDrawable);
                }
            }
        }
        ImageView imageView = findViewById(ViewIds.uds_help_scoreboard_page);
        // Before Q, the scoreboard view keeps the drawable set in its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (imageView != null) {
                Drawable drawable = this.getDrawable(DrawableResources.uds_help_main_qos);
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
