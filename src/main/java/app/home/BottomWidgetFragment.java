/*
 * Runs a home-screen bar of four configurable shortcut slots, a pick button and a pulsing corner
 * icon. Each slot's state is kept in shared preferences under a "bw2_app_N" prefix. On every
 * resume, refreshSlots reads those preferences, and loadAppSlot chooses a font glyph, an app icon
 * or a default glyph for each slot and wires its listeners. showPickerDialog opens a bottom sheet
 * whose options start an app picker or an icon picker for a result; onActivityResult writes the
 * choice back to preferences and refreshes the slots. The static instance and animator list let
 * other code start or stop the corner pulse, and the broadcast receiver is registered only between
 * onResume and onPause.
 */
package app.home;

import receivers.ReceiverHelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import icons.IconLoader;

import java.util.ArrayList;

public class BottomWidgetFragment extends Fragment {

    // Initialize an empty list to store animators.
    public static final ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Set in onCreateView to the latest fragment whose view was created. Cleared in onDestroyView.
     */
    public static BottomWidgetFragment instance;
    /**
     * Assigned in onAttach and null before that, which is why applyThemeStyle, refreshSlots and
     * onPause check it first.
     */
    public Context context;
    public ImageView app1Icon, app2Icon, app3Icon, app4Icon, pickButton, themeBackground, highlight, cornerIcon;
    /**
     * Registered in onResume for the "bottom_widget_apply_change" local broadcast and unregistered
     * in onPause.
     */
    public final ReceiverHelper receiver = new ReceiverHelper(this, 15);

