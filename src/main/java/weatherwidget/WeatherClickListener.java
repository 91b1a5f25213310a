/*
 * One click listener class serves several views of the clock widget, and each instance is fixed to
 * one kind. Kinds 5 to 7 launch system screens through startSafely, kind 2 builds the city dialog
 * in code, and any kind not listed refreshes the weather for the saved city. Every click is
 * ignored while the fragment is not added or has no context.
 */
package weatherwidget;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import dialogs.AppListSettingsDialog;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.ActionClickListener;

/**
 * Taps on the top clock widget. 2 (weather panel) opens the city dialog, 3 and 4 (weekday, date)
 * the calendar, 5 (time) the clock app, 6 (memory) the apps list, 7 (battery) the battery usage
 * page, and 0 (humidity) refreshes the weather.
 */
public final class WeatherClickListener implements View.OnClickListener {
    public final WeatherClockFragment fragment;
    public final int kind;

    public WeatherClickListener(WeatherClockFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        WeatherClockFragment fragment = this.fragment;
        // Listeners can outlive the fragment's attachment, and every branch below needs its
        // context.
        if (!fragment.isAdded() || fragment.context == null) return;
        switch (this.kind) {
            case 2:
                showCityDialog();
                return;
            case 3:
            case 4:
                fragment.showCalendarPopup(view);
                return;
            case 5:
                startSafely(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
                return;
            case 6:
                startSafely(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                return;
            case 7:
                startSafely(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                return;
            // Kind 0 lands here, and so does any other kind not listed above.
            default:
                fragment.fetchWeather(fragment.context, LauncherSettingsUtils.getWeatherCity(fragment.context));
                return;
        }
    }

    /**
     * If startActivity throws, for example because no app handles the intent, the exception is
     * only printed and the tap does nothing.
     */
    private void startSafely(Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * City dialog: a typed city is saved and fetched (ActionClickListener default mode), the
     * refresh icon fetches the saved city (mode 5), and the locate button finds the city from the
     * device location, asking for the permission first (request 1001).
     */
    private void showCityDialog() {
        android.content.Context context = fragment.context;
        AppListSettingsDialog dialog = new AppListSettingsDialog(context);
        // All sizes derive from screenWidth. A width of 1080 gives a 108 px square refresh icon
        // and a 918 px wide dialog window.
        int width = fragment.screenWidth;
        LinearLayout card = ActionTileFactory.createDialogCard(context, width,
                context.getString(R.string.weather_city), fragment.typeface);
        EditText cityInput = new EditText(context);
        // The hint shows the saved city, so an empty field still tells the user which city is in
        // use.
        cityInput.setHint(LauncherSettingsUtils.getWeatherCity(context));
        cityInput.setTextColor(0xFFFFFFFF);
        cityInput.setSingleLine(true);
        // The input is kept on the fragment as shared state. Opening the dialog again replaces it
        // with the new dialog's field.
        fragment.cityInput = cityInput;
        card.addView(cityInput);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ImageView refresh = new ImageView(context);
        refresh.setImageResource(R.drawable.reload);
        refresh.setOnClickListener(new ActionClickListener(fragment, refresh, 5, false));
        row.addView(refresh, new LinearLayout.LayoutParams(width / 10, width / 10));
        Button locate = new Button(context);
        locate.setText(R.string.weather_locate);
        locate.setOnClickListener(v -> {
            // The dialog is dismissed before the permission check, so it does not stay open over
            // the system permission prompt or during the location lookup.
            dialog.dismiss();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                fragment.requestCityFromLocation();
            } else {
                // The result goes to the fragment's permission callback under code 1001; nothing
                // in this class retries the lookup.
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
            }
        });
        row.addView(locate);
        Button save = new Button(context);
        save.setText(R.string.save);
        // Save is given the dialog itself, while the refresh listener above is given its own icon
        // view.
        save.setOnClickListener(new ActionClickListener(fragment, dialog, 6, false));
        row.addView(save);
        card.addView(row);
        dialog.setContentView(card);
        // getWindow can be null. The window size is set after the content is set and before the
        // dialog is shown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (width * 0.85d), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
