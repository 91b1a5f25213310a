package zennotec.launcher.orbitui.ui;

import android.view.View;

import zennotec.launcher.orbitui.R;

import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperAdapter;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;

/**
 * Click handler of several screens, picked by mode; owner, view and extra are read as each mode
 * needs them.
 */
public final class DialogButtonHandler implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object view;
    public final Object extra;

    public DialogButtonHandler(Object owner, Object view, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 2: {
                // The accessibility dialog's grant button: once the note is ticked, the settings
                // page opens the accessibility settings and closes the dialog (DispatchTask 13).
                SettingsPage page = (SettingsPage) this.owner;
                if (!((android.widget.CheckBox) this.view).isChecked()) {
                    android.widget.Toast.makeText(page, page.getString(R.string.accessibility_confirm_note), android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                new app.background.DispatchTask(page, 13, this.extra).run();
                return;
            }
            case 3:
                // A live wallpaper card: open its preview.
                LiveWallpaperFragment.openPreview((LiveWallpaperAdapter) this.owner, (WallpaperItem) this.view,
                        (String) this.extra);
                return;
            case 12: {
                // The weather sheet's clear/restore button: a typed city is looked up and kept;
                // an empty field goes back to the device location. The sheet then closes.
                app.home.WeatherFragment fragment = (app.home.WeatherFragment) this.owner;
                android.widget.EditText cityInput = (android.widget.EditText) this.view;
                String city = cityInput.getText().toString().trim();
                if (city.isEmpty()) {
                    fragment.detectLocation(cityInput);
                } else {
                    fragment.updateCity(city);
                }
                ((android.app.Dialog) this.extra).dismiss();
                return;
            }
            case 13: {
                // A letter of the widget dialog's index bar: scroll to the first widget app whose
                // title starts with it.
                java.util.ArrayList items = (java.util.ArrayList) this.owner;
                String letter = (String) this.view;
                for (int i = 0; i < items.size(); i++) {
                    if (((app.home.HomeAppItem) items.get(i)).title.toUpperCase().startsWith(letter)) {
                        ((androidx.recyclerview.widget.LinearLayoutManager) ((androidx.recyclerview.widget.RecyclerView) this.extra)
                                .getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
                return;
            }
            case 11: {
                // A multi-pick row: toggle its "package|class" key and the check mark.
                app.home.AppListAdapter3 adapter = (app.home.AppListAdapter3) this.owner;
                java.util.HashSet<String> selected = ((zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity) adapter.pickerActivity).selectedApps;
                String key = (String) this.view;
                boolean checked = !selected.remove(key);
                if (checked) selected.add(key);
                ((app.home.MultiAppViewHolder) this.extra).checkIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
                return;
            }
            default:
                return;
        }
    }
}
