/*
 * Routes clicks from many launcher screens through one View.OnClickListener: the action code fixed
 * at construction picks a branch, and that branch casts target and payload to the types it expects
 * before acting. Branches change settings and refresh the owning screen, return a pick to the
 * caller with RESULT_OK and finish, open other activities or dialogs, or start press and zoom
 * animations. Request codes 1001 and 2023 tie the launched activities and the permission request
 * back to the result handlers of their owners.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.ResultCallback;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.home.AppListAdapter3;
import app.home.AppWidgetAdapter;
import app.home.BottomWidgetFragment;
import app.home.ColorSchemeFragment;
import app.home.HomeAppItem;
import home.IconGlyph;
import app.home.LaunchClickListener;
import app.home.ListAdapter;
import app.home.WeatherFragment;
import app.home.WidgetDialogHolder;
import app.home.WidgetItem;
import app.home.WidgetPageFragment;
import app.norlato.MusicAppsTask;
import app.model.ShortcutItem;
import themelist.ThemeAdapter;
import tiles.TileAdapter;
import tiles.TileItem;
import tiles.TilePressEndAction;

/**
 * Each instance stays bound to one branch, since all three fields are final. The caller must pair
 * the action with a target and payload of the types that branch casts to; a wrong pairing fails
 * with ClassCastException only when the view is clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    /**
     * Arguments come in the order target, action, payload, which differs from the field order.
     */
    public ActionClickListener(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 17 have their own branches; every other value, including negatives, falls to
        // the news-article branch at the end.
        switch (this.action) {
            case 0:
                // The payload is the shape string and is matched with equals against the preset
                // list, so a string not in the list counts as a paid shape.
                IconPackActivity2 iconPackActivity2 = (IconPackActivity2) this.target;
                // As on the icon screen, only its first four shapes are free.
                if (!Arrays.asList(IconPackActivity.PRESET_SHAPES).subList(0, 4).contains(this.payload)
                        && !LauncherSettingsUtils.isPremium(iconPackActivity2.context)) {
                    // A non-premium user who picks a paid shape gets the upgrade dialog, and the
                    // stored shape stays unchanged.
                    LauncherSettingsUtils.showPrimeDialog(iconPackActivity2);
                    break;
                }
                // The shape is stored first, and the previews, shape selection and summary are
                // redrawn only after it is saved.
                LauncherSettingsUtils.setAdaptiveShapeString(iconPackActivity2.context, (String) this.payload);
                iconPackActivity2.loadPreviewIcons();
                iconPackActivity2.updateShapeSelection();
                iconPackActivity2.updateSummary();
                break;
            case 1:
                LanguageAdapter adapter = (LanguageAdapter) this.target;
                ThemeItem themeItem = (ThemeItem) this.payload;
                // The item's packageName field is parsed as language tags. An empty string selects
                // the empty locale list instead.
                LocaleListCompat locales = themeItem.packageName.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(themeItem.packageName);
                // Fails fast with NullPointerException if the factory returned null.
                Objects.requireNonNull(locales);
                // Apply the chosen app language through the system locale manager when available
                if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and later the platform LocaleManager stores the choice. A null
                    // service leaves the locale unchanged, but the dialog is still dismissed
                    // below.
                    Object localeManager = adapter.page.getSystemService(Context.LOCALE_SERVICE);
                    if (localeManager != null) {
                        ((android.app.LocaleManager) localeManager).setApplicationLocales(LocaleList.forLanguageTags(locales.toLanguageTags()));
                    }
                } else if (!locales.equals(AppCompatDelegate.getApplicationLocales())) {
                    // AppCompat keeps the choice and applies it to the open activities.
                    AppCompatDelegate.setApplicationLocales(locales);
                }
                adapter.dialog.dismiss();
                break;
            case 2:
                // Cases 2 and 3 do the same thing for two screens: close the payload dialog, then
                // finish the target activity.
                Activity editIconActivity = (EditIconActivity) this.target;
                ((Dialog) this.payload).dismiss();
                editIconActivity.finish();
                break;
            case 3:
                Activity showAllIcons = (ShowAllIcons) this.target;
                ((Dialog) this.payload).dismiss();
                showAllIcons.finish();
                break;
            case 4:
                ThemeAdapter themeAdapter = (ThemeAdapter) this.target;
                // The press animation runs even when no listener is attached, and in that case
                // nothing else happens.
                LauncherSettingsUtils.animatePress(view);
                final PremiumThemesActivity listener = themeAdapter.listener;
                if (listener != null) {
                    final OrbitServerTheme theme = (OrbitServerTheme) this.payload;
                    // The theme with id "default_theme" is applied at once by resetting to
                    // defaults. Any other theme opens its preview screen, with the theme object
                    // passed as the "extra_theme" extra.
                    if ("default_theme".equals(theme.getId())) {
                        ThemeManager.getInstance(listener.activity).resetToDefault(listener.activity);
                    } else {
                        Intent intent = new Intent(listener.activity, PremiumThemePreviewActivity.class);
                        intent.putExtra("extra_theme", theme);
                        listener.startActivity(intent);
                    }
                }
                break;
            case 5:
                final PremiumThemesActivity themesActivity = (PremiumThemesActivity) this.target;
                LauncherSettingsUtils.animatePress(view);
                // The selection is stored before the loop because each chip is compared against
                // it, and applyFilter runs only after every chip is restyled.
                themesActivity.selectedCategory = (String) this.payload;
                // Highlight the chip of the selected category and dim the others
                for (int i = 0; i < themesActivity.categoryViews.size(); i++) {
                    // categoryViews and categories are read by the same index, so they must be
                    // parallel lists; a categories list shorter than the views throws
                    // IndexOutOfBoundsException.
                    TextView textView = themesActivity.categoryViews.get(i);
                    if (themesActivity.categories.get(i).equals(themesActivity.selectedCategory)) {
                        textView.setBackground(themesActivity.createChipBackground());
                        // As an ARGB int, -1 is opaque white. The unselected colour below keeps
                        // the same white with partial alpha (0x88).
                        textView.setTextColor(-1);
                    } else {
                        textView.setBackground(themesActivity.getResources().getDrawable(R.drawable.chip_unselected_bg));
                        textView.setTextColor(-1996488705);
                    }
                }
                themesActivity.applyFilter();
                break;
            case 6:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.target;
                ShortcutPickerActivity shortcutPickerActivity = (ShortcutPickerActivity) multiTypeAdapter.owner;
                // The intent names the payload's exact package and activity. The created shortcut
                // comes back to the picker's result handler under request code 1001.
                Intent intent2 = new Intent("android.intent.action.CREATE_SHORTCUT");
                ShortcutItem shortcutItem = (ShortcutItem) this.payload;
                intent2.setClassName(shortcutItem.packageName, shortcutItem.activityName);
                try {
                    shortcutPickerActivity.startActivityForResult(intent2, 1001);
                    break;
                } catch (Exception unused) {
                    Toast.makeText(shortcutPickerActivity, "Could not open shortcut picker", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 7:
                TileAdapter tileAdapter = (TileAdapter) this.target;
                // The current scales are captured first so the tile shrinks relative to them and
                // the end action receives them. For example, a view at scale 1.0 animates to 0.85
                // over 80 ms.
                float scaleX = view.getScaleX();
                float scaleY = view.getScaleY();
                view.animate()
                        .scaleX(scaleX * 0.85f)
                        .scaleY(0.85f * scaleY)
                        .setDuration(80L)
                        .withEndAction(new TilePressEndAction(tileAdapter, view, scaleX, scaleY, (TileItem) this.payload))
                        .start();
                break;
            case 8:
                AppListAdapter3 appListAdapter3 = (AppListAdapter3) this.target;
                Intent intent3 = new Intent();
                AppListLoader appListLoader = (AppListLoader) this.payload;
                intent3.putExtra("package_name", appListLoader.packageName);
                intent3.putExtra("activity_name", appListLoader.className);
                intent3.putExtra("user_handle", appListLoader.userHandle);
                Activity appPickerActivity = (AppPickerActivity) appListAdapter3.pickerActivity;
                // The picked app goes back as three extras with RESULT_OK (-1), and the picker
                // finishes so the caller's result handler receives it.
                appPickerActivity.setResult(-1, intent3);
                appPickerActivity.finish();
                break;
            case 9:
                BottomWidgetFragment intentItemAdapter = (BottomWidgetFragment) this.target;
                // The sound plays before the payload intent is started from the fragment's stored
                // context.
                LauncherSettingsUtils.playUtilSound(intentItemAdapter.context);
                intentItemAdapter.context.startActivity((Intent) this.payload);
                break;
            case 10:
                ColorSchemeFragment colorSchemeFragment = (ColorSchemeFragment) this.target;
                // Removal waits for confirmation. Only the Yes button acts on the preset name in
                // the payload, through LaunchClickListener; Cancel has no listener and just closes
                // the dialog.
                new AlertDialog.Builder(colorSchemeFragment.context).setTitle(colorSchemeFragment.getString(R.string.remove)).setMessage(colorSchemeFragment.getString(R.string.remove_preset_message))
                        .setPositiveButton(colorSchemeFragment.getString(R.string.yes), new LaunchClickListener(colorSchemeFragment, (String) this.payload))
                        .setNegativeButton(colorSchemeFragment.getString(R.string.cancel), null).show();
                break;
            case 11:
                // The card zooms out over 200 ms, and only when that animation ends does
                // ResultCallback receive the target dialog.
                YoYo.with(Techniques.ZoomOut).duration(200L).onEnd(new ResultCallback((Dialog) this.target, 28)).playOn((CardView) this.payload);
                break;
            case 12:
                ListAdapter listAdapter = (ListAdapter) this.target;
                Activity iconPickerActivity = (IconPickerActivity) listAdapter.source;
                LauncherSettingsUtils.playUtilSound(iconPickerActivity);
                Intent intent4 = new Intent();
                IconGlyph glyph = (IconGlyph) this.payload;
                // The glyph's unicode, brand flag and name go back with RESULT_OK before the
                // picker finishes.
                intent4.putExtra("icon_unicode", glyph.unicode);
                intent4.putExtra("icon_is_brand", glyph.brand);
                intent4.putExtra("icon_name", glyph.name);
                iconPickerActivity.setResult(-1, intent4);
                iconPickerActivity.finish();
                break;
            case 13:
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                // A detached fragment has no context, so the click is ignored.
                if (weatherFragment.getContext() != null) {
                    // A check result of 0 is PERMISSION_GRANTED, and the city is then detected
                    // into the payload EditText. Otherwise the request result arrives in the
                    // fragment under code 1001.
                    if (ContextCompat.checkSelfPermission(weatherFragment.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        weatherFragment.detectLocation((EditText) this.payload);
                    } else {
                        weatherFragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                    }
                }
                break;
            case 14:
                WeatherFragment weatherFragment2 = (WeatherFragment) this.target;
                // isAdded is checked as well because getString throws IllegalStateException on a
                // fragment that is not attached.
                if (weatherFragment2.isAdded() && weatherFragment2.getContext() != null) {
                    // The city is re-read from saved settings, and then the payload image view is
                    // hidden.
                    weatherFragment2.updateCity(LauncherSettingsUtils.getWeatherCity(weatherFragment2.getContext()));
                    ((ImageView) this.payload).setVisibility(View.GONE);
                    Toast.makeText(weatherFragment2.getContext(), weatherFragment2.getString(R.string.location_weather_fetched), Toast.LENGTH_LONG).show();
                }
                break;
            case 15:
                WidgetItem widgetItem = (WidgetItem) this.payload;
                WidgetDialogHolder dialogHolder = ((AppWidgetAdapter) this.target).listener;
                WidgetPageFragment widgetPageFragment = dialogHolder.fragment;
                // Allocate a widget id and bind it, asking the user when binding is not yet allowed
                try {
                    // Unless both the shared host and the manager exist, no id is allocated and
                    // the dialog stays open.
                    if (MyApplication.widgetListener == null || MyApplication.appWidgetManager == null) {
                        Log.e("WidgetPage", "Widget host or manager is null, cannot add widget");
                    } else {
                        String label = widgetItem.label;
                        AppWidgetProviderInfo providerInfo = widgetItem.providerInfo;
                        // The "Unknown" fallbacks only feed the log lines below; binding uses
                        // providerInfo.provider directly.
                        if (label == null) {
                            label = "Unknown";
                        }
                        ComponentName componentName = providerInfo.provider;
                        String providerName = componentName != null ? componentName.toString() : "Unknown";
                        Log.d("WidgetPage", "=== Widget Selected ===");
                        Log.d("WidgetPage", "Widget Label: " + label);
                        Log.d("WidgetPage", "Widget Provider: " + providerName);
                        Log.d("WidgetPage", "Widget Dimensions: " + widgetItem.description);
                        StringBuilder builder = new StringBuilder("Package: ");
                        builder.append(providerInfo.provider != null ? providerInfo.provider.getPackageName() : "Unknown");
                        Log.d("WidgetPage", builder.toString());
                        int appWidgetId = MyApplication.widgetListener.allocateAppWidgetId();
                        Log.d("WidgetPage", "Allocated Widget ID: " + appWidgetId);
                        // Returns true only when this app may already bind to the provider.
                        // Otherwise the system bind screen has to ask the user.
                        boolean bindAppWidgetIdIfAllowed = MyApplication.appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, providerInfo.provider);
                        Log.d("WidgetPage", "Widget binding allowed: " + bindAppWidgetIdIfAllowed);
                        Dialog dialog = dialogHolder.dialog;
                        if (bindAppWidgetIdIfAllowed) {
                            Log.d("WidgetPage", "Widget bound successfully, proceeding to configure/add");
                            widgetPageFragment.configureOrAddWidget(appWidgetId, providerInfo);
                            dialog.dismiss();
                        } else {
                            Log.d("WidgetPage", "Widget requires user permission, requesting bind for widgetId: " + appWidgetId + " provider: " + providerInfo.provider);
                            Intent intent5 = new Intent("android.appwidget.action.APPWIDGET_BIND");
                            intent5.putExtra("appWidgetId", appWidgetId);
                            intent5.putExtra("appWidgetProvider", providerInfo.provider);
                            // The id is stored on the fragment before the bind screen starts, so
                            // it is at hand when the 2023 result returns. The dialog closes in
                            // both paths.
                            widgetPageFragment.pendingWidgetId = appWidgetId;
                            widgetPageFragment.startActivityForResult(intent5, 2023);
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the block, including from allocation or binding, is logged
                    // and shown as a toast, and the dialog is left open.
                    Log.e("WidgetPage", "Widget binding failed", e);
                    Toast.makeText(widgetPageFragment.context, "Unable to bind widget.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 16:
                // The adapter's owner here is the holder of the widget dialog that is already
                // open, and this branch swaps that dialog's content instead of opening a new one.
                WidgetDialogHolder widgetDialogHolder = (WidgetDialogHolder) ((MultiTypeAdapter) this.target).owner;
                WidgetPageFragment widgetPageFragment2 = widgetDialogHolder.fragment;
                Dialog dialog2 = widgetDialogHolder.dialog;
                RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(R.id.rv_apps_page);
                TextView textView2 = (TextView) dialog2.findViewById(R.id.titleTV);
                LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.alphabetBar);
                HomeAppItem homeAppItem = (HomeAppItem) this.payload;
                // For an app titled "Clock" the header becomes "CLOCK WIDGETS". The alphabet bar
                // is hidden because the list becomes a two-column grid of that app's widgets.
                textView2.setText(homeAppItem.title.toUpperCase() + " WIDGETS");
                linearLayout.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new GridLayoutManager(widgetPageFragment2.context, 2));
                // The new holder wraps the same fragment and dialog, so the new adapter's listener
                // reaches the same dialog that is already showing.
                recyclerView.setAdapter(new AppWidgetAdapter(widgetPageFragment2.context, homeAppItem.shortcuts, new WidgetDialogHolder(widgetPageFragment2, dialog2)));
                break;
            case 17:
                // The activity is reached through the task's target field, and it fills its own
                // recycler from the payload list.
                NorlaToActivity norlaToActivity = (NorlaToActivity) ((MusicAppsTask) this.target).target;
                norlaToActivity.populateApps(norlaToActivity.appsRecycler, (ArrayList) this.payload);
                break;
            default:
                // An article with a null link does nothing. Otherwise its link opens through
                // ACTION_VIEW, started from the news activity held as the adapter's data.
                ListAdapter newsAdapter = (ListAdapter) this.target;
                NewsArticle newsArticle = (NewsArticle) this.payload;
                if (newsArticle.getLink() != null) {
                    Intent intent6 = new Intent("android.intent.action.VIEW", Uri.parse(newsArticle.getLink()));
                    ((NewsActivity) newsAdapter.data).startActivity(intent6);
                }
                break;
        }
    }
}
