/*
 * Handles taps that either post a delayed ActionRunner or build the app info dialog for one
 * launcher entry. The constructor used sets kind and gives the generic Object fields different
 * contents. Kind 0 keeps the page in userSerial, the dialog in context and a layout in extra. Kind
 * 1 keeps the activity, the activity name and the user serial string. The dialog path fills the
 * header from the package name or a built-in shortcut tag, then adds action tiles whose listeners
 * receive this object.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;

import zennotec.launcher.orbitui.R;

import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.AppMenuClickListener;
import androidx.core.content.res.ResourcesCompat;

import dialogs.AppListSettingsDialog;

/**
 * Kind 0 runs a delayed icon pack action; kind 1 opens the app info pop-up.
 */
public final class PopUpClickListener
        implements View.OnClickListener {

    /**
     * IconPackActivity for kind 0 and the user serial string for kind 1; the String casts in
     * onClick hold only for kind 1.
     */
    public final Object userSerial;
    public final String packageName;
    public final int size;
    /**
     * The Dialog for kind 0 and the Activity for kind 1.
     */
    public final Object context;
    /**
     * The LinearLayout for kind 0 and the activity name string for kind 1.
     */
    public final Object extra;
    /**
     * Only 0 takes the delayed branch; every other value builds the dialog.
     */
    public final int kind;

    public PopUpClickListener(
            IconPackActivity context,
            String packageName,
            int size,
            Dialog dialog,
            LinearLayout icon) {
        kind = 0;
        this.userSerial = context;
        this.packageName = packageName;
        this.size = size;
        this.context = dialog;
        extra = icon;
    }

    public PopUpClickListener(
            Activity context,
            int size,
            String packageName,
            String activityName,
            String userSerial) {
        kind = 1;
        this.context = context;
        this.size = size;
        this.packageName = packageName;
        extra = activityName;
        this.userSerial = userSerial;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            default -> {
                Activity page = (Activity) context;

                // Set to true on every open, before the dialog is built.
                MainActivity.getSharedPreferences(page).edit().putBoolean("pop_up_intro", true).apply();

                AppListSettingsDialog dialog = new AppListSettingsDialog(page);
                dialog.setContentView(R.layout.app_info_dialog);
                dialog.show();

                ConstraintLayout fg = dialog.findViewById(R.id.informationLayout);
                fg.setBackground(LauncherSettingsUtils.getPanelBackground(page, 0, false));
                RoundedImageView icon2 = dialog.findViewById(R.id.appIcon);
                TextView fg2 = dialog.findViewById(R.id.dialogAppName);

                int size = this.size;
                // Padding is 0.5% of size and the corner radius is 4%: size 400 gives padding 2
                // and radius 16, and with integer division any size under 200 gets zero padding.
                int hb = size / 200;
                icon2.setPadding(hb, hb, hb, hb);
                icon2.setCornerRadius((size * 4) / 100);

                String second2 = LauncherSettingsUtils.getIconPackString(page);
                // The serial string is turned into a UserHandle so the icon loads for the user
                // that serial identifies.
                UserHandle user = LauncherSettingsUtils.getUserHandle(page, (String) userSerial);

                // The icon is loaded here for every entry; the steps below either swap in a
                // built-in drawable for shortcuts or load the package icon again.
                LauncherSettingsUtils.loadAppIcon(page, packageName, (String) extra,
                        second2, icon2,
                        user);

                final PackageManager packageManager = page.getPackageManager();
                ApplicationInfo applicationInfo = null;
                String appName = "(unknown)";
                final String launchTag = packageName;

                Drawable shortDraw = null;

                // Shortcut tags are not installed packages, so they get fixed names and drawables
                // instead of a PackageManager lookup; an unrecognised tag shows "(shortcut)" with
                // the default app icon.
                final boolean isShortcut = ActionTileFactory.isShortcut(launchTag);
                if (isShortcut) {
                    // A null tag keeps the name "(unknown)" and leaves no drawable.
                    if (launchTag != null) {
                        if (launchTag.equals("orbit_settings_shortcut"))
                            appName = page.getString(R.string.settings);
                        else if (launchTag.equals("orbit_diy_shortcut"))
                            appName = page.getString(R.string.select_icon_pack);
                        else
                            appName = "(shortcut)";
                    }

                    if (launchTag == null) {
                        shortDraw = null;
                    } else if (launchTag.equals("orbit_settings_shortcut"))
                        shortDraw = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_app_settings_shortcut, null);
                    else if (launchTag.equals("orbit_diy_shortcut"))
                        shortDraw = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_iconify_outline, null);
                    else
                        shortDraw = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_default_app_icon, null);
                    applicationInfo = null;
                } else {
                    try {
                        applicationInfo = packageManager.getApplicationInfo(launchTag, 0);
                        appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w("MyPopUpWindow", "App not found: " + launchTag, e);
                    }
                }

                fg2.setText(appName);

                // For a null shortcut tag, shortDraw is null and isShortcut blocks the package
                // load, so the icon from the first load stays.
                if (shortDraw != null) {
                    icon2.setImageDrawable(shortDraw);
                } else if (!ActionTileFactory.isShortcut(launchTag)) {
                    String second1 = LauncherSettingsUtils.getIconPackString(page);
                    UserHandle user1 = LauncherSettingsUtils.getUserHandle(page, (String) userSerial);

                    LauncherSettingsUtils.loadAppIcon(page, packageName, (String) extra,
                            second1, icon2,
                            user1);
                }

                // Keeps a long app name to one ellipsized line so it does not wrap.
                fg2.setMaxLines(1);
                fg2.setEllipsize(TextUtils.TruncateAt.END);
                fg2.setTypeface(LauncherSettingsUtils.getTypeface(page));
                fg2.setGravity(Gravity.CENTER_VERTICAL);
                fg2.setTextColor(Color.WHITE);

                Drawable settingdrawable = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_edit_default, null);
                LinearLayout popUpLayoutContainer = dialog.findViewById(R.id.app_info_dialog_container);
                // Tiles are added in visual order (settings, change or hide icon, create
                // shortcut), each followed by a divider.
                View footers = ActionTileFactory.createActionTile(page,
                        settingdrawable, R.string.app_settings, false, true);
                popUpLayoutContainer.addView(footers);

                popUpLayoutContainer
                        .addView(ActionTileFactory.createDivider(page));

                View change_app_icon;

                // showChangeIcon is read here and again when the listener mode is picked, so the
                // tile label and its action match only if it does not change between the two
                // reads.
                if (ActionTileFactory.showChangeIcon) {
                    Drawable changeAppIconDrawable = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_change_app_icon_icon, null);
                    change_app_icon = ActionTileFactory.createActionTile(page,
                            changeAppIconDrawable, R.string.change_app_icon, false, true);
                    popUpLayoutContainer.addView(change_app_icon);
                } else {
                    Drawable changeAppIconDrawable = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_hide_icon, null);
                    change_app_icon = ActionTileFactory.createActionTile(page,
                            changeAppIconDrawable, R.string.hide_app_icon,
                            false, true);
                    popUpLayoutContainer.addView(change_app_icon);
                }

                popUpLayoutContainer
                        .addView(ActionTileFactory.createDivider(page));

                Drawable shortcutDrawable = ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_add_shortcut_icon, null);
                View addShortcutIcon = ActionTileFactory.createActionTile(page,
                        shortcutDrawable, R.string.create_shortcut, false, true);
                popUpLayoutContainer.addView(addShortcutIcon);

                popUpLayoutContainer
                        .addView(ActionTileFactory.createDivider(page));

                // Menu action numbers do not follow the visual order: 0 is settings, 1 is create
                // shortcut and 2 is the change or hide icon tile.
                // Each tile does what its label says: app settings opens the system page of the
                // package, change icon opens the icon editor (mode 0), hide icon hides the app
                // (mode 1).
                footers.setOnClickListener(new zennotec.launcher.orbitui.ui.customs.ActionClickListener(packageName, 0, page));
                // Each menu listener receives this object and the dialog rather than copies of the
                // fields.
                addShortcutIcon.setOnClickListener(new AppMenuClickListener(
                        this, dialog, 2));
                change_app_icon.setOnClickListener(new AppMenuClickListener(
                        this, dialog, ActionTileFactory.showChangeIcon ? 0 : 1));

                ActionTileFactory.finishTiles();
            }
            // Kind 0 delays ActionRunner mode 3 by 100 ms; a Handler built without arguments binds
            // to the calling thread's Looper, which the UI thread delivering the click has.
            case 0 -> {
                Handler hendler = new Handler();
                hendler.postDelayed(new ActionRunner(this, 3), 100);
            }
        }
    }

}
