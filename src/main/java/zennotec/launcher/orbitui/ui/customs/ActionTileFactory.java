package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.home.AppDragShadow;
import app.home.HomeFragment;
import prefs.HomePrefs;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.PopUpClickListener;

/**
 * Builds the small popups of the launcher (a column of icon-and-label tiles) and keeps the one
 * popup that is open, so any screen can close it.
 */
public final class ActionTileFactory {
    /** The popup on screen, or null. A new popup replaces it. */
    public static PopupWindow popupWindow;

    /** Closes the open popup, if any. */
    public static void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /** Applies a popup choice: a checkable choice takes the popup's flag. */
    public static void applyChoice(Object item, boolean checked) {
        if (item instanceof android.widget.Checkable) {
            ((android.widget.Checkable) item).setChecked(checked);
        }
    }

    /** A tap on the home background closes the open popup. */
    public static void handleTap() {
        dismissPopup();
    }

    /**
     * A dialog's card: rounded and bordered, padded by a twentieth of the screen width, with a
     * bold white 20sp title on top.
     */
    public static LinearLayout createDialogCard(Context context, int width, CharSequence title, android.graphics.Typeface typeface) {
        int padding = width / 20;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(padding, padding, padding, padding);
        card.setBackground(LauncherSettingsUtils.createCardBackground(context, (width * 3) / 100, true));
        TextView heading = new TextView(context);
        heading.setText(title);
        heading.setTextColor(Color.WHITE);
        heading.setTextSize(20f);
        heading.setTypeface(typeface, 1);
        card.addView(heading);
        return card;
    }

    /** The rounded, bordered card behind a popup's tiles. */
    public static Drawable createPopupBackground(Activity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        return LauncherSettingsUtils.createCardBackground(activity, (screenWidth * 3) / 100, true);
    }

