/*
 * Routes the TextWatcher callbacks of many text fields to behaviour chosen by the integer kind
 * given at construction, casting the shared target to the type that kind expects. Most of the work
 * happens in onTextChanged: it filters shortcuts, searchable items, contacts, picked apps or icons
 * by a case-insensitive label substring and refreshes the matching adapter, or it parses a colour
 * for a picker view. afterTextChanged does work only for kinds 1 and 9, refreshing a text input
 * layout or the search fragment's panels. For kind 9 both callbacks share the fragment's timer:
 * onTextChanged cancels the pending run before afterTextChanged schedules a new one for the same
 * edit.
 */
package app.holders;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchViewInternals;

import com.flask.colorpicker.ColorPickerView;
import app.dialer.ContactsFragment;
import app.home.AppListAdapter;
import app.home.AppListAdapter3;
import app.home.RefreshTask;
import app.home.SearchFragment;
import app.model.ShortcutItem;
import app.sorting.ItemComparator;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import launcher.home.SearchableItem;
import launcher.home.SearchableItemAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.TextInputLayoutInternals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * Text watcher whose behaviour is selected by {@code kind}; {@code target} is the
 * object the watched text belongs to.
 */
public final class DispatchingTextWatcher implements TextWatcher {
    /**
     * Chooses the branch in both callbacks. 0 is a SearchView, 1 a TextInputLayout, 2 a shortcut
     * picker, 3 a searchable-item adapter, 4 a contacts fragment, 5 an app picker, 6 an app list
     * adapter, 7 an icon picker, 8 a multi-app picker and 9 a search fragment; any other value is
     * a colour picker view.
     */
    public final int kind;
    /**
     * Each branch casts this without checking, so it must have the type its kind expects. A
     * mismatch throws ClassCastException on the first text change. Only in the colour branch does
     * the cast sit inside the try, where the exception is caught and printed.
     */
    public final Object target;

    public DispatchingTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void afterSearchViewText(Editable s) {
    }

    private final void afterShortcutSearchText(Editable s) {
    }

    private final void afterListFilterText(Editable s) {
    }

    private final void afterContactSearchText(Editable s) {
    }

    private final void afterAppPickerText(Editable s) {
    }

    private final void afterAppListText(Editable s) {
    }

    private final void afterIconSearchText(Editable s) {
    }

    private final void afterMultiAppPickerText(Editable s) {
    }

    private final void afterColorText(Editable s) {
    }

    private final void beforeSearchViewText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeInputLayoutText(int start, int count, int after, CharSequence cs) {
    }

    private final void onInputLayoutText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeShortcutSearchText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeListFilterText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeContactSearchText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeAppPickerText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeAppListText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeIconSearchText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeMultiAppPickerText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeSearchFragmentText(int start, int count, int after, CharSequence cs) {
    }

    private final void beforeColorText(int start, int count, int after, CharSequence cs) {
    }

