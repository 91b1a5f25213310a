/*
 * Builds and runs a settings screen for the launcher's three theme colours. It shows a horizontal
 * strip of user-saved and built-in presets, a header row of the current colours as tappable
 * swatches with a save icon, and apply and factory-reset buttons. onAttach captures the context
 * and screen size that the other methods use to size views as percentages of the screen width.
 * onCreateView then binds the layout's views and calls populatePresets, buildHeaderRow,
 * setupApplyButton and setupResetButton in turn. Taps go to listener objects that receive this
 * fragment plus an index or colours. applyChangesAll rebuilds the header and buttons from the
 * stored colours, clears icon caches in some icon modes, sends reload broadcasts and recolours
 * home-screen views held in HomeTilesFragment's static fields.
 */
package app.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.billing.IconCacheCleaner;
import app.dialog.ColorPickerHolder;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ClearHighlightTask;
import com.bumptech.glide.ReloadBroadcasts;

import java.util.ArrayList;

public class ColorSchemeFragment extends Fragment {
    // Top-level panels
    public LinearLayout presetList;

    // Preset card
    public TextView presetTitle;

    // Preview card
    public TextView previewTitle;
    /**
     * Holds the single header row that buildHeaderRow builds; its contents are replaced each time
     * that method runs.
     */
    public LinearLayout swatchRow;
    /**
     * Bound from the layout in onCreateView. buildHeaderRow declares a local label with the same
     * name and never touches this field.
     */
    public TextView primaryLabel;

    // Shared data
    public Typeface typeface;
    /**
     * Display width in pixels, read in onAttach. Nearly every size, margin and stroke here is a
     * percentage of it, so 8% of 1080 px gives 86 px after integer division.
     */
    public int screenWidth;

    // Factory reset + header
    public TextView headerText;
    public TextView resetButton;
    /**
     * Hidden entirely by setupResetButton below API 27.
     */
    public LinearLayout resetContainer;

    public TextView applyButton;

    public HorizontalScrollView horizontalScroll;

    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so both can use it.
     */
    public Context context;

    /**
     * Used only to make the scroll view 40% of the display height.
     */
    public int screenHeight;

    public ScrollView scrollView;