    /**
     * One tile: the icon and the label (its TextView has the id tile_title). A highlighted tile's
     * icon takes the theme colour; a full-width tile fills its row, the others wrap their content.
     */
    public static View createActionTile(Activity activity, Drawable icon, int labelRes, boolean highlighted, boolean fullWidth) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int pad = (screenWidth * 3) / 100;
        LinearLayout tile = new LinearLayout(activity);
        tile.setOrientation(LinearLayout.HORIZONTAL);
        tile.setGravity(Gravity.CENTER_VERTICAL);
        tile.setPadding(pad, pad / 2, pad, pad / 2);
        tile.setLayoutParams(new LinearLayout.LayoutParams(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView iconView = new ImageView(activity);
        int iconSize = (screenWidth * 6) / 100;
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        if (icon != null) {
            Drawable drawable = icon.mutate();
            drawable.setColorFilter(highlighted ? LauncherSettingsUtils.getThemeColor1(activity) : Color.WHITE,
                    PorterDuff.Mode.SRC_IN);
            iconView.setImageDrawable(drawable);
        }
        tile.addView(iconView);
        TextView title = new TextView(activity);
        title.setId(R.id.tile_title);
        title.setText(labelRes);
        title.setTextColor(Color.WHITE);
        title.setTypeface(LauncherSettingsUtils.getAppTypeface(activity));
        title.setPadding(pad, 0, 0, 0);
        tile.addView(title);
        return tile;
    }

    /**
     * The long-press popup of an app (from the search results, the recent list or the home
     * screen): the app's own shortcuts, Pin and Hide (the home apps' own menu, premium), Lock or
     * Unlock, then "App info" and "Uninstall". It opens at x, y (raw screen pixels) and moves
     * left or up when it would run past an edge. userSerial is the app's user (a serial number or
     * a UserHandle's text). flag1 is set by the home: its app info offers "Change app icon", the
     * others' "Hide app icon". The position, the other flags and the extra belong to the
     * callers' own tiles; this popup does not use them.
     */
    public static void showAppPopup(Activity activity, View anchor, int position, float x, float y,
                                    String packageName, String activityName, String userSerial,
                                    boolean flag1, boolean flag2, boolean flag3, Object extra) {
        if (activity == null || anchor == null || packageName == null) {
            return;
        }
        dismissPopup();
        showChangeIcon = flag1;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackground(createPopupBackground(activity));

        // The app's published shortcuts, when this launcher may read them.
        LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserHandle user = userFor(activity, userSerial);
        try {
            if (launcherApps != null && launcherApps.hasShortcutHostPermission()) {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                query.setPackage(packageName);
                query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
                List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, user);
                if (shortcuts != null) {
                    for (ShortcutInfo shortcut : shortcuts) {
                        View row = createActionTile(activity, launcherApps.getShortcutIconDrawable(shortcut, 0), R.string.app_shortcut, false, true);
                        CharSequence label = shortcut.getShortLabel();
                        if (label != null) {
                            ((TextView) row.findViewById(R.id.tile_title)).setText(label);
                        }
                        row.setOnClickListener(new ShortcutClickListener(launcherApps, shortcut, activity));
                        menu.addView(row);
                    }
                }
            }
        } catch (SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }

        if (app.home.HomeAppsFragment.rootLayout != null) {
            app.home.HomeAppsFragment home = androidx.fragment.app.FragmentManager.findFragment(app.home.HomeAppsFragment.rootLayout);
            home.packageName = packageName;
            // The menu's actions close their Dialog: here that closes this popup.
            android.app.Dialog popupDialog = new android.app.Dialog(activity) {
                @Override public void dismiss() {
                    dismissPopup();
                }
            };
            addTile(menu, activity, R.drawable.ic_add_shortcut_icon, R.string.pin_app, new app.home.AppMenuClickListener(home, popupDialog, 0));
            addTile(menu, activity, R.drawable.ic_hide_icon, R.string.hide_app_icon, new app.home.AppMenuClickListener(home, popupDialog, 1));
        }
        // A locked app opens only through the credential gate (AppLauncher); unlocking asks the
        // credential too (UnLockAppActivity).
        boolean locked = new HomePrefs(activity, 16).getList("APP_LOCKER").contains(packageName);
        addTile(menu, activity, locked ? R.drawable.ic_lock_open : android.R.drawable.ic_lock_lock, locked ? R.string.unlock_app : R.string.lock_app, v -> {
            dismissPopup();
            if (locked) {
                activity.startActivity(new Intent(activity, zennotec.launcher.orbitui.ui.activities.UnLockAppActivity.class).putExtra("package_name", packageName));
            } else {
                HomePrefs prefs = new HomePrefs(activity, 16);
                ArrayList<String> lockedApps = prefs.getList("APP_LOCKER");
                lockedApps.add(packageName);
                prefs.putList("APP_LOCKER", lockedApps);
            }
        });

        PopUpClickListener openInfo = new PopUpClickListener(activity, screenWidth, packageName, activityName, userSerial);
        // The pop-up closes as the app info opens, as the other tiles close it.
        addTile(menu, activity, android.R.drawable.ic_menu_info_details, R.string.app_info, v -> {
            dismissPopup();
            openInfo.onClick(v);
        });
        LinearLayout uninstall = (LinearLayout) createActionTile(activity, activity.getDrawable(android.R.drawable.ic_menu_delete), R.string.uninstall, false, true);
        uninstall.setOnClickListener(new ShortcutClickListener(uninstall, activity, packageName));
        menu.addView(uninstall);

        int popupWidth = (screenWidth * 50) / 100;
        menu.measure(View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = menu.getMeasuredHeight();
        if (x + popupWidth > screenWidth) {
            x -= popupWidth;
        }
        if (y + popupHeight > screenHeight) {
            y -= popupHeight;
        }
        popupWindow = new PopupWindow(menu, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, (int) Math.max(0, x), (int) Math.max(0, y));
    }

    private static void addTile(LinearLayout menu, Activity activity, int icon, int label, View.OnClickListener action) {
        View tile = createActionTile(activity, activity.getDrawable(icon), label, false, true);
        tile.setOnClickListener(action);
        menu.addView(tile);
    }

    /**
     * A tap on the home touch area: an open popup closes; otherwise an open settings panel
     * closes.
     */
    public static void handleClick() {
        if (popupWindow != null) {
            dismissPopup();
        } else if (LauncherSettingsUtils.settingsPanelShown) {
            HomeFragment.toggleSettingsPanel(false);
        }
    }

    /**
     * Long press on an app cell: the cell is dragged (its view is the drag's local state) and the
     * app popup opens at x, y. The arguments after the view are those of showAppPopup.
     */
    public static void startDrag(Activity activity, View view, int position, float x, float y,
                                 String packageName, String activityName, String userSerial,
                                 boolean flag1, boolean flag2, boolean flag3, Object extra) {
        if (activity == null || view == null) return;
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        view.startDragAndDrop(null, new AppDragShadow(view), view, 0);
        showAppPopup(activity, view, position, x, y, packageName, activityName, userSerial, flag1, flag2, flag3, extra);
    }

    /**
     * Pins the app to the home apps: it takes the first empty home slot, or a new one at the end,
     * as "TAG_APP//package//activity//user", and the home apps reload. An app already there is
     * left as it is.
     */
    public static void setAppPinned(Context context, String packageName) {
        if (context == null || packageName == null) return;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null || launch.getComponent() == null) return;
        String entry = "TAG_APP//" + packageName + "//" + launch.getComponent().getClassName() + "//" + Process.myUserHandle();
        HomePrefs prefs = new HomePrefs(context, 16);
        ArrayList<String> homeApps = prefs.getList("home_apps_list");
        for (String item : homeApps) {
            String[] parts = item.split("//");
            if (parts.length > 1 && parts[0].equals("TAG_APP") && parts[1].equals(packageName)) return;
        }
        int empty = homeApps.indexOf("tag_empty@tag_empty");
        if (empty >= 0) {
            homeApps.set(empty, entry);
        } else {
            homeApps.add(entry);
        }
        prefs.putList("home_apps_list", homeApps);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(context);
    }

    /** The user a popup's app belongs to: a serial number or a UserHandle's text, else this user. */
    static UserHandle userFor(Context context, String userSerial) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager != null && userSerial != null) {
            for (UserHandle handle : userManager.getUserProfiles()) {
                if (userSerial.equals(String.valueOf(userManager.getSerialNumberForUser(handle)))
                        || userSerial.equals(handle.toString())) {
                    return handle;
                }
            }
        }
        return Process.myUserHandle();
    }

    /** The dialog a popup action opened, or null; it is closed once the action is done. */
    public static android.app.Dialog dialog;

    /** The app info pop-up offers "Change app icon" when set, else "Hide app icon". */
    public static boolean showChangeIcon = true;

    /** Launcher shortcuts on the home screen carry a tag ending in "_shortcut" instead of a package. */
    public static boolean isShortcut(String launchTag) {
        return launchTag != null && launchTag.endsWith("_shortcut");
    }

    /** A thin line between two tiles of a pop-up. */
    public static View createDivider(Activity activity) {
        View divider = new View(activity);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(0x33FFFFFF);
        return divider;
    }

    /** The pop-up's tiles are built: the next pop-up starts from the default choice again. */
    public static void finishTiles() {
        showChangeIcon = true;
    }

    /** A drag has moved away from its press: the pending app popup is dropped. */
    public static void clearPressState() {
        dismissPopup();
    }
}
