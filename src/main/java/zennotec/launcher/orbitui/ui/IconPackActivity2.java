/*
 * Settings screen for icon style; its fields hold the choice in memory until Save. onCreate reads
 * the stored pack and the line-icon flag into iconMode, iconPackPackage and iconPackLabel. It then
 * builds shape tiles tagged with their shape strings, wires OptionClickListener kinds 0 to 5 and
 * ActionClickListener kind 0, and draws every part once. Each public update method redraws one
 * part from the fields, so whoever changes a field must call the matching method. The preview and
 * the summary read the stored adaptive shape, not a pending one.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.billing.DispatchAdapter;
import app.billing.IconCacheCleaner;
import base.ActivityHost;
import zennotec.launcher.orbitui.R;
import pickers.ProductCallback;

/**
 * Icon style: the default icons, the Orbit line icons or a third-party icon pack (both premium),
 * the adaptive switch and the icon shape (premium past the icon screen's free ones), over a
 * preview. The style is stored on Save (OptionClickListener 1), a shape when tapped.
 */
public class IconPackActivity2 extends ActivityHost {

    /** Read by DispatchAdapter kind 23 (edge-to-edge padding of this screen). */
    public static final int DEFAULT_MODE = 0;

    /** The shapes offered, as stored by ActionClickListener kind 0. */
    private static final String[] SHAPES = {"0//80//80//80//80", "0//60//60//60//60", "0//40//40//40//40",
            "0//20//20//20//20", "0//0//0//0//0"};

    /**
     * Refers to this activity itself and is set first in onCreate.
     */
    public IconPackActivity2 context;
    /** The pack whose row is checked in the picker. */
    public String selectedPackage;
    /**
     * Package of the pack that is in use or being picked. "default_app" stands for the system
     * icons, and onCreate turns an empty stored value into it.
     */
    public String iconPackPackage;
    /**
     * Display name of a pack picked in the sheet. saveIconPack copies it into iconPackLabel, so it
     * must be set before that call.
     */
    public String iconPackName;
    /**
     * Text shown on the pack row and in the summary: "Orbit", "Default", the pack's app label, or
     * its package name when the label can't be read.
     */
    public String iconPackLabel;
    /** "DEFAULT", "ORBIT" or "THIRD_PARTY". */
    public String iconMode;
    /**
     * True for Orbit line icons. loadPreviewIcons then ignores iconPackPackage and tints the
     * system icon instead.
     */
    public boolean lineIcons;
    public CompoundButton adaptiveIconSwitch;

