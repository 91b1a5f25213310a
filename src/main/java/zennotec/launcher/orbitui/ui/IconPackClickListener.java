/*
 * Dispatches clicks on the icon-pack screen by a kind code fixed at construction, acting on the
 * IconPackActivity it holds. Most kinds store a fixed adaptive-shape string through
 * LauncherSettingsUtils, redraw the preview and set shapeChanged. Kinds 4, 5 and 9 onward,
 * including any unlisted kind through default, do this only when isPremium is true and otherwise
 * open the prime dialog. Kind 6 builds and shows an icon-pack picker whose rows carry
 * PopUpClickListeners, kind 7 plays a press animation on the action button before handing off to
 * an ActionRunner, and kind 8 closes the activity.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public final class IconPackClickListener implements View.OnClickListener {

    public final IconPackActivity activity;
    /**
     * Values 0 to 14 have their own cases; any other value takes the default shape branch.
     */
    public final int kind;

    public IconPackClickListener(IconPackActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch(kind) {
            // Free shapes (kinds 0 to 3): the string is stored before refreshPreview is called,
            // and shapeChanged is set on each successful pick.
            case 0:
                LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//80//80//80//80");
                activity.refreshPreview();
                activity.shapeChanged = true;
                return;
            case 1:
                LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//70//70//70//70");
                activity.refreshPreview();
                activity.shapeChanged = true;
                return;
            case 2:
                LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//60//60//60//60");
                activity.refreshPreview();
                activity.shapeChanged = true;
                return;
            case 3:
                LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//40//40//40//40");
                activity.refreshPreview();
                activity.shapeChanged = true;
                return;
            case 4:
                // Premium-only shape: without premium the upgrade dialog is shown instead.
                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//20//20//20//20");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                }
                return;
            case 5:

                // Same gate as kind 4: without premium nothing is stored and shapeChanged keeps
                // its value.
                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//10//10//10//10");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                }
                return;
            case 6:
                IconPackActivity iconPackActivity = this.activity;
                // The dialog is shown first and its rows are then appended to main_layout, so the
                // list is filled in place while visible.
                Dialog dialog = new Dialog(iconPackActivity.context);
                dialog.setContentView(R.layout.dialog_change_icon_pack);
                dialog.show();
                ((LinearLayout) dialog.findViewById(R.id.main_container)).setBackground(LauncherSettingsUtils.createCardBackground(iconPackActivity.context, 10, true));
                LinearLayout container = (LinearLayout) dialog.findViewById(R.id.main_layout);
                new ArrayList();
                ArrayList entries = new ArrayList();
                entries.clear();
                ArrayList packageNames = new ArrayList();
                // The order is fixed: the Default_APP sentinel first, installed icon packs next,
                // the get_more sentinel last. The row index handed to PopUpClickListener follows
                // this order.
                packageNames.add("Default_APP");
                ArrayList iconPackPackages = new ArrayList();
                // Icon packs are found as activities that answer the org.adw.launcher.THEMES
                // action. A package with several such activities appears once per activity, since
                // nothing removes duplicates. With no matches the list holds only the two
                // sentinels.
                List<ResolveInfo> queryIntentActivities = iconPackActivity.context.getPackageManager().queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
                if (queryIntentActivities != null) {
                    for (int i = 0; i < queryIntentActivities.size(); i++) {
                        String packageName = queryIntentActivities.get(i).activityInfo.packageName;
                        if (packageName != null) {
                            iconPackPackages.add(packageName);
                        }
                    }
                }
                packageNames.addAll(iconPackPackages);
                packageNames.add("get_more");
                // Sentinels are matched ignoring case, and their icon and label come from this
                // app's own resources.
                for (int i = 0; i < packageNames.size(); i++) {
                    String name = (String) packageNames.get(i);
                    AppEntry entry = new AppEntry();
                    if (name.equalsIgnoreCase("Default_APP")) {
                        Resources resources = iconPackActivity.context.getResources();
                        entry.icon = ResourcesCompat.getDrawable(resources, R.drawable.default_icon, null);
                        entry.label = iconPackActivity.getString(R.string.omega_default);
                        entry.packageName = name;
                    } else if (name.equalsIgnoreCase("get_more")) {
                        Resources resources2 = iconPackActivity.context.getResources();
                        entry.icon = ResourcesCompat.getDrawable(resources2, R.drawable.ic_more, null);
                        entry.label = iconPackActivity.getString(R.string.get_more);
                        entry.packageName = name;
                    } else {
                        // If the package can't be found, NameNotFoundException is only printed and
                        // the icon stays as AppEntry had it. The label lookup below fails the same
                        // way, on its own.
                        try {
                            entry.icon = iconPackActivity.context.getPackageManager().getApplicationIcon(name);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        PackageManager packageManager = iconPackActivity.context.getApplicationContext().getPackageManager();
                        try {
                            // 128 is the value of PackageManager.GET_META_DATA; the label is read
                            // from the ApplicationInfo fetched with it.
                            entry.label = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 128));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        entry.packageName = name;
                    }
                    entries.add(entry);
                }
                for (int i = 0; i < entries.size(); i++) {
                    Drawable appIcon = ((AppEntry) entries.get(i)).icon;
                    String entryPackage = ((AppEntry) entries.get(i)).packageName;
                    String entryLabel = ((AppEntry) entries.get(i)).label;
                    LinearLayout row = new LinearLayout(iconPackActivity.context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Sizes are integer percentages of the screen. With screenWidth 1080 the row
                    // is 972 px wide with 54 px left padding, the icon is 108 px square, and the
                    // text gets 43 px left padding. The other row paddings are 1% of screenHeight.
                    row.setLayoutParams(new LinearLayout.LayoutParams((iconPackActivity.screenWidth * 90) / 100, -2));
                    row.setPadding((iconPackActivity.screenWidth * 5) / 100, iconPackActivity.screenHeight / 100, iconPackActivity.screenHeight / 100, iconPackActivity.screenHeight / 100);
                    ImageView imageView = new ImageView(iconPackActivity.context);
                    imageView.setImageDrawable(appIcon);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams((iconPackActivity.screenWidth * 10) / 100, (iconPackActivity.screenWidth * 10) / 100));
                    row.addView(imageView);
                    TextView textView = new TextView(iconPackActivity.context);
                    // The text fills the remaining width at the icon's height, so its single
                    // ellipsized line lines up with the icon.
                    textView.setLayoutParams(new LinearLayout.LayoutParams(-1, (iconPackActivity.screenWidth * 10) / 100));
                    textView.setText(entryLabel);
                    textView.setTextColor(Color.parseColor("#fbfbfb"));
                    row.addView(textView);
                    textView.setTypeface(iconPackActivity.typeface);
                    // 16 is Gravity.CENTER_VERTICAL; in the setTextSize call below, unit 2 is
                    // TypedValue.COMPLEX_UNIT_SP.
                    textView.setGravity(16);
                    textView.setPadding((iconPackActivity.screenWidth * 4) / 100, 0, 0, iconPackActivity.screenWidth / 100);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextSize(2, 13.0f);
                    textView.setMaxLines(1);
                    container.addView(row);
                    // The get_more row gets a faint tint: a light grey color at alpha 0x10.
                    if (entryPackage.equalsIgnoreCase("get_more")) {
                        row.setBackgroundColor(Color.parseColor("#10efefef"));
                    }
                    // The lowercase default_app still matches the Default_APP sentinel because
                    // case is ignored; that row's label gets the icons string appended.
                    if (entryPackage.equalsIgnoreCase("default_app")) {
                        textView.setText(textView.getText().toString() + " - " + iconPackActivity.getString(R.string.icons));
                    }
                    // Each row gets its own listener carrying the package, its index in the list,
                    // the dialog and the row view.
                    row.setOnClickListener(new PopUpClickListener(iconPackActivity, entryPackage, i, dialog, row));
                    // The current pack is highlighted last, so its background replaces the
                    // get_more tint if both apply; the comparison ignores case.
                    if (entryPackage.equalsIgnoreCase(iconPackActivity.currentIconPack)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(LauncherSettingsUtils.getDarkThemeColor1(iconPackActivity.context));
                        row.setBackground(gradientDrawable);
                    }
                }
                return;
            case 7:
                // animate() returns the same ViewPropertyAnimator for this view, so the scaleX and
                // scaleY calls form one 150 ms shrink to 95%. The end action set on it runs
                // ActionRunner code 2 when that animation finishes.
                this.activity.actionButton.animate().scaleX(0.95f).setDuration(150);
                this.activity.actionButton.animate().withEndAction(new ActionRunner(this, 2)).scaleY(0.95f).setDuration(150);
                return;
            case 8:
                activity.finish();
                return;
            case 9:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    activity.shapeChanged = true;
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//60//60//60//0");
                    activity.refreshPreview();
                }
                return;
            case 10:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//90//17//90//90");
                    activity.shapeChanged = true;
                    activity.refreshPreview();
                }
                return;
            case 11:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "0//90//90//32//32");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                }
                return;
            case 12:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "1//41//41//69//69");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                }
                return;
            case 13:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "1//40//40//40//40");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                }
                return;
            case 14:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "1//20//20//20//20");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                }
                return;
            // Any kind not matched above, 15 and up or negative, lands here and is gated on
            // premium like kinds 4, 5 and 9 to 14.
            default:

                if (!LauncherSettingsUtils.isPremium(activity.context)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                } else {
                    LauncherSettingsUtils.setAdaptiveShapeString(activity.context, "1//10//10//10//10");
                    activity.refreshPreview();
                    activity.shapeChanged = true;
                    return;
                }
        }
    }
}