    /**
     * With true, it needs a live instance that has a corner icon; otherwise it returns and leaves
     * the list untouched. It first calls itself with false, so earlier animators are cancelled and
     * the list ends up holding exactly the two new ones. With false, it cancels every stored
     * animator and eases the icon back to scale 1 and alpha 1 over 200 ms.
     */
    public static void setPulseAnimation(boolean enable) {
        if (enable) {
            BottomWidgetFragment fragment = instance;
            if (fragment == null || fragment.cornerIcon == null) return;
            setPulseAnimation(false); // reset before starting new
            ImageView icon = instance.cornerIcon;
            // The keyframes 1, 1.5, 1 with an infinite repeat make the icon swell to 1.5x and
            // shrink back every 600 ms until it is cancelled.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.5f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.5f, 1f);
            scaleX.setDuration(600);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.REVERSE);
            scaleY.setDuration(600);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.REVERSE);
            animators.add(scaleX);
            animators.add(scaleY);
            scaleX.start();
            scaleY.start();
        } else {
            // Stop all animations
            for (Animator anim : animators) {
                if (anim != null) anim.cancel();
            }
            // The list is cleared after cancelling, so it does not grow across calls and no
            // animator is cancelled twice.
            animators.clear();
            // Reset to normal scale
            if (instance != null && instance.cornerIcon != null) {
                instance.cornerIcon.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
            }
        }
    }
    /**
     * Every slot, the pick button and the corner icon get the same press-feedback touch listener.
     * A null click or long-click argument replaces any earlier listener with none.
     */
    public static void setClickListeners(View view, View.OnClickListener click, View.OnLongClickListener longClick) {
        view.setOnClickListener(click);
        view.setOnLongClickListener(longClick);
        view.setOnTouchListener(new IconTouchListener(0));
    }
    /**
     * A null rootView falls back to getView(). The method returns early if there is still no view
     * or the fragment is not attached. With a custom theme, it hands all styling to ThemeManager.
     * Otherwise it clears the search bar image, gives themeBackground a fresh rounded_view tinted
     * with theme colour 1, and makes the highlight visible.
     */
    public final void applyThemeStyle(View rootView) {
        if (rootView == null) rootView = getView();
        if (rootView == null || context == null) return;
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, rootView);
        } else {
            ImageView bg = rootView.findViewById(R.id.search_bar_bg);
            if (bg != null) bg.setImageDrawable(null);
            View themeBg = rootView.findViewById(R.id.themeBackground);
            if (themeBg != null) {
                // setBackgroundResource installs a new drawable, so the MULTIPLY tint below
                // applies to that drawable rather than to one left by a custom theme.
                themeBg.setBackgroundResource(R.drawable.rounded_view);
                if (themeBg.getBackground() != null) {
                    themeBg.getBackground().setColorFilter(LauncherSettingsUtils.getThemeColor1(context), PorterDuff.Mode.MULTIPLY);
                }
            }
            View highlight = rootView.findViewById(R.id.highlight);
            if (highlight != null) {
                highlight.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Maps slot 1 to 4 onto WidgetActionListener modes 4, 5, 1 and 2; for example, slot 3 gets
     * mode 1. Any other index returns null, which leaves the view with no click action.
     */
    public final View.OnClickListener createClickListener(int index) {
        if (index == 1) return new WidgetActionListener(this, 4);
        if (index == 2) return new WidgetActionListener(this, 5);
        if (index == 3) return new WidgetActionListener(this, 1);
        if (index == 4) return new WidgetActionListener(this, 2);
        return null;
    }
    /**
     * Used for slots with no usable saved app and no font icon. It tints the view white, shows the
     * slot's default glyph, attaches the default action from createClickListener and uses
     * long-click variant 1, where configured slots use variant 0. For an index outside 1 to 4, the
     * image is left as it was and the click action is null.
     */
    public final void setFallbackIcon(ImageView iconView, int index) {
        iconView.setColorFilter(Color.WHITE);
        View.OnClickListener action = createClickListener(index);

        // Dynamically assign icons
        int iconRes;
        if (index == 1) {
            iconRes = R.drawable.ic3_add_app;
        }
        else if (index == 2) {
            iconRes = R.drawable.ic3_add_browser;
        }
        else if (index == 3) {
            iconRes = R.drawable.ic3_add_call;
        }
        else if (index == 4) {
            iconRes = R.drawable.ic3_add_sms;
        }
        else {
            iconRes = 0;
        }

        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }

        setClickListeners(iconView, action, new SlotLongClickListener(this, index, 1));
    }
    /**
     * The font icon is checked before the saved package. The outcomes are: font plus package shows
     * the glyph and launches the app; font only shows the glyph with the default slot action;
     * package only shows a labelled app icon that launches the app; neither shows the fallback. A
     * package without a launch intent, or a PackageManager failure while loading its icon, also
     * ends in the fallback and returns early.
     */
    public final void loadAppSlot(ImageView iconView, String keyPrefix, SharedPreferences prefs, int index) {
        String type = prefs.getString(keyPrefix + "_icon_type", "app");
        View.OnClickListener action;
        boolean hasFontIcon = false;
        boolean tintWhite = true;

        // Step 1: Try loading font icon
        if ("font".equals(type)) {
            String unicode = prefs.getString(keyPrefix + "_icon_unicode", null);
            boolean isBrand = prefs.getBoolean(keyPrefix + "_icon_is_brand", false);

            // A "font" slot with no stored unicode leaves hasFontIcon false, so it is handled by
            // the package or fallback path instead.
            if (unicode != null) {
                Drawable iconDrawable = IconLoader.createFontIcon(context, unicode, isBrand, 100);
                iconView.setImageDrawable(iconDrawable);
                iconView.setColorFilter(null);
                hasFontIcon = true;
                tintWhite = false;
            }
        }

        // Step 2: Check the saved package; a saved app supplies the click action
        String savedPkg = prefs.getString(keyPrefix + "_pkg", null);
        if (savedPkg != null) {
            // Load the app icon unless a font icon was loaded above
            if (!hasFontIcon) {
                String savedCls = prefs.getString(keyPrefix + "_act", null);
                try {
                    PackageManager pm = context.getPackageManager();
                    // A saved package with no launch intent is treated as no longer launchable, so
                    // the slot reverts to its default glyph and action.
                    if (pm.getLaunchIntentForPackage(savedPkg) == null) {
                        setFallbackIcon(iconView, index); // Deleted App -> Fallback
                        return;
                    }
                    // Valid App: build a labelled dynamic icon
                    try {
                        Drawable original = pm.getApplicationIcon(savedPkg);
                        ApplicationInfo appInfo = pm.getApplicationInfo(savedPkg, 0);
                        CharSequence label = pm.getApplicationLabel(appInfo);
                        // A null or empty label becomes "?" so the labelled icon always has text
                        // to draw.
                        String labelStr = (label != null && label.length() > 0) ? label.toString() : "?";
                        Drawable dynamicIcon = IconLoader.createLabeledIcon(context, original, 48, -1, labelStr, 2.0f);
                        iconView.setImageDrawable(dynamicIcon);
                        iconView.setColorFilter(null); // Dynamic icons are pre-colored
                    } catch (Exception ex) {
                        // Fallback to the activity icon if anything fails
                        iconView.setImageDrawable(pm.getActivityIcon(new ComponentName(savedPkg, savedCls != null ? savedCls : "")));
                        iconView.setColorFilter(null);
                    }
                    tintWhite = false;
                } catch (Exception e) {
                    setFallbackIcon(iconView, index);
                    return;
                }
            }

            // Click Action for App
            try {
                // The launch intent is looked up again for the click action. A null intent or an
                // exception leaves the action null, so a tap does nothing while the long-click
                // listener still works.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(savedPkg);
                action = intent != null ? new ActionClickListener(this, 9, intent) : null;
            } catch (Exception e) {
                action = null;
            }

        } else {
            // No Package Saved
            if (!hasFontIcon) {
                setFallbackIcon(iconView, index);
                return;
            }

            // It has a Font Icon, so reuse the standard click action
            action = createClickListener(index);
        }

        // Tint white unless an icon was loaded above
        if (tintWhite) {
            iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            iconView.clearColorFilter();
        }

        // Configured slots use long-click variant 0, which differs from the fallback's variant 1.
        setClickListeners(iconView, action, new SlotLongClickListener(this, index, 0));
    }
    /**
     * Both sheet options pass the slot index to SlotClickListener: mode 0 opens the app picker and
     * mode 1 opens the icon picker. Each dismisses the sheet and starts its picker with request
     * code 100 + index or 110 + index, which onActivityResult decodes back to the slot.
     */
    public final void showPickerDialog(int index) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_2_picker_dialog, null);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            // Makes the sheet container transparent, so only the card background set on pickerRoot
            // below is visible.
            dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        }

        // ── Apply theme ──
        Typeface tf = LauncherSettingsUtils.getAppTypeface(context);
        LinearLayout rootLayout = view.findViewById(R.id.pickerRoot);
        TextView title = view.findViewById(R.id.pickerTitle);
        TextView appOption = view.findViewById(R.id.optionApp);
        TextView iconOption = view.findViewById(R.id.optionIcon);
        rootLayout.setBackground(LauncherSettingsUtils.createCardBackground(context, 0, false));

        // Apply Typeface
        title.setTypeface(tf);
        appOption.setTypeface(tf);
        iconOption.setTypeface(tf);

        // ── Click listeners ──
        appOption.setOnClickListener(new SlotClickListener(this, dialog, index, 0));
        iconOption.setOnClickListener(new SlotClickListener(this, dialog, index, 1));

        dialog.show();
    }
    /**
     * Does nothing until the fragment is attached. It re-reads all four slots on every call, so
     * any preference write followed by this call brings the whole bar up to date. The pick button
     * and corner icon get WidgetActionListener modes 0 and 3 and no long-click action.
     */
    public final void refreshSlots() {
        if (context == null) return;
        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        loadAppSlot(app1Icon, "bw2_app_1", prefs, 1);
        loadAppSlot(app2Icon, "bw2_app_2", prefs, 2);
        loadAppSlot(app3Icon, "bw2_app_3", prefs, 3);
        loadAppSlot(app4Icon, "bw2_app_4", prefs, 4);

        // Pick button listener
        setClickListeners(pickButton, new WidgetActionListener(this, 0), null);

        // Corner icon listener
        setClickListeners(cornerIcon, new WidgetActionListener(this, 3), null);
    }
    /**
     * Codes 101 to 104 store the chosen package and activity and reset the slot's icon type to
     * "app", replacing any font glyph. Codes 111 to 114 store a font glyph but leave the saved
     * package alone. For example, result 113 with a unicode sets bw2_app_3_icon_type to "font"; if
     * bw2_app_3_pkg is set, slot 3 then shows the glyph but still launches that app. Results that
     * are cancelled or have no data are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null &&
                (requestCode == 101 || requestCode == 102 || requestCode == 103 || requestCode == 104)) {
            String pkg = data.getStringExtra("package_name");
            String cls = data.getStringExtra("activity_name");
            // Determine target slot prefix based on request code
            String slotPrefix = null;
            if (requestCode == 101) slotPrefix = "bw2_app_1";
            else if (requestCode == 102) slotPrefix = "bw2_app_2";
            else if (requestCode == 103) slotPrefix = "bw2_app_3";
            else if (requestCode == 104) slotPrefix = "bw2_app_4";
            if (slotPrefix != null) {
                SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                prefs.edit()
                        .putString(slotPrefix + "_pkg", pkg)
                        .putString(slotPrefix + "_act", cls)
                        .putString(slotPrefix + "_icon_type", "app")
                        .apply();
                refreshSlots();
            }
        }
        // Handle Icon Picker (icons) - use request codes 111-114
        if (resultCode == Activity.RESULT_OK && data != null &&
                (requestCode == 111 || requestCode == 112 || requestCode == 113 || requestCode == 114)) {
            String unicode = data.getStringExtra("icon_unicode");
            boolean isBrand = data.getBooleanExtra("icon_is_brand", false);
            // Determine slot based on requestCode
            String iconSlotPrefix = null;
            if (requestCode == 111) iconSlotPrefix = "bw2_app_1";
            else if (requestCode == 112) iconSlotPrefix = "bw2_app_2";
            else if (requestCode == 113) iconSlotPrefix = "bw2_app_3";
            else if (requestCode == 114) iconSlotPrefix = "bw2_app_4";
            // An icon result without an "icon_unicode" extra changes nothing.
            if (iconSlotPrefix != null && unicode != null) {
                SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                prefs.edit()
                        .putString(iconSlotPrefix + "_icon_type", "font")
                        .putString(iconSlotPrefix + "_icon_unicode", unicode)
                        .putBoolean(iconSlotPrefix + "_icon_is_brand", isBrand)
                        .apply();
                refreshSlots();
            }
        }
    }
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for preference access, theme lookups and dialogs until the fragment is detached.
        this.context = context;
    }
    /**
     * Inflates the bar, caches its views, publishes this fragment as instance, and tints the
     * corner icon and pick button white. Under the default theme it tints the background with
     * colour 1 and the highlight with colour 3, then calls applyThemeStyle. In the default theme,
     * applyThemeStyle gives themeBackground a new drawable tinted with colour 1, while the
     * highlight keeps its colour 3 tint.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_bottom, container, false);

        app1Icon = view.findViewById(R.id.app1_icon);
        app2Icon = view.findViewById(R.id.app2_icon);
        app3Icon = view.findViewById(R.id.app3_icon);
        app4Icon = view.findViewById(R.id.app4_icon);

        pickButton = view.findViewById(R.id.pick_button);
        themeBackground = view.findViewById(R.id.themeBackground);
        highlight = view.findViewById(R.id.highlight);
        themeBackground = view.findViewById(R.id.themeBackground);
        highlight = view.findViewById(R.id.highlight);
        cornerIcon = view.findViewById(R.id.corner_icon);
        // From this point setPulseAnimation targets this fragment's corner icon, even if another
        // instance's view still exists.
        instance = this;

        // ── Apply theme colors ──
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (cornerIcon != null) {
            cornerIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        if (pickButton != null) {
            pickButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // If custom theme is NOT active, apply default theme colors
        if (!ThemeManager.getInstance(context).isCustomThemeActive()) {
            // Theme bg — color1
            if (themeBackground != null && themeBackground.getBackground() != null) {
                themeBackground.getBackground().setColorFilter(
                        LauncherSettingsUtils.getThemeColor1(context),
                        PorterDuff.Mode.MULTIPLY);
            }
            // Highlight — color3
            if (highlight != null && highlight.getBackground() != null) {
                highlight.getBackground().setColorFilter(
                        LauncherSettingsUtils.getThemeColor3(context),
                        PorterDuff.Mode.MULTIPLY);
            }
        }
        applyThemeStyle(view);
        return view;
    }
    /**
     * instance is cleared only if it still points here, so a newer fragment that already replaced
     * it stays published. The loop walks backwards so that removing by index does not skip the
     * entry after a removed one. Only animators targeting this view's corner icon are cancelled;
     * the rest stay in the shared list.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (instance == this) instance = null;
        // Drop any pulse still running on this view's corner icon.
        for (int i = animators.size() - 1; i >= 0; i--) {
            Animator anim = animators.get(i);
            if (anim instanceof ObjectAnimator && ((ObjectAnimator) anim).getTarget() == cornerIcon) {
                anim.cancel();
                animators.remove(i);
            }
        }
    }
    /**
     * Unregistration errors are swallowed, for example when the receiver was never registered
     * because context was null in onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (context != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }
    /**
     * Refreshes the slots before registering, and registration pairs with the unregister in
     * onPause, so the receiver is only active while the fragment is resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Load saved values whenever fragment resumes
        refreshSlots();
        if (context != null) LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bottom_widget_apply_change"));
    }
}
