/*
 * Shows the hidden apps as rows in a flow layout, each row with the app's icon, its label and an
 * unlock icon. onCreate binds the views, reads the screen width and, when the keyguard is secure,
 * first asks the user to confirm the device credential. onActivityResult builds the list only if
 * that check succeeds and closes the screen otherwise. refreshList rebuilds every row from the
 * stored hidden list and sizes each part as a percentage of screenWidth, so that width must be set
 * before it runs. On back, three reload broadcasts are sent only when clearCacheOnBack is true.
 */
package zennotec.launcher.orbitui.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;

import app.billing.DispatchAdapter;
import base.ActivityHost;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class HiddenAppsActivity extends ActivityHost {

    public static final int DEFAULT_MODE = 0;
    /**
     * Shown only when the hidden list is empty; refreshList hides it at the start of each rebuild.
     */
    public TextView emptyView;
    public FlowLayout flowLayout;
    /**
     * Set to this in onCreate and used as the Context for every view built in refreshList.
     */
    public HiddenAppsActivity hostActivity;
    /**
     * Screen width in pixels; every row dimension is a percentage of it.
     */
    public int screenWidth;
    public TextView titleView;
    public Typeface typeface;
    /**
     * Matched in onActivityResult to pick out the credential-check result.
     */
    public final int requestCode = 122;
    /**
     * Starts false; when true, going back sends the drawer, home and category reloads.
     */
    public boolean clearCacheOnBack = false;

    /**
     * Clears the layout before adding rows, so calling it again replaces the list rather than
     * appending to it.
     */
    public final void refreshList() {
        emptyView.setVisibility(View.GONE);
        final ArrayList hiddenPackages = LauncherSettingsUtils.getHiddenAppsList(hostActivity);
        flowLayout.removeAllViews();
        // An empty list shows the empty view, and the loop below adds no rows.
        if (hiddenPackages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < hiddenPackages.size(); i++) {
            String packageName = (String) hiddenPackages.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(hostActivity);
            // Width is 99% of the screen and height wraps content; for example, a 1080px screen
            // gives 1069px after integer division.
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams((screenWidth * 99) / 100, -2));
            relativeLayout.setGravity(16);
            ImageView imageView = new ImageView(hostActivity);
            int i2 = screenWidth;
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((i2 * 15) / 100, (i2 * 15) / 100));
            // A package that cannot be found keeps an empty icon; the label lookup below then
            // falls back to "(unknown)".
            try {
                imageView.setImageDrawable(hostActivity.getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView textView = new TextView(hostActivity);
            textView.setTextColor(-1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(15);
            // The left margin of 20% clears the 15% icon; on a 1080px screen that is 216px against
            // an icon 162px wide.
            layoutParams.setMargins((screenWidth * 20) / 100, 0, 0, 0);
            textView.setTypeface(typeface);
            textView.setLayoutParams(layoutParams);
            String str = "(unknown)";
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e2) {
            }
            if (applicationInfo != null) {
                str = (String) packageManager.getApplicationLabel(applicationInfo);
            }
            textView.setText(str);
            ImageView imageView2 = new ImageView(hostActivity);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((screenWidth * 10) / 100, (screenWidth * 10) / 100);
            // Rules 21 and 15 place the unlock icon at the parent's end edge and centre it
            // vertically.
            layoutParams2.addRule(21);
            layoutParams2.addRule(15);
            layoutParams2.setMargins(0, 0, (screenWidth * 3) / 100, 0);
            imageView2.setLayoutParams(layoutParams2);
            int i3 = screenWidth;
            imageView2.setPadding((i3 * 2) / 100, (i3 * 2) / 100, (i3 * 2) / 100, (i3 * 2) / 100);
            imageView2.setImageResource(R.drawable.ic_lock_open);
            // The unlock icon's listener gets the list, this row's index and the row view, with
            // mode 0.
            imageView2.setOnClickListener(new ListRemoveListener(this, hiddenPackages, i, relativeLayout, 0));
            // Taps on the rest of the row go to a separate listener bound to this row's package
            // name.
            relativeLayout.setOnClickListener(new DialogActionListener(this, packageName));
            relativeLayout.addView(imageView);
            relativeLayout.addView(textView);
            relativeLayout.addView(imageView2);
            int i4 = screenWidth;
            relativeLayout.setPadding((i4 * 2) / 100, (i4 * 2) / 100, (i4 * 2) / 100, (i4 * 2) / 100);
            flowLayout.addView(relativeLayout);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == requestCode) {
            // -1 is RESULT_OK, so the list is built only after a confirmed credential; a cancel or
            // any other result closes the screen with nothing shown.
            if (i2 == -1) {
                refreshList();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the screen starts closing before the reloads are sent.
        super.onBackPressed();
        if (clearCacheOnBack) {
            com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(hostActivity);
            com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(hostActivity);
            com.bumptech.glide.ReloadBroadcasts.reloadCategories(hostActivity);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(-16777216);
        getWindow().setNavigationBarColor(-16777216);
        hostActivity = this;
        // Read before refreshList can run, since every row size is derived from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int i = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.activity_hidden_apps);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.hiddenAppsLayout);
        constraintLayout.setBackground(LauncherSettingsUtils.createBackground(hostActivity, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, new DispatchAdapter(21));
        typeface = LauncherSettingsUtils.getTypeface(hostActivity);
        flowLayout = (FlowLayout) findViewById(R.id.hiddenAppsFlowLayout);
        emptyView = (TextView) findViewById(R.id.hiddenAppsEmptyView);
        titleView = (TextView) findViewById(R.id.hiddenAppsTitle);
        emptyView.setVisibility(View.GONE);
        titleView.setTypeface(typeface);
        emptyView.setTypeface(typeface);
        ((ImageView) findViewById(R.id.backButton)).setOnClickListener(new DismissOrFinishClickListener(this, 1));
        // The hidden apps are listed only after the device credential is confirmed
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Without a secure keyguard there is no credential to confirm, so the list is built
        // straight away.
        if (keyguardManager.isKeyguardSecure()) {
            startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent("", ""), requestCode);
        } else {
            refreshList();
        }
    }
}
