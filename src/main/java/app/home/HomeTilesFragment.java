/*
 * Builds a settings screen. onAttach records the display size. onCreateView then inflates the
 * layout, sizes every panel from that size, creates nine tiles and opens the section chosen by
 * LauncherSettingsUtils.defaultSoundIndex. It also sets the start state of the entry animation.
 * Tiles that have a section send their clicks through OptionClickListener, and the rest through
 * ShortcutClickListener. showSection moves the connector lines and the content area to the chosen
 * tile, highlights the tile and, after 500 ms, loads that section's child fragment. createTile and
 * showSection both need onAttach to have run first.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ClearHighlightTask;
import app.util.ScaleUtils;

/**
 * Settings screen with a column of nine tiles and a content area beside the selected one. Every
 * size comes from the display size taken in onAttach. The static view fields are overwritten by
 * each onCreateView, so they always point at the latest instance's views, and released with that
 * instance's view.
 */
public class HomeTilesFragment extends Fragment {

    public static RelativeLayout leftPanel;
    public static RelativeLayout bottomPanel;
    public static View verticalDivider;
    public static View horizontalDivider;
    public static TextView titleText;
    public static View sideDivider;
    public static View bottomDivider;
    /**
     * Display size in pixels, set in onAttach. Every width, height, margin and line thickness on
     * this screen is a percentage or fraction of these two values.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static LinearLayout tileContainer;
    public Context context;
    public Typeface typeface;
    public RelativeLayout overlayPanel;
    public androidx.fragment.app.FragmentTransaction fragmentHost;
    public ImageView previewImage;
    public RelativeLayout bodyPanel;
    public RelativeLayout headerPanel;
    public RelativeLayout contentPanel;

    /**
     * type is the selected tile's index in tileContainer. It sets the tile's row for the vertical
     * offset and picks the child fragment to load. Indexes 1, 5 and 6 belong to shortcut tiles, so
     * for them the lines and highlight move but nothing is loaded.
     */
    public final void showSection(int type, LinearLayout selectedTile, String title) {
        // Must match the tile height in createTile: the left column is 55% of the screen height
        // and each tile is a tenth of it. Example: a height of 2000 gives 1100 / 10 = 110 px, so
        // type 3 gives a topOffset of 330 plus the ScaleUtils term.
        int tileHeight = (screenHeight * 55 / 100) / 10;
        // vertical position of the selected tile's centre
        int topOffset = tileHeight * type + ScaleUtils.scale(screenHeight, 3, 100, tileHeight / 2);
        // Line thickness is screenWidth / 300 in whole pixels, for example 3 px on a 1080 px wide
        // screen. All four lines share it.
        RelativeLayout.LayoutParams verticalLineParams = new RelativeLayout.LayoutParams(screenWidth / 300, RelativeLayout.LayoutParams.MATCH_PARENT);

        verticalDivider.setLayoutParams(verticalLineParams);
        verticalDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(context));