    private final ArrayList<ShapeableImageView> previewIcons = new ArrayList<>();
    /**
     * The shape tiles in SHAPES order, each tagged with its shape string so updateShapeSelection
     * can compare it with the stored shape.
     */
    private final ArrayList<View> shapeTiles = new ArrayList<>();
    private TextView packLabel;
    private TextView summary;
    private View modeDefault;
    private View modeOrbit;
    private View modeThirdParty;
    private View packRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_icon_pack2);
        View root = findViewById(R.id.icon_pack2_root);
        root.setBackground(LauncherSettingsUtils.createCardBackground(this, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(root, new DispatchAdapter(23));

        iconPackPackage = LauncherSettingsUtils.getIconPackString(this);
        // A null or empty stored pack is treated like the default icons, so the equals calls that
        // follow never meet null.
        if (iconPackPackage == null || iconPackPackage.isEmpty()) {
            iconPackPackage = "default_app";
        }
        selectedPackage = iconPackPackage;
        lineIcons = LauncherSettingsUtils.isLineIconsMode(this);
        // The line-icon flag takes priority over a stored pack. When both are set the mode is
        // ORBIT, and the pack is kept but not shown.
        if (lineIcons) {
            iconMode = "ORBIT";
            iconPackLabel = "Orbit";
        } else if (iconPackPackage.equals("default_app")) {
            iconMode = "DEFAULT";
            iconPackLabel = "Default";
        } else {
            iconMode = "THIRD_PARTY";
            try {
                PackageManager pm = getPackageManager();
                // A pack that is no longer installed throws here, and its package name is shown
                // instead.
                iconPackLabel = pm.getApplicationInfo(iconPackPackage, 0).loadLabel(pm).toString();
            } catch (Exception e) {
                iconPackLabel = iconPackPackage;
            }
        }

        previewIcons.add(findViewById(R.id.icon_pack2_preview_1));
        previewIcons.add(findViewById(R.id.icon_pack2_preview_2));
        previewIcons.add(findViewById(R.id.icon_pack2_preview_3));
        previewIcons.add(findViewById(R.id.icon_pack2_preview_4));
        packLabel = findViewById(R.id.icon_pack2_label);
        summary = findViewById(R.id.icon_pack2_summary);
        modeDefault = findViewById(R.id.icon_mode_default);
        modeOrbit = findViewById(R.id.icon_mode_orbit);
        modeThirdParty = findViewById(R.id.icon_mode_third_party);
        packRow = findViewById(R.id.icon_pack2_pick);

        findViewById(R.id.icon_pack2_back).setOnClickListener(new OptionClickListener(this, 0));
        findViewById(R.id.icon_pack2_save).setOnClickListener(new OptionClickListener(this, 1));
        modeDefault.setOnClickListener(new OptionClickListener(this, 2));
        modeOrbit.setOnClickListener(new OptionClickListener(this, 3));
        modeThirdParty.setOnClickListener(new OptionClickListener(this, 4));
        packRow.setOnClickListener(new OptionClickListener(this, 5));

        adaptiveIconSwitch = findViewById(R.id.icon_pack2_adaptive);
        adaptiveIconSwitch.setChecked(MainActivity.getSharedPreferences(this).getBoolean("is_adaptive_icon", false));

        ViewGroup shapes = findViewById(R.id.icon_pack2_shapes);
        // Each tile is 12% of the screen width, e.g. 129 px on a 1080 px screen, with side margins
        // of a sixth of that (21 px).
        int tile = getResources().getDisplayMetrics().widthPixels * 12 / 100;
        for (String shape : SHAPES) {
            TextView view = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tile, tile);
            params.setMargins(tile / 6, 0, tile / 6, 0);
            view.setLayoutParams(params);
            // updateShapeSelection reads this tag back as the shape string, so it must be set
            // before that method runs.
            view.setTag(shape);
            view.setOnClickListener(new ActionClickListener(this, 0, shape));
            shapes.addView(view);
            shapeTiles.add(view);
        }

        // These calls come only after every view field above has been found, because each update
        // method reads them.
        updateModeViews();
        updatePackLabel();
        updateShapeSelection();
        loadPreviewIcons();
        updateSummary();
    }

    /** A pack was picked in the sheet (IconPackItemClickListener): it becomes the third-party choice. */
    public final void saveIconPack() {
        // Nothing is stored here. Only the in-memory choice and the mode and label views change,
        // and the preview is not reloaded.
        iconMode = "THIRD_PARTY";
        lineIcons = false;
        selectedPackage = iconPackPackage;
        iconPackLabel = iconPackName;
        updateModeViews();
        updatePackLabel();
    }

    /** The preview shows a few apps in the chosen style and the stored shape. */
    public final void loadPreviewIcons() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(launcher, 0);
        for (int i = 0; i < previewIcons.size(); i++) {
            ShapeableImageView icon = previewIcons.get(i);
            Drawable drawable = null;
            // The first four apps, in the order the package manager returns them, fill the
            // preview. If there are fewer apps than slots, the extra slots get a null drawable,
            // which clears them.
            if (i < apps.size()) {
                ResolveInfo app = apps.get(i);
                drawable = LauncherSettingsUtils.loadAppIconDrawable(this, app.activityInfo.packageName,
                        app.activityInfo.name, lineIcons ? "default_app" : iconPackPackage, null);
                if (lineIcons && drawable != null) {
                    drawable = IconCacheCleaner.processLineIcon(this, drawable, null,
                            LauncherSettingsUtils.getThemeColor2(this));
                }
            }
            icon.setImageDrawable(drawable);
            icon.clearColorFilter();
            LauncherSettingsUtils.applyDefaultShape(this, icon);
        }
    }

    public final void updateSummary() {
        // The separators of the shape string become spaces, e.g. "0//40//40//40//40" shows as "0
        // 40 40 40 40".
        summary.setText(getString(R.string.icon_style_summary, iconPackLabel,
                LauncherSettingsUtils.getAdaptiveShapeString(this).replace("//", " ")));
    }

    /** The tile of the stored shape is outlined. */
    public final void updateShapeSelection() {
        String current = LauncherSettingsUtils.getAdaptiveShapeString(this);
        for (View tile : shapeTiles) {
            String shape = (String) tile.getTag();
            String[] parts = shape.split("//");
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(LauncherSettingsUtils.getThemeColor1(this));
            // Only the top-left value sets the radius. This works because each offered shape has
            // four equal corners: for "0//80//80//80//80" on a 129 px tile the radius is 80 / 200
            // * 129 = 51.6 px.
            drawable.setCornerRadius(Integer.parseInt(parts[1]) / 200f * tile.getLayoutParams().width);
            // The match is on the exact string, so a stored shape that differs from all five
            // leaves no tile outlined. The outline is a 6 px white stroke.
            drawable.setStroke(shape.equals(current) ? 6 : 0, Color.WHITE);
            tile.setBackground(drawable);
        }
    }

    /** The chosen mode is highlighted; the pack row only matters for a third-party pack. */
    public final void updateModeViews() {
        highlight(modeDefault, iconMode.equals("DEFAULT"));
        highlight(modeOrbit, iconMode.equals("ORBIT"));
        highlight(modeThirdParty, iconMode.equals("THIRD_PARTY"));
        // The pack row is hidden for DEFAULT and ORBIT, so a pack can only be chosen after
        // selecting third-party.
        packRow.setVisibility(iconMode.equals("THIRD_PARTY") ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the preview and the summary together, for changes that affect both.
     */
    public final void updateIconPreview() {
        loadPreviewIcons();
        updateSummary();
    }

    public final void updatePackLabel() {
        packLabel.setText(iconPackLabel);
    }

    /** A sheet listing the installed icon packs (MultiTypeAdapter type 0). */
    public final void openIconPackPicker() {
        // Icon packs are found as apps that answer the org.adw.launcher.THEMES action, the usual
        // way packs announce themselves. Their meta-data is requested along with them.
        List<ResolveInfo> packs = getPackageManager().queryIntentActivities(new Intent("org.adw.launcher.THEMES"),
                PackageManager.GET_META_DATA);
        // With no packs installed, a toast is shown and no sheet opens.
        if (packs.isEmpty()) {
            android.widget.Toast.makeText(this, R.string.no_icon_packs, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list gets the found packs and a ProductCallback holding this activity and the
        // dialog, so a pick can reach both.
        list.setAdapter(new MultiTypeAdapter((Activity) this, (Object) packs, (Object) new ProductCallback(this, dialog), 0));
        dialog.setContentView(list);
        dialog.show();
    }

    private void highlight(View view, boolean on) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(24f);
        // The chosen button is filled with theme colour 1 at half brightness, and the others are
        // transparent. All three share the same 24 px corners.
        drawable.setColor(on ? LauncherSettingsUtils.getDarkThemeColor1(this) : Color.TRANSPARENT);
        view.setBackground(drawable);
    }
}
