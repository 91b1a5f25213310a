/*
 * Shows the packages of the APP_LOCKER list as rows in a flow layout. onCreate sets the
 * background, the insets listener, the typeface and the back button, then calls reloadApps.
 * reloadApps rebuilds every row from the stored list each time it runs. Each row holds the app's
 * icon, its label and an unlock button; that button's ListRemoveListener gets the same list, the
 * row's index and the row view.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.nex3z.flowlayout.FlowLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.ListRemoveListener;

import app.billing.DispatchAdapter;
import base.ActivityHost;
import prefs.HomePrefs;

import java.util.ArrayList;

/**
 * The app locker list: each package of APP_LOCKER as a row with its icon, label and an unlock
 * button (ListRemoveListener kind 1, which then asks reloadApps through ClearHighlightTask 2).
 */
public class LockedAppsActivity extends ActivityHost {
    public static final int DEFAULT_MODE = 0;
    public LockedAppsActivity hostActivity;
    /**
     * Every size below is a share of this pixel width, using integer maths: on a 1080-pixel screen
     * rows are 1069 wide, icons 162, the unlock button 108 and padding 21.
     */
    public int screenWidth;
    public FlowLayout flowLayout;
    public TextView emptyView;
    public Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        hostActivity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.activity_locked_apps);
        View root = findViewById(R.id.lockedAppsLayout);
        root.setBackground(LauncherSettingsUtils.createBackground(this, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(root, new DispatchAdapter(26));
        typeface = LauncherSettingsUtils.getTypeface(this);
        flowLayout = findViewById(R.id.lockedAppsFlowLayout);
        emptyView = findViewById(R.id.lockedAppsEmptyView);
        ((TextView) findViewById(R.id.lockedAppsTitle)).setTypeface(typeface);
        emptyView.setTypeface(typeface);
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        reloadApps();
    }

    public final void reloadApps() {
        // The list is read fresh from preferences on every call, so the rows match what is stored
        // at that moment.
        ArrayList<String> locked = new HomePrefs(this, 16).getList("APP_LOCKER");
        // Old rows are removed first, so calling reloadApps again rebuilds the list rather than
        // appending duplicates.
        flowLayout.removeAllViews();
        emptyView.setVisibility(locked.isEmpty() ? View.VISIBLE : View.GONE);
        PackageManager pm = getPackageManager();
        int pad = screenWidth * 2 / 100;
        for (int i = 0; i < locked.size(); i++) {
            String packageName = locked.get(i);
            RelativeLayout row = new RelativeLayout(this);
            row.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 99 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(pad, pad, pad, pad);

            ImageView icon = new ImageView(this);
            icon.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100));
            TextView label = new TextView(this);
            // -1 is the colour int 0xFFFFFFFF, opaque white.
            label.setTextColor(-1);
            label.setTypeface(typeface);
            // -2 is WRAP_CONTENT for both width and height.
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The 20% left margin puts the label to the right of the 15% icon, which sits at the
            // row's top-left because its params carry no rules.
            labelParams.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            label.setLayoutParams(labelParams);
            // The package name is shown first and replaced by the app label only if the lookup
            // succeeds, so a package that is no longer installed keeps its name and shows no icon.
            label.setText(packageName);
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                icon.setImageDrawable(pm.getApplicationIcon(info));
                label.setText(pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            ImageView unlock = new ImageView(this);
            RelativeLayout.LayoutParams unlockParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            unlockParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            unlockParams.addRule(RelativeLayout.CENTER_VERTICAL);
            unlock.setLayoutParams(unlockParams);
            unlock.setPadding(pad, pad, pad, pad);
            unlock.setImageResource(R.drawable.ic_lock_open);
            // i is this package's index in locked, the very list object the listener receives,
            // along with the row view.
            unlock.setOnClickListener(new ListRemoveListener(this, locked, i, row, 1));

            row.addView(icon);
            row.addView(label);
            row.addView(unlock);
            flowLayout.addView(row);
        }
    }
}