        RelativeLayout.LayoutParams horizontalLineParams = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth / 300);
        horizontalLineParams.addRule(RelativeLayout.ALIGN_TOP, verticalDivider.getId());
        horizontalLineParams.addRule(RelativeLayout.END_OF, verticalDivider.getId());
        horizontalDivider.setLayoutParams(horizontalLineParams);
        horizontalDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(context));

        RelativeLayout.LayoutParams sideDividerParams = new RelativeLayout.LayoutParams(screenWidth / 300, screenHeight * 3 / 100);
        sideDividerParams.setMargins(screenWidth * 4 / 100, 0, 0, 0);
        sideDivider.setLayoutParams(sideDividerParams);
        sideDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(context));

        // Runs from the side line's end to 20% short of the right edge and shares its bottom edge,
        // so the two lines meet at a corner.
        RelativeLayout.LayoutParams bottomDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 300);
        bottomDividerParams.addRule(RelativeLayout.END_OF, sideDivider.getId());
        bottomDividerParams.addRule(RelativeLayout.ALIGN_BOTTOM, sideDivider.getId());
        bottomDividerParams.setMargins(0, 0, screenWidth * 20 / 100, 0);
        bottomDivider.setLayoutParams(bottomDividerParams);
        bottomDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(context));

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The content area starts at topOffset, so it lines up with the selected tile's row.
        contentParams.setMargins((screenWidth * 4 / 100), topOffset, 0, 0);
        contentPanel.setLayoutParams(contentParams);

        // Clears the highlight from every tile before drawing it on the selected one, so in this
        // order the selected tile keeps its new background. Only LinearLayout children are reset,
        // and createTile makes every tile a LinearLayout.
        for (int i = 0; i < tileContainer.getChildCount(); i++) {
            View child = tileContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                child.setBackground(null);
            }
        }
        // Selected tile: black fill, corners of 2% of the width and a theme-coloured border of
        // screenWidth / 400 (2 px at 1080). The title's border is screenWidth / 200 (5 px at
        // 1080).
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#000000"));
        background.setCornerRadius(screenWidth * 2 / 100);
        background.setStroke(screenWidth / 400, LauncherSettingsUtils.getThemeColor2(context));
        selectedTile.setBackground(background);

        GradientDrawable backgroundTitle = new GradientDrawable();
        backgroundTitle.setColor(Color.parseColor("#000000"));
        backgroundTitle.setStroke(screenWidth / 200, LauncherSettingsUtils.getThemeColor2(context));
        backgroundTitle.setCornerRadius((screenWidth * 2) / 100);

        titleText.setBackground(backgroundTitle);
        titleText.setTypeface(typeface);
        titleText.setText(title);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(screenWidth * 85 / 100, screenHeight * 4 / 100);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText.setLayoutParams(titleParams);

        switch (type) {
            case 0:
                loadFragmentDelayed(new ColorSchemeFragment(), "color_scheme_frag");
                break;
            case 1:
                break;
            case 2:
                loadFragmentDelayed(new FontListFragment(), "fonts_frag");
                break;
            case 3:
                loadFragmentDelayed(new ReturnAnimationFragment(), "home_page_return_animation");
                break;
            case 4:
                loadFragmentDelayed(new SlidingEffectFragment(), "home_page_animation");
                break;
            case 7:
                loadFragmentDelayed(new PulseFragment(), "pulse_frag");
                break;
            case 8:
                loadFragmentDelayed(new HomeSettingsFragment(), "home_apps_customise");
                break;
        }
    }

    /**
     * new Handler() binds to the current thread's looper. The 500 ms delay equals the overlay
     * fade's start delay in onCreateView. Each call posts its own runnable, so several quick
     * selections queue one load each.
     */
    public final void loadFragmentDelayed(Fragment fragment, String tag) {
        Handler handler = new Handler();
        handler.postDelayed(new runnables.DelayedRunnable(this, fragment, tag, 27), 500);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Read here, before onCreateView, because every size in onCreateView, createTile and
        // showSection comes from these. Being static, they are shared with every other instance.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiles_homeapp, container, false);

        // Loaded before any tile is built, because createTile applies it to each tile label.
        typeface = LauncherSettingsUtils.getAppTypeface(context);
        overlayPanel = view.findViewById(R.id.overlay_setting_panel);
        tileContainer = view.findViewById(R.id.linearChoiceItems);
        leftPanel = view.findViewById(R.id.leftPanel);
        bottomPanel = view.findViewById(R.id.bottom_panel_home);
        previewImage = view.findViewById(R.id.preview_image_home);
        verticalDivider = view.findViewById(R.id.vertical_line);
        horizontalDivider = view.findViewById(R.id.horizontal_line);
        contentPanel = view.findViewById(R.id.center_content_panel);
        sideDivider = view.findViewById(R.id.side_line);
        bottomDivider = view.findViewById(R.id.bottom_line);
        headerPanel = view.findViewById(R.id.title_panel);
        titleText = view.findViewById(R.id.title_home);
        bodyPanel = view.findViewById(R.id.setting_panel_middle);

        // Left column: 45% wide and 55% tall at the top-start corner. The bottom panel takes the
        // remaining 45% of the height, so the two together fill the screen height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 45 / 100, (screenHeight * 55 / 100));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftPanel.setPadding(0, 0, screenWidth * 3 / 100, 0);
        leftPanel.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 45 / 100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomPanel.setLayoutParams(params2);

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight * 5 / 100
        );
        headerPanel.setLayoutParams(headerParams);

        // The body fills the space under the header, which is 5% of the screen height. The 0.98
        // scale shrinks it slightly around its centre, the default pivot.
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        bodyParams.addRule(RelativeLayout.BELOW, headerPanel.getId());
        bodyPanel.setLayoutParams(bodyParams);
        bodyPanel.setScaleX(0.98f);
        bodyPanel.setScaleY(0.98f);

        // A 5% wide strip with a 40% start margin, so it covers 40% to 45% of the width, the right
        // end of the left column.
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenHeight * 55 / 100);
        previewParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        previewParams.setMargins(screenWidth * 40 / 100, 0, 0, 0);
        previewImage.setLayoutParams(previewParams);

        LinearLayout homePageImageTile = createTile(context, R.drawable.home_screen_icon, R.string.home_page_image);
        View homeAppNameTile = createTile(context, R.drawable.weather_white_icon, R.string.show_home_app_name);
        View openSourcePage = createTile(context, R.drawable.baseline_link_24, R.string.github);
        LinearLayout musicWidgetVector = createTile(context, R.drawable.home_page_music_icon, R.string.music_widget);
        View ytUtilButton = createTile(context, R.drawable.baseline_play_arrow_24, R.string.yt_utility);
        LinearLayout appsNameBackgroundTile = createTile(context, R.drawable.background_home, R.string.app_name_background);
        LinearLayout menuAnimationTile = createTile(context, R.drawable.tune_settings_icon, R.string.menu_item_return_animation);
        LinearLayout menuTransitionTile = createTile(context, R.drawable.baseline_gesture_24, R.string.menu_item_animation_);
        LinearLayout topBottomAppsTile = createTile(context, R.drawable.baseline_apps_24, R.string.top_bottom_apps);

        // The add order, not the creation order above, sets each tile's index: 0 home page image,
        // 1 yt utility, 2 name background, 3 return animation, 4 transition, 5 home app name, 6
        // open source page, 7 music widget, 8 top/bottom apps. showSection's row offset and
        // fragment choice depend on this order.
        tileContainer.addView(homePageImageTile);
        tileContainer.addView(ytUtilButton);
        tileContainer.addView(appsNameBackgroundTile);
        tileContainer.addView(menuAnimationTile);
        tileContainer.addView(menuTransitionTile);
        tileContainer.addView(homeAppNameTile);
        tileContainer.addView(openSourcePage);
        tileContainer.addView(musicWidgetVector);
        tileContainer.addView(topBottomAppsTile);

        // Opens the section stored in defaultSoundIndex. Values 1, 5, 6 or any other unlisted
        // value open none and leave no tile highlighted. This must come after the tiles are added,
        // because showSection walks tileContainer.
        switch (LauncherSettingsUtils.defaultSoundIndex) {
            case 0:
                showSection(0, homePageImageTile, getString(R.string.home_page_image));
                break;
            case 1:
                break;
            case 2:
                showSection(2, appsNameBackgroundTile, getString(R.string.app_name_background));
                break;
            case 3:
                showSection(3, menuAnimationTile, getString(R.string.menu_item_return_animation));
                break;
            case 4:
                showSection(4, menuTransitionTile, getString(R.string.menu_item_animation_));
                break;
            case 7:
                showSection(7, musicWidgetVector, getString(R.string.music_widget));
                break;
            case 8:
                showSection(8, topBottomAppsTile, getString(R.string.top_bottom_apps));
                break;
        }

        // Section tiles use their own OptionClickListener numbering, 0 to 5, which differs from
        // their container index. The three shortcut tiles use ShortcutClickListener 0 to 2.
        homePageImageTile.setOnClickListener(new OptionClickListener(this, homePageImageTile, 0));
        homeAppNameTile.setOnClickListener(new ShortcutClickListener(this, 0));
        openSourcePage.setOnClickListener(new ShortcutClickListener(this, 1));
        ytUtilButton.setOnClickListener(new ShortcutClickListener(this, 2));
        appsNameBackgroundTile.setOnClickListener(new OptionClickListener(this, appsNameBackgroundTile, 1));
        menuAnimationTile.setOnClickListener(new OptionClickListener(this, menuAnimationTile, 2));
        menuTransitionTile.setOnClickListener(new OptionClickListener(this, menuTransitionTile, 3));
        musicWidgetVector.setOnClickListener(new OptionClickListener(this, musicWidgetVector, 4));
        topBottomAppsTile.setOnClickListener(new OptionClickListener(this, topBottomAppsTile, 5));

        // Start state for the entry animation: tiles sit one screen width to the left and the
        // title one width to the right. The overlay, content area, bottom line and side line start
        // transparent.
        for (int i = 0; i < tileContainer.getChildCount(); i++) {
            View child = tileContainer.getChildAt(i);
            child.setTranslationX(-screenWidth);
        }

        overlayPanel.setAlpha(0f);
        contentPanel.setAlpha(0f);
        bottomDivider.setAlpha(0f);
        sideDivider.setAlpha(0f);
        titleText.setTranslationX(screenWidth);
        // The fade starts after 500 ms and lasts 200 ms; ViewPropertyAnimator starts it without an
        // explicit start(). withEndAction runs only when the fade completes, not when it is
        // cancelled.
        overlayPanel.animate().alpha(1f).withEndAction(new ClearHighlightTask(this, 24)).setDuration(200).setStartDelay(500);
        return view;
    }

    /**
     * Releases the static views with this instance's view, so that a closed screen and its
     * activity are not kept. A newer instance's views stay. The overlay's end action, which reads
     * them, is cancelled first.
     */
    @Override
    public final void onDestroyView() {
        overlayPanel.animate().cancel();
        // Compares by identity. If a newer instance's onCreateView has already replaced
        // tileContainer, the statics belong to that instance and are left alone. getView() still
        // returns this instance's view during onDestroyView.
        if (tileContainer == getView().findViewById(R.id.linearChoiceItems)) {
            // screenWidth and screenHeight are kept, since they describe the display rather than
            // this view.
            leftPanel = bottomPanel = null;
            verticalDivider = horizontalDivider = sideDivider = bottomDivider = null;
            titleText = null;
            tileContainer = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds one row, an icon followed by a single-line label, using the same tile height as
     * showSection so the rows and connector offset stay aligned. Example on a 1080 x 2000 screen:
     * the tile is 378 x 110 px, with 32 px padding above and below and a 43 px square icon.
     */
    public final LinearLayout createTile(Context context, int iconResId, int stringResId) {
        int tileHeight = (screenHeight * 55 / 100) / 10;
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                screenWidth * 35 / 100, tileHeight
        );
        tile.setLayoutParams(layoutParams);
        tile.setGravity(Gravity.CENTER_VERTICAL);
        tile.setPadding(screenWidth * 2 / 100, screenWidth * 3 / 100, screenWidth * 2 / 100, screenWidth * 3 / 100);

        ImageView tileImage = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                screenWidth * 4 / 100, screenWidth * 4 / 100
        );
        imageParams.setMargins(0, 0, screenWidth / 100, 0);
        tileImage.setImageResource(iconResId);
        tileImage.setLayoutParams(imageParams);
        tile.addView(tileImage);

        // The label colour is fixed rather than taken from the theme. Long labels end in an
        // ellipsis, and the 12 sp size follows the user's font scale.
        TextView tileText = new TextView(context);
        tileText.setTextColor(Color.parseColor("#efefef"));
        tileText.setText(stringResId);
        tileText.setTypeface(typeface);
        tileText.setMaxLines(1);
        tileText.setEllipsize(TextUtils.TruncateAt.END);
        tileText.setMarqueeRepeatLimit(10);
        tileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                screenWidth * 30 / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tileText.setLayoutParams(textParams);
        tile.addView(tileText);
        return tile;
    }
}
