/*
 * Settings screen for notification badges, which depend on this app's MyNotificationService being
 * enabled as a notification listener in system settings. It reconciles two states: the system's
 * enabled_notification_listeners setting and the stored "on"/"off" toggle read and written through
 * LauncherSettingsUtils. Without listener access, onCreate and onResume keep the switch unchecked,
 * the permission card visible and the toggle off. When pendingSettingsReturn is set, the next
 * onResume re-checks access and, for premium users, turns badges on through
 * enableNotificationBadge.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import base.ActivityHost;

import com.bumptech.glide.ReloadBroadcasts;

import androidx.core.view.ViewCompat;

import insets.WindowInsetsListener;

import support.BadgeClickListener;

import toggles.NotificationSwitchListener;

public class UnreadNotificationBadge extends ActivityHost {

    public UnreadNotificationBadge activity;
    public RelativeLayout rootLayout;
    public TextView headerText, descriptionText, warningText, linkText, helpText;
    public TextView statusText, detailText, footerText, noteText;
    public Switch enableSwitch;
    public Button grantButton;
    public Typeface typeface;
    public CardView permissionCard;
    /**
     * Read once by onResume and reset there, so it affects only the single resume that follows.
     */
    public boolean pendingSettingsReturn = false;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));

        activity = this;
        typeface = LauncherSettingsUtils.getAppTypeface(this);
        // Initialize shared prefs
        getSharedPreferences("Mypref", MODE_PRIVATE);
        // The layout must be set before the findViewById calls below. Every lookup is
        // null-checked, so a layout without some of these views does not crash.
        setContentView(R.layout.activity_notification_settings);

        rootLayout = findViewById(R.id.root_layout);
        headerText = findViewById(R.id.header_text);
        enableSwitch = findViewById(R.id.enable_switch);
        permissionCard = findViewById(R.id.permission_card);
        grantButton = findViewById(R.id.grant_permission_btn);
        descriptionText = findViewById(R.id.description_text);
        warningText = findViewById(R.id.warning_text);
        linkText = findViewById(R.id.link_text);
        helpText = findViewById(R.id.help_text);
        statusText = findViewById(R.id.status_text);
        detailText = findViewById(R.id.detail_text);
        footerText = findViewById(R.id.footer_text);
        noteText = findViewById(R.id.note_text);

        if (rootLayout != null) {
            rootLayout.setBackground(LauncherSettingsUtils.createCardBackground(activity, 0, false));
            WindowInsetsListener insetsListener = new WindowInsetsListener(14);
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
        }

        if (headerText != null) headerText.setTypeface(typeface);
        if (descriptionText != null) descriptionText.setTypeface(typeface);
        if (warningText != null) warningText.setTypeface(typeface);
        if (linkText != null) linkText.setTypeface(typeface);
        if (helpText != null) helpText.setTypeface(typeface);
        if (statusText != null) statusText.setTypeface(typeface);
        if (detailText != null) detailText.setTypeface(typeface);
        if (footerText != null) footerText.setTypeface(typeface);
        if (noteText != null) noteText.setTypeface(typeface);
        if (grantButton != null) grantButton.setTypeface(typeface);

        // Initial state check
        boolean isEnabled = isNotificationListenerEnabled();
        if (isEnabled) {
            // Permission granted
            if (permissionCard != null) permissionCard.setVisibility(View.GONE);
            if (enableSwitch != null) {
                // Only set checked if toggle setting is ON
                if (LauncherSettingsUtils.getNotificationToggle(activity).equalsIgnoreCase("on")) {
                    enableSwitch.setChecked(true);
                } else {
                    enableSwitch.setChecked(false);
                }
            }
        } else {
            // Permission not granted
            if (permissionCard != null) permissionCard.setVisibility(View.VISIBLE);
            if (enableSwitch != null) enableSwitch.setChecked(false);
            // Also ensure toggle setting is OFF
            if (LauncherSettingsUtils.getNotificationToggle(activity).equalsIgnoreCase("on")) {
                // The stored toggle is brought back in line with the system, since badges cannot
                // work without listener access.
                LauncherSettingsUtils.setNotificationToggle(this, "off");
            }
        }

        // Back button
        ImageView backBtn = findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BadgeClickListener(this, 0));
        }

        // Grant permission button
        if (grantButton != null) {
            grantButton.setOnClickListener(new BadgeClickListener(this, 1));
        }

        // Enable switch
        if (enableSwitch != null) {
            // The listener is attached only after the initial setChecked calls above, so those
            // calls do not trigger it.
            enableSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, 2));
        }
    }

    /**
     * The system setting is a colon-separated list of flattened component names, and contains is a
     * substring check against this service's name. A missing setting counts as disabled.
     */
    public final boolean isNotificationListenerEnabled() {
        ComponentName cn = new ComponentName(this, MyNotificationService.class);
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Shows a toast, stores "on", starts the service only if it is not already running, then sends
     * three reloads so the home screen redraws with badges. A failure to start the service is
     * printed and ignored, and the toggle stays "on".
     */
    public final void enableNotificationBadge() {
        Toast.makeText(this, getString(R.string.notification_badges_enabled), Toast.LENGTH_SHORT).show();
        LauncherSettingsUtils.setNotificationToggle(this, "on");
        if (!LauncherSettingsUtils.isNotificationServiceRunning(this)) {
            try {
                startService(new Intent(this, MyNotificationService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ReloadBroadcasts.reloadHomeApps(activity);
        ReloadBroadcasts.reloadHomeIcons(activity);
        ReloadBroadcasts.reloadCategories(activity);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pendingSettingsReturn) {
            // The flag is cleared first so that later resumes take the normal path below.
            pendingSettingsReturn = false;
            if (isNotificationListenerEnabled()) {
                if (permissionCard != null) permissionCard.setVisibility(View.GONE);
                // A non-premium user who has granted access gets the card hidden but badges are
                // not enabled, and the switch is left unchanged.
                if (LauncherSettingsUtils.isPremium(activity)) {
                    enableNotificationBadge();
                    if (enableSwitch != null) enableSwitch.setChecked(true);
                }
            } else {
                if (permissionCard != null) permissionCard.setVisibility(View.VISIBLE);
            }
        } else {
            // Handles access revoked while the screen was away. Because the switch state actually
            // changes here, setChecked(false) also fires the switch listener, and the stored
            // toggle is then set to "off".
            boolean isEnabled = isNotificationListenerEnabled();
            if (!isEnabled) {
                if (permissionCard != null) permissionCard.setVisibility(View.VISIBLE);
                if (enableSwitch != null && enableSwitch.isChecked()) {
                    enableSwitch.setChecked(false);
                    LauncherSettingsUtils.setNotificationToggle(this, "off");
                }
            } else {
                if (permissionCard != null) permissionCard.setVisibility(View.GONE);
            }
        }
    }

}