    /**
     * Re-applies the stored colours across the launcher. The progress dialog cannot be cancelled
     * by the user and is handed to a ClearHighlightTask that runs one second later. Because new
     * Handler() binds to the calling thread's looper, this must run on a thread that has one, such
     * as the main thread.
     */
    public final void applyChangesAll() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.apply));
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Starts with swatchRow.removeAllViews(), so it leaves exactly one header row.
        buildHeaderRow();
        // Restyling the apply and reset buttons again lets their borders pick up the current
        // second colour.
        setupApplyButton();
        setupResetButton();

        // In sync mode or text-only mode, the shared icon cache is evicted and the drawer and
        // categories reload. Otherwise the same happens only in line-icons mode, which first calls
        // IconCacheCleaner.clear(). In any other mode the caches are kept.
        if (MainActivity.getSharedPreferences(context).getBoolean("icon_sync_mode", false) || LauncherSettingsUtils.isTextOnlyMode(context)) {
            LruCache iconCache = LauncherSettingsUtils.iconCache;
            if (iconCache != null) {
                iconCache.evictAll();
            }
            ReloadBroadcasts.reloadDrawerClearingCache(context);
            ReloadBroadcasts.reloadCategories(context);
        } else {
            if (LauncherSettingsUtils.isLineIconsMode(context)) {
                IconCacheCleaner.clear();
                LruCache iconCache = LauncherSettingsUtils.iconCache;
                if (iconCache != null) {
                    iconCache.evictAll();
                }
                ReloadBroadcasts.reloadDrawerClearingCache(context);
                ReloadBroadcasts.reloadCategories(context);
            }
        }
        // These broadcasts go out in every mode, after any cache clearing above.
        ReloadBroadcasts.reloadHomeApps(context);
        ReloadBroadcasts.reloadHomeIcons(context);
        ReloadBroadcasts.restyleAppDrawer(context);
        ReloadBroadcasts.restyleWidgetPage(context);

        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for that action string get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));

        ReloadBroadcasts.reloadTopBottomWidgets(context);


        Context iContext = context;

        // Re-tint the bordered tiles of the home screen
        for (int i = 0; i < HomeTilesFragment.tileContainer.getChildCount(); i++) {
            View child = HomeTilesFragment.tileContainer.getChildAt(i);
            if (child instanceof LinearLayout && child.getBackground() != null) {
                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.parseColor("#000000"));
                border.setCornerRadius(HomeTilesFragment.screenWidth * 2 / 100);
                border.setStroke(HomeTilesFragment.screenWidth / 400, LauncherSettingsUtils.getThemeColor2(iContext));
                child.setBackground(border);
            }
        }

        // All four dividers take the second theme colour.
        HomeTilesFragment.verticalDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(iContext));
        HomeTilesFragment.horizontalDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(iContext));

        HomeTilesFragment.sideDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(iContext));
        HomeTilesFragment.bottomDivider.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(iContext));

        // The title gets a thicker border than the tiles: its stroke is 1/200 of the width, so 5
        // px instead of 2 px at 1080 px.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(Color.parseColor("#000000"));
        borderDrawable.setStroke(HomeTilesFragment.screenWidth / 200, LauncherSettingsUtils.getThemeColor2(iContext));
        borderDrawable.setCornerRadius(HomeTilesFragment.screenWidth * 2 / 100);
        HomeTilesFragment.titleText.setBackground(borderDrawable);


        ReloadBroadcasts.restyleRecentApps(context);
        ReloadBroadcasts.restyleSearchPage(context);
        ContextHolder.refresh(context);

        new Handler().postDelayed(
                new ClearHighlightTask(
                        progressDialog, 28
                ), 1000L);
    }

    /**
     * Builds the header row: three labelled square swatches filled from getThemeColor1, 2 and 3,
     * then a white save icon. Swatch taps go to SchemeClickListener with indices 1 to 3 in order,
     * and the save icon goes to SchemeActionListener with index 0. At a 1080 px width the row is
     * 86 px tall with 32 px left padding. Each swatch is 86 px square, with 21 px before it and 32
     * px after it.
     */
    public final void buildHeaderRow() {
        swatchRow.removeAllViews();

        LinearLayout swatchTextsContainer = new LinearLayout(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 8 / 100);
        swatchTextsContainer.setLayoutParams(textParams);
        swatchTextsContainer.setGravity(Gravity.CENTER_VERTICAL);
        swatchTextsContainer.setPadding(screenWidth * 3 / 100, 0, 0, 0);

        TextView primaryLabel = new TextView(context);
        primaryLabel.setText(R.string.primary);
        primaryLabel.setTypeface(typeface);
        primaryLabel.setTextColor(Color.parseColor("#efefef"));
        swatchTextsContainer.addView(primaryLabel);

        View swatch1 = new ImageView(context);
        LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(
                screenWidth * 8 / 100, screenWidth * 8 / 100);
        swatchParams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 3 / 100, 0);
        swatch1.setLayoutParams(swatchParams);
        swatch1.setBackgroundColor(LauncherSettingsUtils.getThemeColor1(context));
        swatchTextsContainer.addView(swatch1);

        TextView secondaryLabel = new TextView(context);
        // The second and third labels are literal digits, not string resources.
        secondaryLabel.setText("2");
        secondaryLabel.setTypeface(typeface);
        secondaryLabel.setTextColor(Color.parseColor("#efefef"));
        swatchTextsContainer.addView(secondaryLabel);

        View swatch2 = new ImageView(context);
        LinearLayout.LayoutParams swatch2Params = new LinearLayout.LayoutParams(
                screenWidth * 8 / 100, screenWidth * 8 / 100);
        swatch2Params.setMargins(screenWidth * 2 / 100, 0, screenWidth * 3 / 100, 0);
        swatch2.setLayoutParams(swatch2Params);
        swatch2.setBackgroundColor(LauncherSettingsUtils.getThemeColor2(context));
        swatchTextsContainer.addView(swatch2);

        TextView thirdLabel = new TextView(context);
        thirdLabel.setText("3");
        thirdLabel.setTypeface(typeface);
        thirdLabel.setTextColor(Color.parseColor("#efefef"));
        swatchTextsContainer.addView(thirdLabel);

        View swatch3 = new ImageView(context);
        LinearLayout.LayoutParams swatch3Params = new LinearLayout.LayoutParams(
                screenWidth * 8 / 100, screenWidth * 8 / 100);
        swatch3Params.setMargins(screenWidth * 2 / 100, 0, screenWidth * 3 / 100, 0);
        swatch3.setLayoutParams(swatch3Params);
        swatch3.setBackgroundColor(LauncherSettingsUtils.getThemeColor3(context));
        swatchTextsContainer.addView(swatch3);

        ImageView saveIconButton = new ImageView(context);
        LinearLayout.LayoutParams saveIconParams = new LinearLayout.LayoutParams(
                screenWidth * 8 / 100, screenWidth * 8 / 100);
        saveIconParams.setMargins(screenWidth * 2 / 100, 0, 0, 0);
        saveIconButton.setLayoutParams(saveIconParams);
        saveIconButton.setImageResource(android.R.drawable.ic_menu_save);
        saveIconButton.setColorFilter(Color.WHITE);
        saveIconButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        swatchTextsContainer.addView(saveIconButton);
        saveIconButton.setOnClickListener(new SchemeActionListener(this, 0));

        swatchRow.addView(swatchTextsContainer);

        // Indices 1 to 3 follow the swatch order. Index 0 of SchemeClickListener is taken by the
        // reset button in setupResetButton.
        swatch1.setOnClickListener(new SchemeClickListener(this, 1));

        swatch2.setOnClickListener(new SchemeClickListener(this, 2));

        swatch3.setOnClickListener(new SchemeClickListener(this, 3));
    }

    /**
     * Rebuilds the preset strip: first one card per user-saved preset, each with a red remove
     * badge, then one card per built-in preset. A preset is a string of colours joined by "//", so
     * "#4BA1D0//#A9BDEB//#cf5813" splits into three parts.
     */
    public final void populatePresets() {
        presetList.removeAllViews();

        // Presets saved by the user
        ArrayList<String> userPresets = LauncherSettingsUtils.getUserColorPresets(context);


        for (String fullPresetString : userPresets) {
            // Entries with fewer than two parts are skipped. A two-part user preset such as
            // "#7B33FF//#FF0F12" reuses its second colour as the third. Each part must be a colour
            // string that Color.parseColor accepts, since that call throws
            // IllegalArgumentException otherwise.
            String[] presetParts = fullPresetString.split("//");
            if (presetParts.length < 2) {
                continue;
            }

            final String p1 = presetParts[0];
            final String p2 = presetParts[1];
            final String p3 = presetParts.length > 2 ? presetParts[2] : p2;
            // The remove button's ActionClickListener receives the full stored string, not its
            // parts.
            final String originalFullPresetString = fullPresetString;

            FrameLayout card = new FrameLayout(context);
            // Each card is 12% of the width by 8%, so 129 by 86 px at 1080 px, with 1% side
            // margins. The three swatches inside have zero width and weight 1, so they share the
            // card's width equally.
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 8 / 100);
            cardParams.setMargins(screenWidth / 100, 0, screenWidth / 100, 0);
            card.setLayoutParams(cardParams);


            LinearLayout swatchContainer = new LinearLayout(context);
            FrameLayout.LayoutParams swatchContainerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            swatchContainer.setLayoutParams(swatchContainerParams);

            View s1 = new ImageView(context);
            s1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            s1.setBackgroundColor(Color.parseColor(p1));

            View s2 = new ImageView(context);
            s2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            s2.setBackgroundColor(Color.parseColor(p2));

            View s3 = new ImageView(context);
            s3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            s3.setBackgroundColor(Color.parseColor(p3));

            swatchContainer.addView(s1);
            swatchContainer.addView(s2);
            swatchContainer.addView(s3);

            // The remove badge is a square 5% of the width, pinned to the top-end corner with
            // negative margins of a quarter of its size. At 1080 px that is 54 px square with
            // margins of -13 px, since Java integer division truncates -54/4.
            ImageView removeButton = new ImageView(context);
            int buttonSize = screenWidth * 5 / 100;
            FrameLayout.LayoutParams removeParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
            removeParams.gravity = Gravity.TOP | Gravity.END;
            removeParams.setMargins(0, -buttonSize / 4, -buttonSize / 4, 0);
            removeButton.setLayoutParams(removeParams);
            removeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            removeButton.setColorFilter(Color.WHITE);
            removeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            removeButton.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

            GradientDrawable removeBg = new GradientDrawable();
            removeBg.setShape(GradientDrawable.OVAL);
            removeBg.setColor(Color.parseColor("#CC3333"));
            removeButton.setBackground(removeBg);

            removeButton.setOnClickListener(new ActionClickListener(
                            this, 10, originalFullPresetString
                    )
            );
            // Hands the three colours to PresetClickListener with flag 1; built-in cards use flag
            // 0.
            swatchContainer.setOnClickListener(new PresetClickListener(this, p1, p2, p3, 1));


            card.addView(swatchContainer);
            // Added after the swatches, so the FrameLayout draws the badge on top of them.
            card.addView(removeButton);
            presetList.addView(card);
        }

        // Built-in presets
        ArrayList<String> hardcodedPresets = new ArrayList<>();
        Log.e("accecntcolor1", LauncherSettingsUtils.getThemeColor3(context) + "");
        hardcodedPresets.add("#4BA1D0//#A9BDEB//#cf5813");
        hardcodedPresets.add("#F24A59//#93DCC6//#93DCC6");
        hardcodedPresets.add("#CDFEF4//#FF9E5D//#FF9E5D");
        hardcodedPresets.add("#4BA1D0//#A9BDEB//#A9BDEB");
        hardcodedPresets.add("#2242FF//#FFEB65//#FFE979");
        hardcodedPresets.add("#5D565B//#FF8E00//#FF8235");
        hardcodedPresets.add("#5D565B//#FFF67F//#FFF67F");
        hardcodedPresets.add("#6E6EE3//#FF0A00//#FF0A00");
        hardcodedPresets.add("#00FF00//#FFD749//#00FF00");
        hardcodedPresets.add("#CFFFFC//#8FFFFA//#233435");
        hardcodedPresets.add("#FF4666//#07FFFF//#012013");
        hardcodedPresets.add("#ABD9FF//#FF4666//#131B32");
        hardcodedPresets.add("#6075FF//#FFFFFF//#202563");
        hardcodedPresets.add("#16F37F//#FFFFFF//#084E27");
        hardcodedPresets.add("#FCFF2B//#FFFFFF//#353805");
        hardcodedPresets.add("#69D3C7//#D33E62//#2B2B2B");
        hardcodedPresets.add("#FF8F03//#33FFFF");
        hardcodedPresets.add("#7B33FF//#FF0F12");
        hardcodedPresets.add("#87EDFF//#FF487F//#302037");
        hardcodedPresets.add("#89AEB7//#FF3B1A//#FF3B1A");
        hardcodedPresets.add("#FFFFFF//#FFFFFF//#616466");
        hardcodedPresets.add("#F6EEFF//#FFFFFF//#1C0A44");
        hardcodedPresets.add("#33FFFF//#FF8F03");
        hardcodedPresets.add("#30302F//#B83B17");
        hardcodedPresets.add("#14BB0E//#FF8F03");
        hardcodedPresets.add("#595959//#818181");
        hardcodedPresets.add("#65B8E6//#E20A0D");
        hardcodedPresets.add("#09B6FF//#E72AFD");
        hardcodedPresets.add("#70FF2B//#B2FFDA");
        hardcodedPresets.add("#E79B3F//#11FFFF");
        hardcodedPresets.add("#2A54C5//#46FF5B");
        hardcodedPresets.add("#689AFB//#2313FF");
        hardcodedPresets.add("#B82301//#827A43");

        // Create UI elements for each built-in preset
        for (int i = 0; i < hardcodedPresets.size(); i++) {
            String presetString = hardcodedPresets.get(i);
            String[] presetParts = presetString.split("//");
            // Missing parts become null and go to parseColorOrDefault with white as the fallback.
            // A built-in card shows only its first two colours, even when a third exists.
            final String p1 = presetParts.length > 0 ? presetParts[0] : null;
            final String p2 = presetParts.length > 1 ? presetParts[1] : null;

            LinearLayout card = new LinearLayout(context);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 8 / 100);
            // Built-in cards use half the side margin of user cards, 5 px at 1080 px. Their two
            // swatches have a fixed 5% width (54 px each), which leaves 21 px of the 129 px card
            // unfilled.
            cardParams.setMargins(screenWidth / 200, 0, screenWidth / 200, 0);
            card.setLayoutParams(cardParams);

            View s1 = new ImageView(context);
            s1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 5 / 100, LinearLayout.LayoutParams.MATCH_PARENT));
            s1.setBackgroundColor(LauncherSettingsUtils.parseColorOrDefault(Color.WHITE, p1));

            View s2 = new ImageView(context);
            s2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 5 / 100, LinearLayout.LayoutParams.MATCH_PARENT));
            s2.setBackgroundColor(LauncherSettingsUtils.parseColorOrDefault(Color.WHITE, p2));

            card.addView(s1);
            card.addView(s2);

            // The listener receives the whole split array as well as the first two colours, so any
            // third part reaches it too.
            card.setOnClickListener(new PresetClickListener(this, p1, p2, presetParts, 0));

            presetList.addView(card);
        }


    }

    /**
     * Styles the apply button: full width minus a 10% margin on each side, black fill, 1% corner
     * radius and a stroke 1/200 of the width in the second theme colour. Taps go to
     * SchemeActionListener with index 1. applyChangesAll calls this again so the stroke follows a
     * changed colour.
     */
    public final void setupApplyButton() {
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.setMargins(screenWidth * 10 / 100, 0, screenWidth * 10 / 100, 0);
        applyButton.setLayoutParams(buttonParams);

        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(Color.parseColor("#000000"));
        buttonBg.setCornerRadius(screenWidth / 100);
        buttonBg.setStroke(screenWidth / 200, LauncherSettingsUtils.getThemeColor2(context));
        applyButton.setBackground(buttonBg);
        applyButton.setOnClickListener(new SchemeActionListener(this, 1));
    }

    /**
     * On API 27 and above, the reset button gets the same styling as the apply button, and its
     * taps go to SchemeClickListener with index 0, which the header swatches leave unused.
     */
    public final void setupResetButton() {
        // Show the factory-reset UI only on Android 8.1 and above (API 27+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            buttonParams.setMargins(screenWidth * 10 / 100, 0, screenWidth * 10 / 100, 0);
            resetButton.setLayoutParams(buttonParams);

            GradientDrawable buttonBg = new GradientDrawable();
            buttonBg.setColor(Color.parseColor("#000000"));
            buttonBg.setCornerRadius(screenWidth / 100);
            buttonBg.setStroke(screenWidth / 200, LauncherSettingsUtils.getThemeColor2(context));
            resetButton.setBackground(buttonBg);

            resetButton.setOnClickListener(new SchemeClickListener(this, 0));
        } else {
            // Hide entire reset container on older devices
            resetContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a circular colour-wheel dialog that starts at initialColor, with an alpha slider and
     * density 12. ColorChangeListener receives each change while the user moves the wheel. Close
     * only dismisses the dialog, so nothing reaches ColorPickerHolder on that path.
     */
    public final void showColorPicker(int index, int initialColor) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(context);

        builder.setTitle(getString(R.string.pick_color));
        builder.initialColor(initialColor);
        builder.showAlphaSlider(true);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
        builder.density(12);
        builder.setOnColorChangedListener(new ColorChangeListener());

        String applyText = getString(R.string.apply);
        // The picked colour goes to ColorPickerHolder with the swatch index.
        builder.setPositiveButton(applyText, new ColorPickerHolder(
                this, index
        ));

        String closeText = getString(R.string.close);
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();
        builder.setNegativeButton(closeText, cancelListener);
        builder.build().show();
    }

    /**
     * Captures the context and the display size in pixels before onCreate and onCreateView run, so
     * the layout sizing in those methods has them.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Only logs the four stored colours. Integer.toHexString keeps the alpha byte, so an opaque
     * colour prints as "ff" followed by six hex digits.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (context != null) {
            int p1 = LauncherSettingsUtils.getThemeColor1(context);
            int p2 = LauncherSettingsUtils.getThemeColor2(context);
            int p3 = LauncherSettingsUtils.getPulseColor(context);
            int p5 = LauncherSettingsUtils.getThemeColor3(context);

            Log.d("ColorSchemeFragment", "primeColor=#" + Integer.toHexString(p1));
            Log.d("ColorSchemeFragment", "secondColor=#" + Integer.toHexString(p2));
            Log.d("ColorSchemeFragment", "pulseColor=#" + Integer.toHexString(p3));
            Log.d("ColorSchemeFragment", "accentColor=#" + Integer.toHexString(p5));
        }
    }

    /**
     * Inflates the layout without attaching it to the container, binds the views to fields, sizes
     * the scroll view and applies the app typeface. It then builds the presets, header and
     * buttons. The typeface field must be loaded before those builders run, because each new label
     * copies it.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_colorscheme, container, false);

        typeface = LauncherSettingsUtils.getAppTypeface(context);

        LinearLayout panel0 = rootView.findViewById(R.id.colorschemeheaderPanel);

        LinearLayout presetHorizontalList = rootView.findViewById(R.id.presetHorizontalList);
        horizontalScroll = rootView.findViewById(R.id.horizontalScroll);
        presetTitle = rootView.findViewById(R.id.presetTitle);
        presetList = rootView.findViewById(R.id.presetList);

        LinearLayout previewCard = rootView.findViewById(R.id.previewCard);
        previewTitle = rootView.findViewById(R.id.previewTitle);

        applyButton = rootView.findViewById(R.id.colorschemeapplyButton);

        primaryLabel = rootView.findViewById(R.id.primaryLabel);
        LinearLayout previewPalette = rootView.findViewById(R.id.previewPalette);
        swatchRow = rootView.findViewById(R.id.swatchRow);

        resetButton = rootView.findViewById(R.id.factoryResetButton);

        resetContainer = rootView.findViewById(R.id.factoryResetContainer);
        headerText = rootView.findViewById(R.id.headerText);

        horizontalScroll.setPadding(screenWidth / 100, 0, screenWidth * 3 / 100, 0);

        scrollView = rootView.findViewById(R.id.scrollView);
        // These are RelativeLayout params, so the scroll view's parent in the layout must be a
        // RelativeLayout or layout fails with ClassCastException. Its height is 40% of the screen
        // height, 936 px on a 2340 px display.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 40 / 100);
        scrollView.setLayoutParams(scrollParams);

        // Set typeface for all text views
        presetTitle.setTypeface(typeface);
        primaryLabel.setTypeface(typeface);
        previewTitle.setTypeface(typeface);
        resetButton.setTypeface(typeface);
        applyButton.setTypeface(typeface);
        headerText.setTypeface(typeface);

        populatePresets();
        buildHeaderRow();
        setupApplyButton();
        setupResetButton();

        return rootView;
    }

    /**
     * Marks this screen as visited in a private preferences file. apply() writes in the
     * background, and requireContext() throws if the fragment is not attached.
     */
    @Override
    public final void onResume() {
        super.onResume();
        requireContext().getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("key_colorscheme_visited", true)
                .apply();
    }
}
