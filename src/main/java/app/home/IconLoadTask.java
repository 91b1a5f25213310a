/*
 * Deferred icon load for one app entry. When run, it passes the package, activity, label, target
 * image view and user handle to LauncherSettingsUtils.loadAppIconInto. If the fragment is no
 * longer added or has no context by then, the task does nothing, so a late run cannot touch a
 * detached screen.
 */
package app.home;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

public final class IconLoadTask implements java.lang.Runnable {
    public final HomeAppsFragment fragment;
    public final java.lang.String packageName;
    public final java.lang.String activityName;
    public final java.lang.String label;
    public final com.google.android.material.imageview.ShapeableImageView iconView;
    public final android.os.UserHandle userHandle;

    public IconLoadTask(HomeAppsFragment homeAppsFragment, java.lang.String str, java.lang.String str2, java.lang.String str3, com.google.android.material.imageview.ShapeableImageView shapeableImageView, android.os.UserHandle userHandle) {
        this.fragment = homeAppsFragment;
        this.packageName = str;
        this.activityName = str2;
        this.label = str3;
        this.iconView = shapeableImageView;
        this.userHandle = userHandle;
    }

    @Override
    public final void run() {
        if (this.fragment.isAdded() && this.fragment.context != null) {
            LauncherSettingsUtils.loadAppIconInto(this.fragment.context, this.packageName, this.activityName, this.label, this.iconView, this.userHandle);
        }
    }
}
