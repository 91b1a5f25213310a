package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.billing.DispatchAdapter;
import app.billing.IconCacheCleaner;
import base.ActivityHost;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconPackCache;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;

/**
 * The icon screen: adaptive shape presets (some premium), the icon pack chooser, the custom shape
 * editor (premium), the icon size and the adaptive switch, over a preview of a few app icons.
 * Leaving with changes asks whether to close or look at the premium themes.
 */
public class IconPackActivity extends ActivityHost {

    /** Read by DispatchAdapter kind 22 (edge-to-edge padding of this screen). */
    public static final int DEFAULT_MODE = 0;

    /** Preset tiles: the IconPackClickListener kind of each, in the order shown. */
    private static final int[] PRESET_KINDS = {0, 1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15};
    /** The shape string of each preset tile, as its listener stores it. */
    static final String[] PRESET_SHAPES = {"0//80//80//80//80", "0//70//70//70//70", "0//60//60//60//60",
            "0//40//40//40//40", "0//20//20//20//20", "0//10//10//10//10", "0//60//60//60//0", "0//90//17//90//90",
            "0//90//90//32//32", "1//41//41//69//69", "1//40//40//40//40", "1//20//20//20//20", "1//10//10//10//10"};

    public IconPackActivity context;
    public Context owner;
    public int screenWidth;
    public int screenHeight;
    public int iconSize;
    /** The custom shape editor's grayscale choice (SettingsRadioListener2), 0 or 1. */
    public int selectedMode;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public Typeface typeface;
    public View previewCard;
    public View actionButton;
    public View adLoadingTextView;
    public ViewGroup nativeAdContainer;
    public boolean changed;
    public boolean shapeChanged;
    public boolean sizeChanged;
    public String selectedPack;
    public String currentIconPack;
    /** The custom shape being edited, as stored: grayscale//top-left//top-right//bottom-right//bottom-left. */
    public String part1 = "0", part2 = "40", part3 = "40", part4 = "40", part5 = "40";