    /**
     * Only kinds 1 and 9 act here, after the text has changed; every other kind returns at once.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        Editable editable = s;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                TextInputLayout textInputLayout = (TextInputLayout) target;
                // The label moves with the text (the layout's own restore flag is not reachable,
                // so it always animates).
                TextInputLayoutInternals.updateLabelState(textInputLayout, true);
                // The counter takes the full new length, not the size of the change, so a field
                // now holding "hello" reports 5 whether the last edit added or removed characters.
                if (textInputLayout.isCounterEnabled()) {
                    TextInputLayoutInternals.updateCounter(textInputLayout, editable.length());
                }
                // With no placeholder set, this step is skipped rather than setting null again.
                if (textInputLayout.getPlaceholderText() != null) {
                    // Setting the placeholder again shows or hides it for the new text.
                    textInputLayout.setPlaceholderText(textInputLayout.getPlaceholderText());
                }
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            case 9:
                // A non-empty query switches the fragment to its search panels, and an empty one
                // switches it back to the recent list.
                int length = editable.length();
                SearchFragment searchFragment = (SearchFragment) target;
                if (length > 0) {
                    Context context = searchFragment.context;
                    boolean settingsFlag = LauncherSettingsUtils.settingsFlag;
                    // The setting is read from shared preferences on every change and defaults to
                    // "yes" when unset. It is compared ignoring case, so "YES" also shows the
                    // suggestions panel, while any other value, such as "no", hides it.
                    String suggestionSetting = MainActivity.getSharedPreferences(context).getString("isSearchSugEnabled", "yes");
                    boolean suggestionsEnabled = suggestionSetting.equalsIgnoreCase("yes");
                    final SearchFragment searchFragment2 = searchFragment;
                    if (suggestionsEnabled) {
                        searchFragment2.suggestionsLayout.setVisibility(View.VISIBLE);
                    } else {
                        searchFragment2.suggestionsLayout.setVisibility(View.GONE);
                    }
                    // The title joins the search string, two spaces and the quoted query; typing
                    // cam ends it with "cam" in quotes.
                    searchFragment2.suggestionsTitle.setText(searchFragment2.getString(R.string.search) + "  \"" + editable.toString() + "\"");
                    searchFragment2.recentFragmentContainer.setVisibility(View.GONE);
                    // A new Timer is made on every non-empty change and stored on the fragment, so
                    // that the next keystroke's onTextChanged can find and cancel it.
                    searchFragment2.timer = new Timer();
                    DispatchingTextWatcher dispatchingTextWatcher = this;
                    // Refresh the results shortly after typing stops; onTextChanged cancels a pending run.
                    searchFragment2.timer.schedule(new RefreshTask(dispatchingTextWatcher), 150);
                    return;
                } else if (editable.length() == 0) {
                    SearchFragment searchFragment3 = searchFragment;
                    searchFragment3.recentFragmentContainer.setVisibility(View.VISIBLE);
                    searchFragment3.resultsContainer.setVisibility(View.GONE);
                    searchFragment3.noResultsLayout.setVisibility(View.GONE);
                    searchFragment3.suggestionsLayout.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * No kind acts before a change.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int kind = this.kind;
    }

    /**
     * Most kinds act here, so the results follow every insertion and deletion. s holds the whole
     * new text, not just the span that changed.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence charSequence = s;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                SearchView searchView = (SearchView) target;
                // The view reads its own text field, not the s argument, as the query: the submit
                // button shows for text, the voice button (when enabled and not iconified) for
                // none, then the close button and submit area follow and the query listener is
                // told the new text.
                SearchViewInternals.onTextChanged(searchView, charSequence);
                return;
            case 1:
                return;
            case 2:
                // Nothing is filtered until both the shortcut list and the adapter exist, so text
                // typed before they are ready changes nothing. Both sides are lowercased in the
                // default locale, so "Cam" matches "Camera". An empty query matches every label,
                // because every string contains the empty string.
                String shortcutQuery = charSequence.toString();
                ShortcutPickerActivity shortcutPickerActivity = (ShortcutPickerActivity) target;
                if (shortcutPickerActivity.shortcutItems != null && shortcutPickerActivity.appAdapter != null) {
                    ArrayList shortcutMatches = new ArrayList();
                    for (ShortcutItem shortcutItem : shortcutPickerActivity.shortcutItems) {
                        if (shortcutItem.label.toLowerCase().contains(shortcutQuery.toLowerCase())) {
                            shortcutMatches.add(shortcutItem);
                        }
                    }
                    MultiTypeAdapter multiTypeAdapter = shortcutPickerActivity.appAdapter;
                    // The adapter receives a new list instead of an edited one, so shortcutItems
                    // keeps every shortcut for the next query.
                    multiTypeAdapter.items = shortcutMatches;
                    multiTypeAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 3:
                String listQuery = charSequence.toString();
                SearchableItemAdapter searchableItemAdapter = (SearchableItemAdapter) target;
                // filteredItems is rebuilt from items on each change, so deleting characters
                // brings back entries that an earlier, longer query hid. An empty query copies all
                // items without testing them, and the query is lowercased once, outside the loop.
                searchableItemAdapter.filteredItems.clear();
                boolean listQueryEmpty = listQuery.isEmpty();
                if (!listQueryEmpty) {
                    String lowerCase = listQuery.toLowerCase();
                    for (SearchableItem searchableItem : searchableItemAdapter.items) {
                        if (searchableItem.label.toLowerCase().contains(lowerCase)) {
                            searchableItemAdapter.filteredItems.add(searchableItem);
                        }
                    }
                } else {
                    searchableItemAdapter.filteredItems.addAll(searchableItemAdapter.items);
                }
                searchableItemAdapter.notifyDataSetChanged();
                return;
            case 4:
                // The index bar shows only while the query is empty. The matching itself is left
                // to the adapter's Filter, which Android runs off the main thread and publishes
                // back on it, so the list updates shortly after this call returns.
                if (charSequence.length() == 0) {
                    ((ContactsFragment) target).contactsList.setIndexBarVisibility(true);
                } else {
                    ((ContactsFragment) target).contactsList.setIndexBarVisibility(false);
                }
                ((ContactsFragment) target).adapter.getFilter().filter(charSequence);
                return;
            case 5:
                // Filters the same way as the shortcut branch but over the picker's apps. It again
                // waits until both the apps and the adapter exist and gives the adapter a fresh
                // list.
                String appQuery = charSequence.toString();
                AppPickerActivity appPickerActivity = (AppPickerActivity) target;
                if (appPickerActivity.apps != null && appPickerActivity.adapter != null) {
                    ArrayList appMatches = new ArrayList();
                    for (AppListLoader app : appPickerActivity.apps) {
                        if (app.label.toLowerCase().contains(appQuery.toLowerCase())) {
                            appMatches.add(app);
                        }
                    }
                    AppListAdapter3 pickerAdapter = appPickerActivity.adapter;
                    pickerAdapter.items = appMatches;
                    pickerAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 6:
                String appListQuery = charSequence.toString();
                AppListAdapter appListAdapter = (AppListAdapter) target;
                // apps is the list shown and filteredApps is the source. Clearing apps first means
                // every change starts again from the full source.
                appListAdapter.apps.clear();
                boolean appListQueryEmpty = appListQuery.isEmpty();
                if (!appListQueryEmpty) {
                    for (AppListLoader app : (ArrayList<AppListLoader>) appListAdapter.filteredApps) {
                        if (app.label.toLowerCase().contains(appListQuery.toLowerCase())) {
                            appListAdapter.apps.add(app);
                        }
                    }
                } else {
                    appListAdapter.apps.addAll(appListAdapter.filteredApps);
                }
                // The results are sorted with the same comparator after every change, including
                // when all apps come back for an empty query, so the order does not depend on the
                // source order.
                Collections.sort(appListAdapter.apps, new ItemComparator(12));
                appListAdapter.notifyDataSetChanged();
                return;
            case 7:
                // The raw query is passed unchanged to the icon picker, which does its own
                // matching.
                String iconQuery = charSequence.toString();
                int iconPickerVersion = IconPickerActivity.version;
                ((IconPickerActivity) target).filterIcons(iconQuery);
                return;
            case 8:
                String multiAppQuery = charSequence.toString();
                // Uses the same null guards and case-insensitive substring match as the single app
                // picker, applied to this picker's apps and adapter.
                MultiAppPickerActivity multiAppPickerActivity = (MultiAppPickerActivity) target;
                if (multiAppPickerActivity.apps != null && multiAppPickerActivity.adapter != null) {
                    ArrayList multiAppMatches = new ArrayList();
                    for (AppListLoader app : multiAppPickerActivity.apps) {
                        if (app.label.toLowerCase().contains(multiAppQuery.toLowerCase())) {
                            multiAppMatches.add(app);
                        }
                    }
                    AppListAdapter3 multiAppAdapter = multiAppPickerActivity.adapter;
                    multiAppAdapter.items = multiAppMatches;
                    multiAppAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 9:
                // Cancelling the pending run here, before afterTextChanged schedules the next one,
                // is what makes the search refresh wait for a pause in typing. The timer is null
                // until the first non-empty query, and cancelling an already cancelled timer does
                // nothing.
                Timer timer = ((SearchFragment) target).timer;
                if (timer != null) {
                    timer.cancel();
                    return;
                }
                return;
            default:
                try {
                    // Text that Color.parseColor rejects, such as a partly typed "#12", throws
                    // IllegalArgumentException. The exception is caught and printed, so the picker
                    // keeps its colour until the text forms a full value such as "#ff0000" or a
                    // name such as "red".
                    int parseColor = Color.parseColor(charSequence.toString());
                    ((ColorPickerView) target).setColor(parseColor, false);
                    ColorPickerView colorPickerView = (ColorPickerView) target;
                    // Invalidating schedules a redraw, so the parsed colour appears without
                    // waiting for another layout pass.
                    colorPickerView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
