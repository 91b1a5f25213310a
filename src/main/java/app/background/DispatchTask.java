/*
 * Runs one of many small deferred jobs, picked by an integer kind fixed at construction, against a
 * target object and one argument that each branch casts to the types it expects. Callers build an
 * instance with a matching kind, target and argument and hand it to a handler, executor, view post
 * or thread. run() then does the work on whatever thread executes it, and a kind paired with the
 * wrong object types fails with ClassCastException. The branches cover startup scheduling,
 * one-shot value delivery, task completion, billing page setup, app list and category updates,
 * notification badges and counts, and the widget picker dialog. Several branches read and write
 * static state held by other classes, such as the all-apps list and the notification count and
 * broadcast time maps.
 */
package app.background;

import scheduling.DeliveryContext;
import scheduling.SchedulerHolder;

import reports.EventSender;

import components.PendingCollector;
import components.SingleProvider;

import providers.ValueListener;
import providers.ValueProvider;

import concurrent.ThreadConfig;
import concurrent.TaskCompletion;

import futures.ResultSink;

import tasks.TaskWrapper;

import androidx.core.content.res.ResourcesCompat;

import locales.LocaleHolder;

import events.Priority;

import app.actions.ActionRunnable;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingClient;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.FragmentClickListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.DialogButtonHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.AdLoadListener;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import app.home.AllAppsFragment;
import app.home.AppCardHolder;
import app.home.AppListAdapter2;
import app.home.AppViewHolder;
import app.home.BackKeyListener;
import app.home.HomeAppItem;
import app.home.HomeBroadcastReceiver;
import app.home.HomeAppsFragment;
import app.home.WidgetBackClickListener;
import app.home.WidgetDialogHolder;
import app.home.WidgetPageFragment;
import app.home.WidgetPageViewHolder;

