/*
 * Quick-settings panel whose setup all happens in onCreate. It puts the premium themes button into
 * one of three states, gives every row a QuickSettingsClickListener with its own integer code,
 * attaches touch listeners and a gesture detector, and applies the app typeface to every text view
 * under layout_main. Back presses and closeWithTransition both finish the activity with a zoom-out
 * exit animation.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.GestureHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import base.ActivityHost;

import com.bumptech.glide.ThemeAndAppListHelpers;

import support.QuickSettingsClickListener;
import support.ViewTouchListener;

public class QuickSettingsActivity extends ActivityHost {

    public QuickSettingsActivity activity;
    public GestureDetector gestureDetector;
    /**
     * Code 0 is shared by the settings row's click listener and the refresh row's touch listener.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_setting_layout);
        this.activity = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        LauncherSettingsUtils.applyWindowFlags(getWindow());

        LinearLayout premiumThemesBtn = findViewById(R.id.premium_themes_btn);
        TextView premiumButtonText = findViewById(R.id.premium_button_text);

        // Three states. If isCustomThemeActive is false, the premium themes entry is shown
        // (action 2). If it is true but the user isn't premium, the golden themes styling is used
        // (action 3). Otherwise the button is hidden.
        if (!ThemeAndAppListHelpers.isCustomThemeActive(activity)) {
            premiumThemesBtn.setVisibility(View.VISIBLE);
            premiumButtonText.setText(getString(R.string.garden_premium_themes));
            premiumThemesBtn.setOnClickListener(new QuickSettingsClickListener(this, 2));
        } else if (!LauncherSettingsUtils.isPremium(activity)) {
            premiumThemesBtn.setVisibility(View.VISIBLE);
            premiumButtonText.setText(getString(R.string.garden_golden_themes));
            premiumThemesBtn.setBackgroundResource(R.drawable.golden_theme_border);
            ImageView themeIcon = premiumThemesBtn.findViewById(R.id.premium_button_icon);
            // If the layout has no premium_button_icon, the tint is skipped and the rest of the
            // golden styling still applies.
            if (themeIcon != null) {
                themeIcon.setColorFilter(Color.parseColor("#FFD700"));
            }
            premiumThemesBtn.setOnClickListener(new QuickSettingsClickListener(this, 3));
        } else {
            premiumThemesBtn.setVisibility(View.GONE);
        }

        // Rows are told apart only by the integer passed with this activity: 4 to 9 here, then 0
        // and 1, while 2 and 3 are used by the premium button above. A new row needs a code that
        // is not already in use.
        findViewById(R.id.app_list_refresh).setOnClickListener(new QuickSettingsClickListener(this, 4));
        findViewById(R.id.layout_desktop_theme).setOnClickListener(new QuickSettingsClickListener(this, 5));
        findViewById(R.id.garden_app_locker).setOnClickListener(new QuickSettingsClickListener(this, 6));
        findViewById(R.id.layout_notification).setOnClickListener(new QuickSettingsClickListener(this, 7));
        findViewById(R.id.garden_permission).setOnClickListener(new QuickSettingsClickListener(this, 8));
        findViewById(R.id.layout_themes).setOnClickListener(new QuickSettingsClickListener(this, 9));
        findViewById(R.id.garden_settings).setOnClickListener(new QuickSettingsClickListener(this, DEFAULT_INDEX));
        findViewById(R.id.garden_about).setOnClickListener(new QuickSettingsClickListener(this, 1));

        // The detector is created before the touch listeners below are attached. Those listeners
        // are given this activity, so they can reach this field.
        gestureDetector = new GestureDetector(this, new GestureHandler(this, 1));
        findViewById(R.id.app_list_refresh).setOnTouchListener(new ViewTouchListener(this, DEFAULT_INDEX));
        findViewById(R.id.layout_main).setOnTouchListener(new ViewTouchListener(this, 1));

        // This has to run after setContentView so that layout_main and its children exist.
        applyTypefaceRecursively((ViewGroup) findViewById(R.id.layout_main));
    }

    /**
     * Walks the tree depth-first. ViewGroups are descended into but not styled themselves, and any
     * TextView subclass, such as a Button or EditText, also gets the typeface. An empty group does
     * nothing.
     */
    public final void applyTypefaceRecursively(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTypefaceRecursively((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(LauncherSettingsUtils.getAppTypeface(activity));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        closeWithTransition();
    }

    public final void closeWithTransition() {
        finish();
        // The 0 means no animation for the screen being revealed, and zoom_out plays as this one
        // exits. The call must directly follow finish to take effect.
        overridePendingTransition(0, R.anim.zoom_out);
    }

}