    private final ArrayList<ShapeableImageView> previewIcons = new ArrayList<>();
    private TextView packLabel;
    private NativeAdManager nativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        owner = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_icon_pack);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = LauncherSettingsUtils.getAppTypeface(this);
        currentIconPack = LauncherSettingsUtils.getIconPackString(this);
        selectedPack = currentIconPack;
        iconSize = LauncherSettingsUtils.getHomeAppsSize(this);

        View root = findViewById(R.id.icon_pack_root);
        root.setBackground(LauncherSettingsUtils.createCardBackground(this, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(root, new DispatchAdapter(22));

        previewCard = findViewById(R.id.icon_preview_card);
        previewCard.setBackground(LauncherSettingsUtils.createCardBackground(this, 20, true));
        previewIcons.add(findViewById(R.id.icon_preview_1));
        previewIcons.add(findViewById(R.id.icon_preview_2));
        previewIcons.add(findViewById(R.id.icon_preview_3));
        previewIcons.add(findViewById(R.id.icon_preview_4));

        ViewGroup presets = findViewById(R.id.icon_shape_presets);
        int tileSize = screenWidth * 12 / 100;
        for (int i = 0; i < PRESET_KINDS.length; i++) {
            ShapeableImageView tile = new ShapeableImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileSize, tileSize);
            params.setMargins(tileSize / 6, tileSize / 6, tileSize / 6, tileSize / 6);
            tile.setLayoutParams(params);
            tile.setBackgroundColor(LauncherSettingsUtils.getThemeColor1(this));
            applyShape(tile, PRESET_SHAPES[i].split("//"));
            tile.setOnClickListener(new IconPackClickListener(this, PRESET_KINDS[i]));
            presets.addView(tile);
        }

        packLabel = findViewById(R.id.icon_pack_current);
        packLabel.setTypeface(typeface);
        findViewById(R.id.icon_pack_choose).setOnClickListener(new IconPackClickListener(this, 6));
        actionButton = findViewById(R.id.icon_shape_custom);
        actionButton.setOnClickListener(new IconPackClickListener(this, 7));
        findViewById(R.id.icon_pack_close).setOnClickListener(new IconPackClickListener(this, 8));

        SeekBar sizeBar = findViewById(R.id.icon_size_seek);
        sizeBar.setMax(30);
        sizeBar.setProgress(iconSize);
        sizeBar.setOnSeekBarChangeListener(new IconSizeSeekListener(this));

        Switch adaptive = findViewById(R.id.icon_adaptive_switch);
        adaptive.setTypeface(typeface);
        adaptive.setChecked(MainActivity.getSharedPreferences(this).getBoolean("is_adaptive_icon", false));
        adaptive.setOnCheckedChangeListener(new SettingsSwitchListener(this, 5));

        adLoadingTextView = findViewById(R.id.icon_ad_loading);
        nativeAdContainer = findViewById(R.id.icon_ad_container);
        if (LauncherSettingsUtils.isPremium(this) || ads.FragmentClickListener.isAdFree(this)) {
            adLoadingTextView.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
        } else {
            // The ad replaces the loading text when it arrives (AdCallback mode 1).
            nativeAdManager = new NativeAdManager();
            nativeAdManager.loadAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdCallback(this, 1));
        }

        applyIconPack(currentIconPack);
        refreshPreview();
        applyIconSize();
    }

    @Override
    public void onBackPressed() {
        // The exit dialog: close, or go to the premium themes (DialogButtonListener 0 / 1).
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_icon_exit);
        dialog.findViewById(R.id.icon_exit_root).setBackground(LauncherSettingsUtils.createCardBackground(this, 10, true));
        dialog.findViewById(R.id.icon_exit_close).setOnClickListener(new DialogButtonListener(this, dialog, 0));
        dialog.findViewById(R.id.icon_exit_themes).setOnClickListener(new DialogButtonListener(this, dialog, 1));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (changed || shapeChanged || sizeChanged) {
            // The home screens reload their icons with the new pack, shape or size.
            if (LauncherSettingsUtils.iconCache != null) {
                LauncherSettingsUtils.iconCache.evictAll();
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("load_home_icons"));
            changed = false;
            shapeChanged = false;
            sizeChanged = false;
        }
    }

    /** Reloads the preview icons with the chosen pack and the stored shape. */
    public final void refreshPreview() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(launcher, 0);
        for (int i = 0; i < previewIcons.size(); i++) {
            ShapeableImageView icon = previewIcons.get(i);
            Drawable drawable = null;
            if (i < apps.size()) {
                ResolveInfo app = apps.get(i);
                drawable = LauncherSettingsUtils.loadAppIconDrawable(this, app.activityInfo.packageName,
                        app.activityInfo.name, selectedPack, null);
            }
            icon.setImageDrawable(drawable);
            icon.clearColorFilter();
            LauncherSettingsUtils.applyDefaultShape(this, icon);
        }
    }

    /** Shows which pack is in use; "default_app" is the system icons. */
    public final void applyIconPack(String pack) {
        currentIconPack = pack;
        if (pack == null || pack.equalsIgnoreCase("default_app")) {
            packLabel.setText(R.string.omega_default);
            return;
        }
        try {
            packLabel.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(pack, 0)));
        } catch (Exception e) {
            packLabel.setText(pack);
        }
    }

    /** The preview icons take iconSize percent of the screen width. */
    public final void applyIconSize() {
        int size = screenWidth * iconSize / 100;
        for (ShapeableImageView icon : previewIcons) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);
        }
    }

    /** The adaptive switch changed: caches go and the preview shows the system icons again. */
    public final void apply() {
        if (LauncherSettingsUtils.iconCache != null) {
            LauncherSettingsUtils.iconCache.evictAll();
        }
        IconCacheCleaner.clear();
        IconPackCache.clear();
        selectedPack = "default_app";
        applyIconPack(selectedPack);
        refreshPreview();
    }

    /** The custom shape was stored (DialogActionListener): the preview follows it. */
    public final void finishSelection() {
        shapeChanged = true;
        refreshPreview();
    }

    /**
     * One editor slider moved (DimSeekListener): the parts of the shape string follow the editor's
     * values and the editor's icon shows the shape.
     */
    public static void updatePreview(IconPackActivity page, ShapeableImageView view) {
        page.part1 = String.valueOf(page.selectedMode);
        page.part2 = String.valueOf(page.topLeftRadius);
        page.part3 = String.valueOf(page.topRightRadius);
        page.part4 = String.valueOf(page.bottomRightRadius);
        page.part5 = String.valueOf(page.bottomLeftRadius);
        applyShape(view, new String[]{page.part1, page.part2, page.part3, page.part4, page.part5});
    }

    /** Draws a shape string on a view the way the launcher reads it (corner value / 200 of the size). */
    private static void applyShape(ShapeableImageView view, String[] parts) {
        LauncherSettingsUtils.applyShapeParts(view, parts, 1f);
        if (!parts[0].equals("1")) view.clearColorFilter();
    }
}
