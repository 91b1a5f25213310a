/*
 * Runs one deferred action on a target object, and kind chooses the action in run(). The kinds
 * cover launcher popups, settings intents, menu rebuilds, animations, connection callbacks and
 * dialog dismissal. Kinds 0 and 13 post this same runnable again: kind 0 every second, and kind 13
 * on each animation frame while scrolling lasts. The target's runtime type must match the kind, or
 * the cast in that case throws ClassCastException.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.impl.workers.ConstraintTrackingWorkers;

import java.io.IOException;

import app.holders.DispatchingTextWatcher;
import app.holders.PopupListView;

import app.home.ChangesCallback;
import app.home.HomeAppsFragment;
import app.home.HomePagerFragment;
import app.home.HomeTilesFragment;
import app.home.MenuClickListener;
import app.home.AllAppsFragment;

import app.dialer.ContactsFragment;

import zennotec.launcher.orbitui.ui.ListRemoveListener;
import zennotec.launcher.orbitui.ui.PopUpClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import android.view.Window;
import actionbar.ToolbarBar;
import api.ApiConnection;
import apimanager.ApiManager;
import api.SignInCoordinator;
import callbacks.MetadataForSubscription;
import clients.ApiClient;
import app.dialog.ColorPickerHolder;
import androidx.appcompat.view.menu.MenuBuilder;
import connectionstatus.StatusInfo;
import scroll.AutoScroller;
import scroll.ScrollRamp;
import tasks.BackgroundTask;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ClearHighlightTask implements Runnable {
    // Selects which deferred action run() performs on the target.
    public final int kind;
    /**
     * Its type depends on kind, for example a ClockTicksView for 0 or a TaskCompletionSource for
     * 18.
     */
    public final Object target;

    /**
     * The caller must pair kind with a target of the type that case casts to.
     */
    public ClearHighlightTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only holder is kept as the target, and kind is fixed at 22.
     */
    public ClearHighlightTask(ApiManager owner, ColorPickerHolder holder) {
        this.kind = 22;
        this.target = holder;
    }

    @Override
    public final void run() {
        // Only the tile loop of kind 24 uses this counter.
        int index = 0;
        switch (this.kind) {
            case 0:
                // Redraws the clock and posts itself again after 1000 ms, so the clock keeps
                // ticking until the callback is removed from tickHandler.
                ClockTicksView clockTicksView = (ClockTicksView) this.target;
                clockTicksView.invalidate();
                clockTicksView.tickHandler.postDelayed(this, 1000L);
                return;
            case 1:
                // Pauses the wallpaper video only if a player exists and is playing; otherwise
                // nothing happens.
                LiveWallpaperEngine liveWallpaperEngine = (LiveWallpaperEngine) this.target;
                MediaPlayer mediaPlayer = liveWallpaperEngine.player;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    liveWallpaperEngine.player.pause();
                    Log.d("LiveWallService", "Paused video after timeout");
                    return;
                }
                return;
            // Reloads the app list of the locked-apps screen that hosts the listener.
            case 2:
                ((LockedAppsActivity) ((ListRemoveListener) this.target).host).reloadApps();
                return;
            case 3:
                // A local broadcast reaches only receivers in this process that are registered for
                // "RELOAD_RECENT_FRAGMENT".
                PopUpClickListener popUpClickListener = ((AppMenuClickListener) this.target).item;
                Intent intent = new Intent("RELOAD_RECENT_FRAGMENT");
                LocalBroadcastManager.getInstance((Activity) popUpClickListener.context).sendBroadcast(intent);
                return;
            case 4:
                AppMenuClickListener appMenuClickListener = (AppMenuClickListener) this.target;
                // The dialog is dismissed before the app is put on the home.
                appMenuClickListener.dialog.dismiss();
                PopUpClickListener popUpClickListener2 = appMenuClickListener.item;
                ActionTileFactory.setAppPinned((Activity) popUpClickListener2.context, popUpClickListener2.packageName);
                return;
            case 5:
                ActionClickListener actionClickListener = (ActionClickListener) this.target;
                PopupWindow popupWindow = ActionTileFactory.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                try {
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The settings screen is given a "package:" URI naming the app.
                    intent2.setData(Uri.parse("package:" + ((String) actionClickListener.target)));
                    ((Activity) actionClickListener.host).startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the app-details screen, the general app-list settings
                    // screen opens instead.
                    Intent intent3 = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    ((Activity) actionClickListener.host).startActivity(intent3);
                    return;
                }
            case 6:
                // The row highlight is cleared (color 0 is transparent), then the popup closes and
                // the uninstall screen starts with the package in "package_name".
                ShortcutClickListener shortcutClickListener = (ShortcutClickListener) this.target;
                ((LinearLayout) shortcutClickListener.source).setBackgroundColor(0);
                ActionTileFactory.dismissPopup();
                Context launchContext = shortcutClickListener.activity;
                Intent intent4 = new Intent(launchContext, UninstallOtherAppsActivity.class);
                intent4.putExtra("package_name", (String) shortcutClickListener.payload);
                launchContext.startActivity(intent4);
                return;
            case 7:
                // Kinds 7 and 8 differ only in the flag passed to applyChoice: true for 7 and
                // false for 8.
                PopupItemListener itemListener = (PopupItemListener) this.target;
                PopupWindow popupWindow2 = ActionTileFactory.popupWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                ActionTileFactory.applyChoice(itemListener.item, true);
                return;
            case 8:
                PopupItemListener itemListener2 = (PopupItemListener) this.target;
                PopupWindow popupWindow3 = ActionTileFactory.popupWindow;
                if (popupWindow3 != null) {
                    popupWindow3.dismiss();
                }
                ActionTileFactory.applyChoice(itemListener2.item, false);
                return;
            case 9:
                AppTagClickListener tagClickListener = (AppTagClickListener) this.target;
                HomeSlotSelector shortcutCreator = (HomeSlotSelector) tagClickListener.host;
                Context context = shortcutCreator.context;
                // String concatenation turns the UserHandle into its toString text, and a null
                // extra becomes "null".
                String userTag = "" + ((UserHandle) tagClickListener.extra);
                int orientation = shortcutCreator.orientation;
                LauncherSettingsUtils.createShortcut(context, tagClickListener.packageName, tagClickListener.activityName, userTag, true, orientation);
                com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(shortcutCreator.context);
                Dialog dialog = ActionTileFactory.dialog;
                // The shared dialog is dismissed only if it exists and is showing.
                if (dialog != null && dialog.isShowing()) {
                    ActionTileFactory.dialog.dismiss();
                    return;
                }
                return;
            case 10:
                // The popup opens only while the fragment is attached to an activity, but the
                // long-press haptic runs either way.
                RecentAppsFragment recentAppsFragment = (RecentAppsFragment) this.target;
                if (recentAppsFragment.getActivity() != null) {
                    ActionTileFactory.showAppPopup(recentAppsFragment.getActivity(), RecentAppsFragment.headerLayout, RecentAppsFragment.itemCount, RecentAppsFragment.itemHeightRatio, RecentAppsFragment.itemWidthRatio, RecentAppsFragment.emptyText, RecentAppsFragment.pendingSearch, RecentAppsFragment.pendingQuery, false, false, false, null);
                }
                RecentAppsFragment.headerLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;
            case 11:
                com.bumptech.glide.RequestManager glideTarget = (com.bumptech.glide.RequestManager) this.target;
                // Registers the request manager as a listener of its own lifecycle.
                com.bumptech.glide.RequestManagerLifecycle.of(glideTarget).addListener(glideTarget);
                return;
            case 12:
                ToolbarBar toolbarBar = (ToolbarBar) this.target;
                // Rebuilds the toolbar menu for panel 0. The menu is left empty when either the
                // create step or the prepare step returns false.
                Window.Callback callback = toolbarBar.callback;
                Menu menu = toolbarBar.getMenu();
                // Menu updates are paused only when the menu is a MenuBuilder.
                MenuBuilder menuModel = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuModel != null) {
                    menuModel.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // Short-circuit evaluation means onPreparePanel is called only after
                    // onCreatePanelMenu returns true.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    // Dispatching restarts even if the callback throws, so the menu is not left
                    // with change notifications paused.
                    if (menuModel != null) {
                        menuModel.startDispatchingItemsChanged();
                    }
                }
            case 13:
                // Performs one frame of auto-scroll. It stops when not animating, when the
                // ramp-down after a stop has ended, or when shouldAnimate is false. Otherwise it
                // scrolls and posts itself for the next frame.
                AutoScroller autoScroller = (AutoScroller) this.target;
                if (!autoScroller.animating) {
                    return;
                }
                boolean needsReset = autoScroller.needsReset;
                ScrollRamp scrollRamp = autoScroller.scroller;
                // A reset restarts the ramp from now. A stopTime of -1 means no stop has been
                // requested.
                if (needsReset) {
                    autoScroller.needsReset = false;
                    long startTime = AnimationUtils.currentAnimationTimeMillis();
                    scrollRamp.startTime = startTime;
                    scrollRamp.stopTime = -1L;
                    scrollRamp.deltaTime = startTime;
                    scrollRamp.stopValue = 0.5f;
                }
                // Scrolling ends only when a stop has been requested (stopTime above 0) and
                // rampDownDuration has passed since it.
                if ((scrollRamp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollRamp.stopTime + scrollRamp.rampDownDuration) || !autoScroller.shouldAnimate()) {
                    autoScroller.animating = false;
                    return;
                }
                boolean needsCancel = autoScroller.needsCancel;
                View targetView = autoScroller.targetView;
                // One ACTION_CANCEL event (action 3) goes to the target view so it drops its own
                // touch handling. The event is recycled right after.
                if (needsCancel) {
                    autoScroller.needsCancel = false;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    targetView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                // A deltaTime of 0 means the ramp was never started; the reset step above sets it.
                if (scrollRamp.deltaTime == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                float value = scrollRamp.valueAt(currentTime);
                long elapsed = currentTime - scrollRamp.deltaTime;
                scrollRamp.deltaTime = currentTime;
                // The distance is 4v(1−v) × elapsed × targetVelocity. For example, v = 0.5 gives a
                // factor of 1, so 16 ms at velocity 0.5 scrolls 8 pixels. With v = 0.25 the factor
                // is 0.75, and the int cast drops any fraction.
                ListViewCompat.scrollListBy(autoScroller.list, (int) (((4.0f * value) + ((-4.0f * value) * value)) * elapsed * scrollRamp.targetVelocity));
                ViewCompat.postOnAnimation(targetView, this);
                return;
            case 14:
                // The pending hover task is cleared before the drawable state is refreshed.
                PopupListView popupListView = (PopupListView) this.target;
                popupListView.resolveHoverTask = null;
                popupListView.drawableStateChanged();
                return;
            // Opens the toolbar's overflow menu.
            case 15:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 16:
                // Settling has finished: the helper goes back to idle.
                ((ViewDragHelper) this.target).abort();
                return;
            case 17:
                // WorkManager's own step of a constraint-tracking job: it builds the delegate
                // worker named in the input data, fails the job when there is no delegate or no
                // spec, asks for a retry while the delegate's constraints are unmet, and otherwise
                // starts the delegate and passes its result on.
                ConstraintTrackingWorkers.setupAndRun((ConstraintTrackingWorker) this.target);
                return;
            case 18:
                // trySetException returns false if the task is already complete, so the warning is
                // logged only when the timeout completed it.
                IOException iOException = new IOException("TIMEOUT");
                if (((TaskCompletionSource) this.target).trySetException(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            // Resumes the API connection.
            case 19:
                ((ApiConnection) this.target).resume();
                return;
            case 20:
                MetadataForSubscription metadataForSubscription = (MetadataForSubscription) this.target;
                // The disconnect reason is the client's class name followed by the sign-out text.
                ApiClient client = ((ApiConnection) metadataForSubscription.connection).client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            // Passes a StatusInfo built with 4 to the sign-in callback.
            case 21:
                ((SignInCoordinator) this.target).callback.onResult(new StatusInfo(4));
                return;
            case 22:
                throw null;
            case 23:
                // The typeface and text watcher are set only while the contacts fragment is still
                // added; otherwise nothing happens.
                ContactsFragment contactsFragment = (ContactsFragment) ((BackgroundTask) this.target).callback;
                if (contactsFragment.isAdded()) {
                    ContactsFragment.searchBox.setTypeface(contactsFragment.typeface);
                    ContactsFragment.searchBox.addTextChangedListener(new DispatchingTextWatcher(contactsFragment, 4));
                    return;
                }
                return;
            case 24:
                // Each tile slides back to x = 0 over 300 ms, with an extra 80 ms delay per index.
                // Tile 0 starts at once and tile 3 after 240 ms. The panels and dividers fade in
                // after 1000 ms.
                while (index < HomeTilesFragment.tileContainer.getChildCount()) {
                    HomeTilesFragment.tileContainer.getChildAt(index).animate().translationX(0.0f).setDuration(300L).setStartDelay(index * 80);
                    index++;
                }
                ((HomeTilesFragment) this.target).contentPanel.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeTilesFragment.bottomDivider.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeTilesFragment.sideDivider.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeTilesFragment.sideDivider.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeTilesFragment.titleText.animate().translationX(0.0f).setDuration(500L).setStartDelay(1000L);
                return;
            case 25:
                // Unlike kind 10, both the haptic and the popup run only while the fragment has an
                // activity.
                AllAppsFragment searchPanelFragment = (AllAppsFragment) this.target;
                if (searchPanelFragment.getActivity() != null) {
                    AllAppsFragment.headerLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    ActionTileFactory.showAppPopup(searchPanelFragment.getActivity(), AllAppsFragment.headerLayout, AllAppsFragment.pendingIndex, AllAppsFragment.translationEnd, AllAppsFragment.translationStart, AllAppsFragment.pendingQuery, AllAppsFragment.pendingCategory, AllAppsFragment.lastQuery, false, false, false, null);
                    return;
                }
                return;
            case 26:
                Fragment fragment = ((MenuClickListener) this.target).host;
                // Acts only when the fragment is added and the fragment found is a
                // HomePagerFragment with a non-null pager. Otherwise nothing happens.
                if (fragment.isAdded()) {
                    // Looks up a sibling fragment by a fixed tag, then moves its pager to page 0
                    // with a smooth scroll.
                    Fragment switcherFragment = fragment.getParentFragmentManager().findFragmentByTag("android:switcher:2131297561:1");
                    if (switcherFragment instanceof HomePagerFragment) {
                        ViewPager2 viewPager2 = ((HomePagerFragment) switcherFragment).pager;
                        if (viewPager2 != null) {
                            viewPager2.setCurrentItem(0, true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 27:
                ChangesCallback changesCallback = (ChangesCallback) this.target;
                // Changes are applied before the content becomes visible.
                changesCallback.owner.applyChangesAll();
                changesCallback.owner.scrollView.setVisibility(View.VISIBLE);
                return;
            case 28:
                // A null target is tolerated here; the dialog is dismissed only while it is
                // showing.
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return;
                }
                return;
            // Any kind not listed above, such as 29 or a negative value, hides the apps layout of
            // a HomeAppsFragment.
            default:
                ((HomeAppsFragment) this.target).appsLayout.setVisibility(View.GONE);
                return;
        }
    }
}