import zennotec.launcher.orbitui.ui.AppEntry;
import launcher.home.AppGridAdapter;
import categories.AppsSectionAdapter;
import launcher.home.CategoryFragment;
import categories.CategoryPageAdapter;
import launcher.home.FragmentUpdateReceiver;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Runnable that performs one of several small tasks, chosen by {@code kind},
 * on the given target and argument.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(); every value outside 0 to 27, negative ones included, falls to
     * the notification-count branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on, cast to the type that branch expects, so it must agree
     * with kind.
     */
    public final Object target;
    /**
     * Second input for the branch, such as a context, dialog, list, provider or package name; the
     * icon pack branch does not read it.
     */
    public final Object arg;
    public DispatchTask(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    @Override
    public final void run() {
        // i serves as the visibility value in the billing branch and as the item index in the
        // package-removal branch, so both start from 0.
        int i = 0;
        int i2 = this.kind;
        Object obj = this.target;
        Object obj2 = this.arg;
        switch (i2) {
            case 0:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) obj;
                Context context = (Context) obj2;
                profileInstallerInitializer.getClass();
                // On API 28 and later an async handler is used, so its messages are not held back
                // by synchronization barriers on the main looper; earlier versions use a plain
                // main-looper handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // The delay is 5000 plus a random value from 0 to 999, so 5000 to 5999 ms.
                // StartupTask kind 0 then moves the profile write onto a background thread.
                handler.postDelayed(new StartupTask(context, 0), random.nextInt(Math.max(1000, 1)) + 5000);
                return;
            case 1:
                ((JobInfoSchedulerService) obj).jobFinished((JobParameters) obj2, false);
                return;
            case 2:
                SingleProvider singleProvider = (SingleProvider) obj;
                ValueProvider valueProvider = (ValueProvider) obj2;
                // Delivery may happen only once: a second call finds the value already set and
                // throws.
                if (singleProvider.value == SingleProvider.UNSET) {
                    ValueListener valueListener;
                    // The listener is taken and cleared under the lock, then notified after the
                    // lock is released, so the callback never runs while holding the provider's
                    // monitor.
                    synchronized (singleProvider) {
                        valueListener = singleProvider.listener;
                        singleProvider.listener = null;
                        singleProvider.value = valueProvider;
                    }
                    valueListener.onValueReady(valueProvider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 3:
                PendingCollector pendingCollector = (PendingCollector) obj;
                ValueProvider valueProvider2 = (ValueProvider) obj2;
                // Until results exists, providers are queued in pending. Once it exists, each new
                // provider is resolved at once with get() and its value appended.
                synchronized (pendingCollector) {
                    if (pendingCollector.results == null) {
                        pendingCollector.pending.add(valueProvider2);
                    } else {
                        pendingCollector.results.add(valueProvider2.get());
                    }
                }
                return;
            case 4:
                ThreadConfig threadConfig = (ThreadConfig) obj;
                Runnable runnable = (Runnable) obj2;
                // Applies the configured priority, and the StrictMode policy if one is set, to the
                // current thread before running the work. The branch is therefore meant to be the
                // body of a thread created with that config.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 5:
                Callable callable = (Callable) obj;
                // Any exception from call() is stored on the completion instead of propagating, so
                // a waiter sees either the value or that exception.
                ResultSink taskCompletion = (TaskCompletion) ((TaskWrapper) obj2).completion;
                try {
                    taskCompletion.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    taskCompletion.setException(e);
                    return;
                }
            case 6:
                ((ResourcesCompat.FontCallback) obj).onFontRetrieved((Typeface) obj2);
                return;
            case 7:
                EventSender eventSender = (EventSender) obj;
                CountDownLatch countDownLatch = (CountDownLatch) obj2;
                try {
                    // An SQLException while scheduling, or no transport runtime set up, is
                    // swallowed, so that failure still reaches countDown below.
                    DeliveryContext deliveryContext = ((DeliveryContext) eventSender.config.factory).withPriority(Priority.HIGHEST);
                    SchedulerHolder.get().dispatcher.schedule(deliveryContext, 1);
                } catch (SQLException | IllegalStateException unused) {
                }
                // The latch is counted down whether or not scheduling worked, so a thread waiting
                // on it is released in both cases.
                countDownLatch.countDown();
                return;
            case 8:
                // Hands the dialog to the activity's static showDialog helper.
                MainActivity.showDialog((MainActivity) obj, (Dialog) obj2);
                return;
            case 9:
                // Hands the preferences to the activity's static applyPreferences helper.
                MainActivity.applyPreferences((MainActivity) obj, (SharedPreferences) obj2);
                return;
            case 10:
                NewBillingPage newBillingPage = (NewBillingPage) obj;
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) obj2;
                int i3 = NewBillingPage.DEFAULT_MODE;
                // Stops when the page is finishing or destroyed, so no view of a dead activity is
                // touched.
                if (newBillingPage.isFinishing() || newBillingPage.isDestroyed()) {
                    return;
                }
                newBillingPage.subscriptionLoaded = true;
                // The remote flag controls both the footer's visibility and which products are
                // later queried.
                boolean z = remoteConfig.getBoolean("billing_show_subscription_option");
                newBillingPage.showSubscriptionOption = z;
                if (!z) {
                    // 8 is View.GONE. When the flag is true, i stays 0, which is View.VISIBLE.
                    i = 8;
                }
                newBillingPage.footerView.setVisibility(i);
                BillingManager billingManager = newBillingPage.billingClient;
                // Products are queried only when the billing manager is connected and its client
                // is ready. Otherwise this branch updates only the footer and the loaded flags.
                if (billingManager == null || !billingManager.connected) {
                    return;
                }
                BillingClient billingClient = (BillingClient) billingManager.billingClient;
                // subscriptionChecked makes the query happen at most once per page. It is set
                // before queryProducts, so a later run of this branch stops here.
                if (billingClient == null || !billingClient.isReady() || newBillingPage.subscriptionChecked) {
                    return;
                }
                newBillingPage.subscriptionChecked = true;
                newBillingPage.queryProducts(newBillingPage.showSubscriptionOption);
                return;
            case 11:
                ArrayList arrayList2 = (ArrayList) obj;
                Context context2 = (Context) obj2;
                try {
                    // The static list is created if missing and then refilled in place, so any
                    // holder of the same list reference sees the new contents.
                    if (AllAppsFragment.appItems == null) {
                        AllAppsFragment.appItems = new ArrayList();
                    }
                    AllAppsFragment.appItems.clear();
                    AllAppsFragment.appItems.addAll(arrayList2);
                    // The loading animation is hidden only when the content layout also exists.
                    if (!(AllAppsFragment.loadingAnimation == null || AllAppsFragment.contentLayout == null)) {
                        AllAppsFragment.loadingAnimation.setVisibility(View.GONE);
                    }
                    RecyclerView.Adapter recyclerAdapter = AllAppsFragment.adapter;
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    View view = AllAppsFragment.contentLayout;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    // Announces the new list with two local broadcasts, under the actions
                    // load_main_home and search_apps_update.
                    LocalBroadcastManager.getInstance(context2).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(context2).sendBroadcast(new Intent("search_apps_update"));
                    AppListLoader.reloadPending = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + arrayList2.size());
                } catch (Exception e2) {
                    Log.e("PInfo", "Error updating UI with loaded apps", e2);
                }
                // This write runs even when the UI update threw, so the first-launch flag is
                // cleared after every load attempt; apply() writes it asynchronously.
                context2.getSharedPreferences("Mypref", 0).edit().putBoolean("first_time_app_launch", false).apply();
                return;
            case 12:
                int i4 = SettingsPage.ZERO_VALUE;
                ((SettingsPage) obj).startActivity(new Intent(((SettingsPage) obj).activity, IconPackActivity2.class));
                return;
            case 13:
                SettingsPage settingsPage = (SettingsPage) obj;
                // The flag is set before the system accessibility settings open; then the given
                // dialog is dismissed.
                settingsPage.pendingAccessibilityEnable = true;
                settingsPage.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                ((Dialog) obj2).dismiss();
                return;
            case 14:
                TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
                try {
                    // blockingGetToken blocks until the token is available. Its value or its
                    // exception settles the task source.
                    taskSource.setResult(((FirebaseMessaging) obj).blockingGetToken());
                    return;
                } catch (Exception e3) {
                    taskSource.setException(e3);
                    return;
                }
            case 15:
                TaskCompletionSource taskSource2 = (TaskCompletionSource) obj2;
                try {
                    // Follows the token pattern: the value returned by a() or the exception it
                    // throws settles the task source.
                    taskSource2.setResult(((com.google.firebase.messaging.j_2) obj).a());
                    return;
                } catch (Exception e4) {
                    taskSource2.setException(e4);
                    return;
                }
            case 16:
                Runnable task = (Runnable) obj2;
                LocaleHolder localeHolder = (LocaleHolder) obj;
                localeHolder.getClass();
                // runNext is in a finally block, so the next queued item still runs when this task
                // throws; the exception then propagates to the caller.
                try {
                    task.run();
                } finally {
                    localeHolder.runNext();
                }
                return;
            case 17:
                // Hands the download failure to the activity's static showDownloadError helper.
                PremiumThemePreviewActivity.showDownloadError((PremiumThemePreviewActivity) obj, (Exception) obj2);
                return;
            case 18:
                ((VoiceAssistant) obj).responseText.setText((String) obj2);
                return;
            case 19:
                // Applies the default icon shape, using the context of the entry's holder.
                LauncherSettingsUtils.applyDefaultShape(((AppEntry) obj).holder.context, (ShapeableImageView) obj2);
                return;
            case 20:
                CategoryFragment categoryFragment = (CategoryFragment) obj;
                Dialog dialog = (Dialog) obj2;
                categoryFragment.getClass();
                // A failure while dismissing is ignored, so the reload and the toast still happen.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception unused2) {
                    }
                }
                // The reload starts before the toast. The toast is shown only while the fragment
                // is attached and has a context.
                categoryFragment.loadAppsAsync();
                Context context3 = categoryFragment.context;
                if (context3 != null && categoryFragment.isAdded()) {
                    Toast.makeText(context3, R.string.reset_completed, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 21:
                CategoryFragment categoryFragment2 = (CategoryFragment) obj;
                // Nothing happens when the fragment is detached or has no adapter.
                if (categoryFragment2.isAdded()) {
                    CategoryPageAdapter categoryPageAdapter = categoryFragment2.adapter;
                    if (categoryPageAdapter != null) {
                        categoryPageAdapter.sections = (ArrayList) obj2;
                        categoryPageAdapter.refresh();
                        categoryFragment2.adapter.refresh();
                        View view2 = categoryFragment2.adapter.container;
                        if (view2 != null) {
                            // ActionRunnable kind 21 is posted to the container, so it runs in a
                            // later message on the UI thread, after the new sections are set.
                            view2.post(new ActionRunnable(categoryFragment2.adapter, 21));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 22:
                // Removes the package from the category page: each section that contains it and
                // each item in the apps list with that package name. A null name changes nothing.
                CategoryPageAdapter categoryPageAdapter2 = ((FragmentUpdateReceiver) obj).fragment.adapter;
                String str = (String) obj2;
                if (str == null) {
                    categoryPageAdapter2.getClass();
                } else {
                    // A section is removed on its first matching app. The inner loop then breaks
                    // and the outer loop resumes at the same index.
                    for (int i5 = 0; i5 < categoryPageAdapter2.sections.size(); i5++) {
                        Iterator it = categoryPageAdapter2.sections.get(i5).apps.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                if (str.equals(((AppEntry) it.next()).packageName)) {
                                    categoryPageAdapter2.removeSection(i5);
                                    // The next section has moved into this index; look at it again.
                                    i5--;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // i still holds 0 here, so the item scan starts at the first item. For items
                    // A, B, A with A removed, index 0 goes, B moves to 0, the last A is then
                    // removed, and only B is left.
                    AppsSectionAdapter appsSectionAdapter = categoryPageAdapter2.appsAdapter;
                    if (appsSectionAdapter != null) {
                        while (i < appsSectionAdapter.items.size()) {
                            if (appsSectionAdapter.items.get(i).packageName.equals(str)) {
                                appsSectionAdapter.removeItem(i);
                                // The next item has moved into this index; look at it again.
                                i--;
                            }
                            i++;
                        }
                    }
                }
                return;
            case 23:
                LauncherSettingsUtils.applyDefaultShape(((AppListAdapter2) obj).context, ((AppViewHolder) obj2).iconView);
                return;
            case 24:
                HomeBroadcastReceiver homeBroadcastReceiver = (HomeBroadcastReceiver) obj;
                String str2 = (String) obj2;
                // The fragment comes from the receiver, but the layout searched is the one
                // returned by the static getAppsLayout. Nothing is done when that layout is null.
                HomeAppsFragment homeFragment = homeBroadcastReceiver.fragment;
                ViewGroup container2 = HomeAppsFragment.getAppsLayout();
                if (container2 == null) {
                    return;
                }
                int i6 = 0;
                while (true) {
                    if (i6 >= container2.getChildCount()) {
                        break;
                    }
                    View childAt = container2.getChildAt(i6);
                    // Only direct children tagged HOME_APPS_STILL_TAG are examined. Each one is
                    // checked both as an app cell itself and as a holder of grids of app cells.
                    if ("HOME_APPS_STILL_TAG".equals(childAt.getTag())) {
                        if (childAt instanceof RelativeLayout) {
                            String str3 = (String) childAt.getContentDescription();
                            // The outer cell match ignores case, while the nested grid cells below
                            // must match the package name exactly.
                            if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                TextView textView = (TextView) ((RelativeLayout) childAt).findViewWithTag("BADGE_VIEW");
                                if (textView != null) {
                                    // The badge is VISIBLE when the package has at least one
                                    // counted notification, and GONE otherwise.
                                    if (MyNotificationService.getNotificationCount(str2) > 0) {
                                        textView.setVisibility(View.VISIBLE);
                                    } else {
                                        textView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            if (childAt instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) childAt;
                                for (int i7 = 0; i7 < relativeLayout.getChildCount(); i7++) {
                                    View childAt2 = relativeLayout.getChildAt(i7);
                                    if (childAt2 instanceof GridLayout) {
                                        GridLayout gridLayout = (GridLayout) childAt2;
                                        for (int i8 = 0; i8 < gridLayout.getChildCount(); i8++) {
                                            View childAt3 = gridLayout.getChildAt(i8);
                                            if (childAt3 instanceof RelativeLayout) {
                                                RelativeLayout relativeLayout2 = (RelativeLayout) childAt3;
                                                if (str2.equals((String) relativeLayout2.getContentDescription())) {
                                                    TextView textView2 = (TextView) relativeLayout2.findViewWithTag("BADGE_VIEW");
                                                    if (textView2 != null) {
                                                        // 0 is View.VISIBLE and 8 is View.GONE, so the
                                                        // nested badges follow the same rule as the outer
                                                        // one.
                                                        textView2.setVisibility(MyNotificationService.getNotificationCount(str2) > 0 ? 0 : 8);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    i6++;
                }
                // The apps adapter is refreshed only while the fragment's loading dialog is
                // showing.
                if (homeFragment.appsAdapter != null && homeFragment.loadingDialog != null && homeFragment.loadingDialog.isShowing()) {
                    homeFragment.appsAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 25:
                AppGridAdapter appListAdapter = (AppGridAdapter) obj;
                AppCardHolder appCardHolder = (AppCardHolder) obj2;
                appListAdapter.getClass();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is not bound to an
                // item; then nothing is removed.
                int position = appCardHolder.getAdapterPosition();
                if (position != -1) {
                    appListAdapter.items.remove(position);
                    appListAdapter.notifyItemRemoved(position);
                    // Rebinds rows from the removed position onward so the shifted rows show their
                    // new positions; the count passed is the list's new size.
                    appListAdapter.notifyItemRangeChanged(position, appListAdapter.items.size());
                    return;
                }
                return;
            case 26:
                WidgetPageFragment widgetPageFragment = (WidgetPageFragment) obj;
                ArrayList arrayList3 = (ArrayList) obj2;
                widgetPageFragment.getClass();
                // An empty list only shows a toast, and no dialog is built.
                if (arrayList3.isEmpty()) {
                    Toast.makeText(widgetPageFragment.context, "No widgets found or failed to load.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Dialog dialog2 = new Dialog(widgetPageFragment.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog2.setContentView(R.layout.dialog_add_all_apps);
                LinearLayout linearLayout2 = (LinearLayout) dialog2.findViewById(R.id.alphabetBar);
                TextView textView3 = (TextView) dialog2.findViewById(R.id.titleTV);
                ImageView imageView = (ImageView) dialog2.findViewById(R.id.goBackIBTN);
                textView3.setTypeface(LauncherSettingsUtils.getAppTypeface(widgetPageFragment.context));
                textView3.setText(widgetPageFragment.getString(R.string.sub_menu_widget_page));
                imageView.setColorFilter(-1);
                ((RelativeLayout) dialog2.findViewById(R.id.topAppBar)).setBackgroundColor(-16777216);
                RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(R.id.rv_apps_page);
                // 1 is LinearLayoutManager.VERTICAL, not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(widgetPageFragment.context, 1, false));
                // The adapter's holder factory receives the fragment, the dialog and the same list
                // the adapter shows.
                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(widgetPageFragment.context, arrayList3, new WidgetDialogHolder(widgetPageFragment, dialog2, arrayList3));
                recyclerView.setAdapter(multiTypeAdapter);
                Context context4 = widgetPageFragment.context;
                linearLayout2.removeAllViews();
                // The alphabet bar holds one letter per distinct upper-cased first character of
                // the non-empty titles, in order of first appearance. For titles clock, Calendar
                // and battery it shows C, then B.
                ArrayList arrayList4 = new ArrayList();
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    String itemTitle = ((HomeAppItem) it2.next()).title;
                    if (itemTitle.isEmpty()) {
                        continue;
                    }
                    String upperCase = itemTitle.substring(0, 1).toUpperCase();
                    if (!arrayList4.contains(upperCase)) {
                        arrayList4.add(upperCase);
                    }
                }
                Typeface appTypeface = LauncherSettingsUtils.getAppTypeface(context4);
                Iterator it3 = arrayList4.iterator();
                while (it3.hasNext()) {
                    String str4 = (String) it3.next();
                    TextView textView4 = new TextView(context4);
                    textView4.setText(str4);
                    textView4.setTypeface(appTypeface);
                    textView4.setTextColor(-3355444);
                    textView4.setTextSize(10.0f);
                    textView4.setPadding(2, 3, 2, 3);
                    textView4.setGravity(17);
                    // Each letter gets a DialogButtonHandler of kind 13 holding the full list, its
                    // letter and the recycler view.
                    textView4.setOnClickListener(new DialogButtonHandler(arrayList3, str4, recyclerView, 13));
                    linearLayout2.addView(textView4);
                }
                // One listener serves both the back button and, through BackKeyListener, the
                // dialog's key events, so both exits share the same handling.
                WidgetBackClickListener widgetBackClickListener = new WidgetBackClickListener(widgetPageFragment, recyclerView, textView3, multiTypeAdapter, linearLayout2, dialog2);
                imageView.setOnClickListener(widgetBackClickListener);
                // The page's root layout is hidden while the dialog is on screen, and shown again
                // however it closes (a pick, the back button or the back key).
                widgetPageFragment.rootLayout.setVisibility(View.GONE);
                dialog2.setOnDismissListener(d -> widgetPageFragment.rootLayout.setVisibility(View.VISIBLE));
                dialog2.show();
                dialog2.setOnKeyListener(new BackKeyListener(widgetBackClickListener));
                // An interstitial ad is preloaded only for a user who is attached, not premium and
                // not ad-free, and only when no load is running and none is cached. loading is set
                // before the load, so repeated calls in the meantime skip it.
                if (widgetPageFragment.getActivity() != null && !LauncherSettingsUtils.isPremiumUser(widgetPageFragment.context)) {
                    Context context5 = widgetPageFragment.context;
                    if (!FragmentClickListener.isAdFree(context5) && !FragmentClickListener.loading && FragmentClickListener.interstitialAd == null) {
                        FragmentClickListener.loading = true;
                        InterstitialAd.load(context5, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new AdLoadListener());
                        return;
                    }
                    return;
                }
                return;
            case 27:
                MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) obj;
                WidgetPageViewHolder widgetPageViewHolder = (WidgetPageViewHolder) obj2;
                multiTypeAdapter2.getClass();
                int position2 = widgetPageViewHolder.getAdapterPosition();
                WidgetPageFragment widgetPageFragment2 = (WidgetPageFragment) multiTypeAdapter2.owner;
                // An unbound holder, or a position past the list's end, removes nothing. The row's
                // horizontal offset and alpha are reset and the whole list is redrawn.
                if (position2 == -1 || position2 >= widgetPageFragment2.widgetList.size()) {
                    View view3 = widgetPageViewHolder.container;
                    view3.setTranslationX(0.0f);
                    view3.setAlpha(1.0f);
                    widgetPageFragment2.adapter.notifyDataSetChanged();
                    return;
                }
                // The removal is saved under the key widget_page before the adapter is notified,
                // so the stored list matches what is shown.
                widgetPageFragment2.widgetList.remove(position2);
                widgetPageFragment2.prefs.saveList("widget_page", widgetPageFragment2.widgetList);
                widgetPageFragment2.adapter.notifyItemRemoved(position2);
                widgetPageFragment2.adapter.notifyItemRangeChanged(position2, widgetPageFragment2.widgetList.size());
                return;
            default:
                // Recounts the package's notifications and announces a change. An ongoing
                // notification neither starts a recount nor is counted.
                MyNotificationService myNotificationService = (MyNotificationService) obj;
                StatusBarNotification statusBarNotification = (StatusBarNotification) obj2;
                ConcurrentHashMap concurrentHashMap = MyNotificationService.notificationCounts;
                myNotificationService.getClass();
                String packageName = statusBarNotification.getPackageName();
                if (!statusBarNotification.isOngoing()) {
                    try {
                        int i9 = 0;
                        // The count is rebuilt from all active notifications rather than adjusted
                        // by one, so it reflects what is active now whatever was stored. For a
                        // package with two active non-ongoing notifications and one ongoing, the
                        // count is 2.
                        StatusBarNotification[] activeNotifications = myNotificationService.getActiveNotifications();
                        if (activeNotifications != null) {
                            for (StatusBarNotification statusBarNotification2 : activeNotifications) {
                                if (statusBarNotification2.getPackageName().equals(packageName) && !statusBarNotification2.isOngoing()) {
                                    i9++;
                                }
                            }
                        }
                        ConcurrentHashMap concurrentHashMap2 = MyNotificationService.notificationCounts;
                        Integer num = (Integer) concurrentHashMap2.get(packageName);
                        int intValue = num != null ? num.intValue() : 0;
                        // An unchanged count sends nothing. A zero count removes the key instead
                        // of storing it, so this branch never puts a zero in the map.
                        if (i9 != intValue) {
                            if (i9 > 0) {
                                concurrentHashMap2.put(packageName, Integer.valueOf(i9));
                            } else {
                                concurrentHashMap2.remove(packageName);
                            }
                            Log.d("MyNotificationService", "Notification Update: " + packageName + " Count: " + intValue + " -> " + i9);
                            ConcurrentHashMap concurrentHashMap3 = MyNotificationService.lastBroadcastTimes;
                            Long l = (Long) concurrentHashMap3.get(packageName);
                            long currentTimeMillis = System.currentTimeMillis();
                            // Defer the broadcast to the end of the 500 ms window if this package
                            // was updated less than 500 ms ago.
                            Intent intent2 = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                            intent2.putExtra("package_name", packageName);
                            if (l == null || currentTimeMillis - l.longValue() >= 500) {
                                LocalBroadcastManager.getInstance(myNotificationService.context).sendBroadcast(intent2);
                                // The timestamp moves only when a broadcast is sent at once, giving
                                // at most one immediate broadcast per package per 500 ms. For
                                // example, updates at 0, 300 and 600 ms broadcast at once at 0 and
                                // 600, and the one at 300 is sent at 500. The map still holds
                                // the latest count after a throttled update.
                                concurrentHashMap3.put(packageName, Long.valueOf(currentTimeMillis));
                                return;
                            }
                            Log.d("MyNotificationService", "Throttled broadcast for " + packageName + " (too frequent updates)");
                            // The delayed send waits for the rest of the window: last sent at 1000
                            // ms and now at 1300 ms gives a delay of 200 ms.
                            new Handler(Looper.getMainLooper()).postDelayed(() ->
                                    LocalBroadcastManager.getInstance(myNotificationService.context).sendBroadcast(intent2),
                                    500 - (currentTimeMillis - l.longValue()));
                            return;
                        }
                        Log.d("MyNotificationService", "Skipping broadcast for " + packageName + " (count unchanged: " + i9 + ")");
                        return;
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
