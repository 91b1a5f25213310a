/*
 * Runs one deferred launcher action chosen by an integer code. The constructor stores a target
 * object and the code, and run switches on the code and casts the target to the type that branch
 * expects. Code 0 acts on a MainClickListener, 1 on a ListRemoveListener, and 2 and 3 on the icon
 * pack screen. Codes 4 to 17 work on a SettingsPage, reached either directly or through a settings
 * listener, and any other code dismisses a BottomWidgetListener callback. A code paired with the
 * wrong target type fails with ClassCastException only when run executes. The branches show
 * dialogs, start activities, or set static flags shared through LauncherSettingsUtils and
 * HomeFragment.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.IconPackCache;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.ContextCleanup;
import com.bumptech.glide.ContextTasks;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import app.home.HomeFragment;

import prefs.HomePrefs;

import java.util.ArrayList;
import java.util.Locale;

public final class ActionRunner implements Runnable {
    /**
     * Its runtime type must match what the selected branch of run casts it to, because nothing
     * checks the type before the cast.
     */
    public final Object target;
    /**
     * Picks the switch branch in run. It is final, so an instance repeats the same action each
     * time it runs.
     */
    public final int action;

    public ActionRunner(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        final Object object = target;

        switch (this.action) {
            case 0: {

                MainClickListener listener = (MainClickListener) object; {
                    // Passes the activity context to ContextCleanup.run first. The dialog is then
                    // dismissed only when it exists and is showing, so a null or already hidden
                    // dialog is skipped.
                    ContextCleanup.run(listener.activity.context);

                    if (listener.activity.dialog != null && listener.activity.dialog.isShowing())
                        listener.activity.dialog.dismiss();
                }
                break;
            }
            case 1: {
                final ListRemoveListener listener = (ListRemoveListener) object; {
                    // The listener's host must be a HiddenAppsActivity, and refreshList is called
                    // on it.
                    HiddenAppsActivity activity = (HiddenAppsActivity) listener.host;
                    activity.refreshList();
                }
                break;
            }
            case 2: {

                final IconPackClickListener listener = (IconPackClickListener) object; {
                    final IconPackActivity activity = listener.activity;
                    // Returns the preview card to scale 1 on both axes over 150 ms before the tint
                    // dialog opens.
                    activity.previewCard.animate().scaleX(1F).setDuration(150);
                    activity.previewCard.animate().scaleY(1F).setDuration(150);
                    final Dialog dialog = new Dialog(activity.owner);
                    /*Instantiate the xml file so we can call and get the views from it*/
                    dialog.setContentView(R.layout.items_dimmer_slider);

                    // Sizes the window with integer math to 90% of screen width and 80% of screen
                    // height. A 1080 by 2340 screen gives 972 by 1872 pixels.
                    dialog.getWindow().setLayout(((90 * activity.screenWidth) / 100), ((80 * activity.screenHeight) / 100));

                    ((LinearLayout) dialog.findViewById(R.id.holder)).setBackground(LauncherSettingsUtils.createCardBackground(activity.owner, 10, true));

                    final ShapeableImageView icon = dialog.findViewById(R.id.icon);

                    // Both sides of the icon come from the screen width, so it stays square. On a
                    // 1080 pixel wide screen it is 216 pixels, with 54 pixel margins on every
                    // side.
                    final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((20 * activity.screenWidth) / 100, (20 * activity.screenWidth) / 100);
                    p.setMargins((5 * activity.screenWidth) / 100, (5 * activity.screenWidth) / 100, (5 * activity.screenWidth) / 100, (5 * activity.screenWidth) / 100);

                    icon.setLayoutParams(p);

                    final GradientDrawable circle = new GradientDrawable();
                    circle.setColor(Color.parseColor("#80fbfbfb"));
                    // Puts a partly transparent light fill behind the preview icon.
                    icon.setBackground(circle);

                    final RadioGroup group = dialog.findViewById(R.id.grayscaleToggle);

                    final RadioButton yes = dialog.findViewById(R.id.yes);
                    final RadioButton no = dialog.findViewById(R.id.no);
                    final TextView redTitle = dialog.findViewById(R.id.redTitle);
                    final TextView greenTitle = dialog.findViewById(R.id.greenTitle);
                    final TextView blueTitle = dialog.findViewById(R.id.blueTitle);
                    final TextView dimTitle = dialog.findViewById(R.id.dimTitle);

                    redTitle.setTypeface(activity.typeface);
                    greenTitle.setTypeface(activity.typeface);
                    blueTitle.setTypeface(activity.typeface);
                    dimTitle.setTypeface(activity.typeface);
                    yes.setTypeface(activity.typeface);
                    no.setTypeface(activity.typeface);

                    final SeekBar redSeekBar = dialog.findViewById(R.id.red);
                    final SeekBar greenSeekBar = dialog.findViewById(R.id.green);
                    final SeekBar blueSeekBar = dialog.findViewById(R.id.blue);
                    final SeekBar dimSeekBar = dialog.findViewById(R.id.dim);

                    // Limits each of the four sliders to progress values from 0 to 90, and
                    // DimSeekListener receives values in that range.
                    redSeekBar.setMax(90);
                    greenSeekBar.setMax(90);
                    blueSeekBar.setMax(90);
                    dimSeekBar.setMax(90);

                    // The yes option is checked before the group listener is attached, so this
                    // initial state does not reach SettingsRadioListener2.
                    yes.setChecked(true);

                    final TextView done = dialog.findViewById(R.id.done);

                    done.setTypeface(activity.typeface);
                    done.setBackground(LauncherSettingsUtils.createTintedBackground(activity.owner));

                    // The done button is handled by DialogActionListener with code 2, which is
                    // given both the activity and this dialog.
                    done.setOnClickListener(
                            new DialogActionListener(activity, dialog, 2)
                    );

                    group.setOnCheckedChangeListener(new SettingsRadioListener2(activity, 0));

                    // Each slider gets its own DimSeekListener on the same icon, with indexes 0 to
                    // 3 in the order red, green, blue and dim.
                    redSeekBar.setOnSeekBarChangeListener(new DimSeekListener(activity, icon, 0));

                    greenSeekBar.setOnSeekBarChangeListener(new DimSeekListener(activity, icon, 1));

                    blueSeekBar.setOnSeekBarChangeListener(new DimSeekListener(activity, icon, 2));

                    dimSeekBar.setOnSeekBarChangeListener(new DimSeekListener(activity, icon, 3));

                    dialog.show();
                }
                break;
            }
            case 3: {
                final PopUpClickListener listener = (PopUpClickListener) object; {
                    // In this branch, userSerial holds the IconPackActivity, packageName the
                    // chosen item, context the open pack dialog, size the item position, and extra
                    // its row layout.
                    final IconPackActivity activity = (IconPackActivity) listener.userSerial;

                    // The branch does nothing when the activity has no owner.
                    if (activity.owner != null) {
                        final String item = listener.packageName;
                        // The get_more entry is matched ignoring case and opens a store search for
                        // icon packs instead of selecting a pack.
                        if (item.equalsIgnoreCase("get_more")) {
                            try {
                                final Uri marketUri = Uri.parse("market://search?q=icon pack free");
                                final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                // When no app handles the market scheme, the same search is opened
                                // through its web address.
                                final Uri marketUri = Uri.parse("https://play.google.com/store/apps/search?q=icon pack free");
                                final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                                activity.startActivity(intent);
                            }
                        } else {
                            final Dialog dialog = (Dialog) listener.context;
                            final int index = listener.size;

                            // Position 0 restores the default icons and skips the installation
                            // check that every other position needs.
                            if (index == 0) {
                                IconPackCache.clear();

                                final HomePrefs prefs = new HomePrefs(activity.owner, 16);
                                final String key = LauncherSettingsUtils.customIconsListKey;
                                // The key is removed and then written again as an empty list, so
                                // later reads find an empty list rather than a missing entry.
                                prefs.remove(key);
                                prefs.putList(key, new ArrayList<>());

                                LauncherSettingsUtils.setIconPack(activity.owner, "default_app");

                                activity.changed = true;
                                dialog.dismiss();

                                // selectedPack must hold default_app before refreshPreview runs,
                                // and applyIconPack receives the same value.
                                activity.selectedPack = "default_app";
                                activity.refreshPreview();
                                activity.applyIconPack(activity.selectedPack);
                            } else {
                                // Any other pack is applied only when LauncherSettingsUtils.isIconPackInstalled
                                // returns true. Otherwise the prime dialog is shown, and the
                                // current pack, the cache and the dialog are left as they are.
                                if (LauncherSettingsUtils.isIconPackInstalled(activity.owner)) {

                                    // The pack is saved before the icon cache is cleared, which is
                                    // the reverse of the default branch's order.
                                    LauncherSettingsUtils.setIconPack(activity.owner, item);

                                    IconPackCache.clear();

                                    final LinearLayout icon = (LinearLayout) listener.extra;
                                    // Clears the tapped row's background to transparent.
                                    icon.setBackgroundColor(Color.TRANSPARENT);

                                    activity.changed = true;

                                    activity.selectedPack = item;
                                    activity.refreshPreview();
                                    activity.applyIconPack(activity.selectedPack);

                                    // The dialog closes after the pack is applied here, while the
                                    // default branch closes it before refreshing the preview.
                                    dialog.dismiss();
                                } else {
                                    LauncherSettingsUtils.showPrimeDialog(activity);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    // Stays Unknown if the package lookup throws, and the exception is only
                    // printed.
                    String version = "Unknown";

                    try {
                        version = activity.activity.getPackageManager().getPackageInfo(activity.activity.getPackageName(), 0).versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Two blank lines come before the separator, followed by the manufacturer and
                    // model, the Android release and the app version. This leaves room for the
                    // user's text above the device details.
                    String emailBody = "\n\n--------------------------------\nPlease do not delete this section:\n" + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" + "Android Version: " + Build.VERSION.RELEASE + "\n" + "App Version: " + version;

                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this

                    // Recipient, subject and body are attached as extras to the mailto intent.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
                    
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Orbit Sci-Fi Launcher");
                    
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

                    try {
                        // The intent is wrapped in a chooser. If no activity can take it, the
                        // ActivityNotFoundException is caught and a short toast is shown instead.
                        activity.activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback via..."));
                        
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity.activity, "No email client installed.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 5: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    // Names and tags are parallel arrays matched by index, so index 1 pairs
                    // English with en and index 0 pairs System Default with an empty tag. The loop
                    // runs over languages.length, so tags must be at least as long as languages
                    // and kept in the same order.
                    final String[] languages = {"System Default", "English", "Espa\u00f1ol", "Euskara", "Fran\u00e7ais", "Italiano", "Deutsch", "Portugu\u00eas", "P\u0443\u0441\u0441\u043a\u0438\u0439", "T\u00fcrk\u00e7e", "\u0939\u093f\u0902\u0926\u0940", "\u4e2d\u6587 (Simplified)", "\u65e5\u672c\u8a9e", "\ud55c\uad6d\uc5b4", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "\u0641\u0627\u0631\u0633\u06cc", "\u05e2\u05d1\u05e8\u05d9\u05ea", "Ti\u1ebfng Vi\u1ec7t", "Bahasa Indonesia", "Polski", "Rom\u00e2n\u0103", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Magyar", "\u010ce\u0161tina", "Svenska"};

                    final String[] tags = {"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl", "ro", "el", "hu", "cs", "sv"};

                    ArrayList<ThemeItem> langList = new ArrayList<>();

                    // Locales chosen for the app, or an empty selection when following the system
                    final LocaleListCompat currentLocales;
                    // When a locale manager is supported, the choice is read back from the system.
                    // Without one, or when the manager cannot be obtained, the selection kept in
                    // AppCompatDelegate is used, or an empty one.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // The cast to LocaleManager happens only after the null check, so a
                        // missing service falls back to an empty selection.
                        final Object localeManager = activity.activity.getSystemService(Context.LOCALE_SERVICE);
                        if (localeManager != null) {
                            final LocaleList appLocales = ((android.app.LocaleManager) localeManager).getApplicationLocales();
                            currentLocales = LocaleListCompat.wrap(appLocales);
                        } else {
                            currentLocales = LocaleListCompat.getEmptyLocaleList();
                        }
                    } else {
                        final LocaleListCompat requested = AppCompatDelegate.getApplicationLocales();
                        currentLocales = requested != null ? requested : LocaleListCompat.getEmptyLocaleList();
                    }
                    // Only the first chosen locale is compared. For an app set to pt-BR,
                    // currentTag is pt-BR.
                    final String currentTag = currentLocales.isEmpty() ? "" : currentLocales.get(0).toLanguageTag();

                    for (int i = 0; i < languages.length; i++) {
                        boolean isSelected;

                        if (tags[i].isEmpty()) {
                            // The empty tag stands for System Default, which is marked only when
                            // no app locale is set.
                            isSelected = currentLocales.isEmpty();
                        } else {
                            // Other entries match by prefix. With currentTag pt-BR, the tag pt
                            // normalises through Locale.forLanguageTag to pt, and pt-BR starts
                            // with it, so Português is marked.
                            isSelected = !currentLocales.isEmpty() && currentTag.startsWith(Locale.forLanguageTag(tags[i]).toLanguageTag());
                        }

                        final ThemeItem languageItem = new ThemeItem();
                        languageItem.title = languages[i];
                        // packageName carries the language tag to LanguageAdapter, and title is
                        // the text shown.
                        languageItem.packageName = tags[i];
                        languageItem.selected = isSelected;
                        langList.add(languageItem);
                    }

                    // A full-screen dialog without a title bar holds the language list, and
                    // LanguageAdapter receives this dialog along with the items.
                    final Dialog dialog = new Dialog(activity.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);                    //Instantiate the xml file so we can call and get the views from it
                    dialog.setContentView(R.layout.items_popup_recycler);
                    final TextView title = dialog.findViewById(R.id.title);
                    title.setTypeface(LauncherSettingsUtils.getAppTypeface(activity.activity));

                    ((RelativeLayout) dialog.findViewById(R.id.holder)).setBackground(LauncherSettingsUtils.createCardBackground(activity.activity, (4 * activity.screenWidth) / 100, false));
                    RecyclerView rv = dialog.findViewById(R.id.list);
                    // The list is laid out vertically by a LinearLayoutManager before the adapter
                    // is set.
                    rv.setLayoutManager(new LinearLayoutManager(activity.activity));

                    final LanguageAdapter adapter = new LanguageAdapter(activity.activity, langList, dialog);
                    rv.setAdapter(adapter);
                    dialog.show();
                }
                break;
            }
            case 6: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    activity.startActivity(new Intent(activity.activity, PremiumThemesActivity.class));
                }
                break;
            }
            case 7: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    // Sends the local toggle_weather broadcast with force_home set to true, then
                    // opens MultiAppPickerActivity and finishes this settings page.
                    final Intent intent = new Intent("toggle_weather");
                    intent.putExtra("force_home", true);
                    LocalBroadcastManager.getInstance(activity.activity).sendBroadcast(intent);

                    activity.startActivity(new Intent(activity.activity, MultiAppPickerActivity.class));
                    activity.finish();
                }
                break;
            }
            case 8: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    // Marks settings as changed, sets defaultSoundIndex to 0 and clears
                    // HomeFragment.returningFromOtherScreen before closing the page. Case 9 does
                    // the same with index 8.
                    LauncherSettingsUtils.settingsChanged = true;
                    LauncherSettingsUtils.defaultSoundIndex = 0;
                    HomeFragment.returningFromOtherScreen = false;
                    activity.finish();
                }
                break;
            }
            case 9: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    LauncherSettingsUtils.settingsChanged = true;
                    LauncherSettingsUtils.defaultSoundIndex = 8;
                    HomeFragment.returningFromOtherScreen = false;
                    activity.finish();
                }
                break;
            }
            case 10: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    final Intent intent = new Intent(activity.activity, WallpaperContainerActivity.class);
                    // start_tab 0 opens WallpaperContainerActivity on its first tab, and case 11
                    // passes 1 instead.
                    intent.putExtra("start_tab", 0);
                    activity.startActivity(intent);
                }
                break;
            }
            case 11: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    final Intent intent = new Intent(activity.activity, WallpaperContainerActivity.class);
                    intent.putExtra("start_tab", 1);
                    activity.startActivity(intent);
                }
                break;
            }
            case 12: {

                // Here the target is the SettingsPage itself, not a listener that holds one.
                SettingsPage activity = (SettingsPage) object;
                activity.requestNotificationPermission();
                break;
            }
            case 13: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    activity.startActivity(new Intent(activity.activity, HiddenAppsActivity.class));
                }
                break;
            }
            case 14: {
                final SettingsClickListener2 listener = (SettingsClickListener2) object; {
                    final SettingsPage activity = listener.page;
                    // Opens the store listing for this app's package name with .prime appended.
                    LauncherSettingsUtils.openPlayStore(activity.activity, activity.activity.getPackageName() + ".prime");
                }
                break;
            }
            case 15: {

                SettingsClickListener2 listener = (SettingsClickListener2) object;
                final SettingsPage activity = listener.page;
                BottomSheetDialog dialog = new BottomSheetDialog(activity.activity);
                dialog.setContentView(R.layout.bottom_sheet_sound);
                // The sheet is shown before its views are looked up and styled.
                dialog.show();
                LinearLayout holder = dialog.findViewById(R.id.holder);
                holder.setBackground(LauncherSettingsUtils.createCardBackground(activity.activity, 0, false));
                TextView title = dialog.findViewById(R.id.dialog_sound_title);

                RadioGroup optionsGroup = dialog.findViewById(R.id.options);
                RadioButton optionA = dialog.findViewById(R.id.optionA);
                RadioButton optionB = dialog.findViewById(R.id.optionB);
                RadioButton optionC = dialog.findViewById(R.id.optionC);
                RadioButton optionD = dialog.findViewById(R.id.optionD);
                RadioButton optionE = dialog.findViewById(R.id.optionE);
                RadioButton optionF = dialog.findViewById(R.id.optionF);

                title.setTypeface(activity.typeface);
                optionF.setTypeface(activity.typeface);
                optionA.setTypeface(activity.typeface);
                optionB.setTypeface(activity.typeface);
                optionC.setTypeface(activity.typeface);
                optionD.setTypeface(activity.typeface);
                optionE.setTypeface(activity.typeface);

                // util_sound_effect defaults to 1 when nothing is saved, which checks optionB.
                int sound = MainActivity.getSharedPreferences(activity.activity).getInt("util_sound_effect", 1);

                // noSoundSentinel maps to optionF, the values 0 to 4 map to optionA through
                // optionE, and any other stored value falls back to optionA.
                if (sound == LauncherSettingsUtils.noSoundSentinel) {
                    optionF.setChecked(true);
                } else if (sound == 0) {
                    optionA.setChecked(true);
                } else if (sound == 1) {
                    optionB.setChecked(true);
                } else if (sound == 2) {
                    optionC.setChecked(true);
                } else if (sound == 3) {
                    optionD.setChecked(true);
                } else if (sound == 4) {
                    optionE.setChecked(true);
                } else {
                    optionA.setChecked(true);
                }

                // The listener is attached after the initial check, so restoring the saved choice
                // does not trigger SettingsRadioListener with code 1.
                optionsGroup.setOnCheckedChangeListener(new SettingsRadioListener(activity, 1));
                break;
            }
            case 16: {

                final SettingsOptionClickListener listener = (SettingsOptionClickListener) object;
                final SettingsPage activity = listener.page;
                BottomSheetDialog dialog = new BottomSheetDialog(activity.activity);
                dialog.setContentView(R.layout.bottom_sheet_time);
                dialog.show();

                LinearLayout holder = dialog.findViewById(R.id.root_sheet_time);
                TextView title = dialog.findViewById(R.id.dialog_time_title);
                RadioGroup toggleHolder = dialog.findViewById(R.id.toggleHolder);
                RadioButton toggle_1 = dialog.findViewById(R.id.optionA);
                RadioButton toggle_2 = dialog.findViewById(R.id.optionB);

                holder.setBackground(LauncherSettingsUtils.createCardBackground(activity.activity, 0, false));
                title.setTypeface(activity.typeface);
                toggle_1.setTypeface(activity.typeface);
                toggle_2.setTypeface(activity.typeface);

                // time_12_24 defaults to true, so with no saved value optionA is checked.
                boolean is12Hour = MainActivity.getSharedPreferences(activity.activity).getBoolean("time_12_24", true);

                if (is12Hour) {
                    toggle_1.setChecked(true);
                } else {
                    toggle_2.setChecked(true);
                }

                // This listener is also attached after the initial check. It receives code 1 and
                // this runner as its target.
                toggleHolder.setOnCheckedChangeListener(new SettingsRadioListener2(this, 1));
                break;
            }
            case 17: {
                final SettingsSwitchListener listener = (SettingsSwitchListener) object;
                // The switch listener's host must be a SettingsPage, and ContextTasks.start
                // receives that page's activity.
                final SettingsPage sp = (SettingsPage) listener.host;
                ContextTasks.start(sp.activity);
                break;
            }
            default: {
                // Every code not handled above ends here, so an unexpected code with any other
                // target type fails on this cast.
                final BottomWidgetListener listener = (BottomWidgetListener) object;
                listener.callback.dismiss();
                break;
            }
        }
    }

}
