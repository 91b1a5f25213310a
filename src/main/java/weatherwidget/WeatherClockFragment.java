/*
 * Builds a home-screen panel that shows the clock, date, memory use, battery level and cached or
 * freshly loaded weather for a saved city. onAttach stores the context and screen size, and
 * onCreateView binds the views, applies typeface, theme and clock mode, then restores weather text
 * from preferences or starts a fetch. onResume posts a refresh task, registers two receivers and
 * recomputes the time, date, memory and battery arcs. It refetches weather when the saved city
 * changed or after repeated resumes, and onPause undoes the posting and registration. The text
 * views are static so the static updateDate and updateTime can refresh them, which works only
 * after onCreateView has assigned them.
 */
package weatherwidget;

import app.actions.ActionRunnable;

import tasks.BackgroundTask;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ArcSeekBar;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.ads.ce;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.holders.WeatherFetchCallback;

import app.home.DeferredActionRunnable;

import callbacks.CityFallbackCallback;

import weather.WeatherCallback;


public class WeatherClockFragment extends Fragment {

    public Context context;

    /**
     * Static view references are shared by every instance and stay null until onCreateView runs,
     * so the static helpers and fetchWeather check for null or rely on that order.
     */
    public static TextView timeText, amPmText, weekdayText, dateText, memoryText,
            humidityText, tempText, conditionText, cityText, highLowText, batteryText;
    public static ConstraintLayout rootLayout;
    public ImageView weatherIcon;

    public ArcSeekBar memoryArc, weatherArc;
    public static ArcSeekBar batteryArc;
    public LinearLayout headerPanel, mainPanel;
    public RelativeLayout containerLayout;
    public Typeface typeface;
    public int screenWidth, screenHeight;
    public static boolean use24Hour;
    public static Calendar calendar;
    public EditText cityInput;
    /**
     * Main-thread handler that delays refreshTask after each resume; onPause removes the same
     * runnable so no refresh outlives the visible fragment.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final DeferredActionRunnable refreshTask = new DeferredActionRunnable(this, 10);
    /**
     * animationSteps and animationDelay feed animateArc; animationDelay is also the delay before
     * the first arc update is posted.
     */
    public final int animationSteps = 20;
    public final int animationDelay = 20;
    public final int fadeSteps = 5;
    public TextView titleText;

    public final EventReceiver weatherReceiver = new EventReceiver(this, 0);
    public final EventReceiver topWidgetReceiver = new EventReceiver(this, 1);
    /**
     * Counts resumes where the shown city already matched the saved one; onResume forces a refetch
     * once it passes 10, i.e. on the 11th such resume, then resets it.
     */
    public int retryCount = 0;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Screen size in pixels is captured once here and later sizes the calendar popup and the
        // offsets applied in onResume.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weather_clock, container, false);

        rootLayout = v.findViewById(R.id.rootlayout);
        headerPanel = v.findViewById(R.id.header_panel);

        LinearLayout memoryPanel = v.findViewById(R.id.memory_card);
        LinearLayout weatherPanel = v.findViewById(R.id.weather_card);
        LinearLayout batteryPanel = v.findViewById(R.id.battery_card);
        mainPanel = v.findViewById(R.id.main_panel);
        timeText = v.findViewById(R.id.time_text);
        amPmText = v.findViewById(R.id.ampm_text);
        weekdayText = v.findViewById(R.id.weekday_text);
        dateText = v.findViewById(R.id.date_text);
        memoryText = v.findViewById(R.id.memory_text);
        humidityText = v.findViewById(R.id.humidity_text);
        batteryText = v.findViewById(R.id.battery_text);
        tempText = v.findViewById(R.id.temp_text);
        conditionText = v.findViewById(R.id.description_text);
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        conditionText.setMaxLines(1);
        cityText = v.findViewById(R.id.city_text);
        highLowText = v.findViewById(R.id.temp_minmax);
        weatherIcon = v.findViewById(R.id.icon_view);
        memoryArc = v.findViewById(R.id.card_memory_arc);
        weatherArc = v.findViewById(R.id.weather_humidity_arc);
        batteryArc = v.findViewById(R.id.battery_arc);

        // Styling and the clock option need every view above bound first, since applyStyle sets
        // the typeface on each text view and colours all three arcs.
        typeface = LauncherSettingsUtils.getAppTypeface(context);
        applyStyle();
        applyClockOption(context, LauncherSettingsUtils.getClockOption(context));

        if(ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, v);
        }

        updateDate();
        String c = LauncherSettingsUtils.getWeatherCity(context);
        cityText.setText(c);
        cityText.setMaxLines(1);
        cityText.setMaxEms(10);
        cityText.setEllipsize(TextUtils.TruncateAt.END);

        // The cached value holds temperature and min/max joined by "//"; the default "!" contains
        // no separator, so split gives one part and the else branch fetches fresh weather.
        String s = MainActivity.getSharedPreferences(context).getString("weather_temp_text", "!");
        String[] parts = s.split("//");

        if (parts.length > 1) {
            tempText.setText(parts[0]);
            highLowText.setText(parts[1]);
            conditionText.setText(LauncherSettingsUtils.getWeatherDescText(context));

            // Cached weather icon
            if (context != null && weatherIcon != null) {
                // Glide loads whatever string was cached under "weather_icon" into the icon view;
                // it is only attempted when the temperature cache was present.
                Glide.with(context)
                        .load(MainActivity.getSharedPreferences(context)
                                .getString("weather_icon", "!"))
                        .into(weatherIcon);
            }
        } else {
            tempText.setText("!");
            fetchWeather(context, LauncherSettingsUtils.getWeatherCity(context));
        }

        mainPanel.setOnClickListener(new WeatherClickListener(this, 2));
        weekdayText.setOnClickListener(new WeatherClickListener(this, 3));
        dateText.setOnClickListener(new WeatherClickListener(this, 4));
        timeText.setOnClickListener(new WeatherClickListener(this, 5));
        memoryText.setOnClickListener(new WeatherClickListener(this, 6));
        batteryText.setOnClickListener(new WeatherClickListener(this, 7));
        humidityText.setOnClickListener(new WeatherClickListener(this, 0));

        // Once applyCity has stored a city it sets "weather_city_fetch" to true, so this
        // background lookup runs only until a city has been applied.
        if(!MainActivity.getSharedPreferences(context).getBoolean("weather_city_fetch", false)) {
            BackgroundTask ex = new BackgroundTask(new WeatherFetchCallback(this), 1);
            ex.execute();
        }

        return v;
    }

    /**
     * Formats the full weekday name and a "dd, MMM" date from the current time, e.g. "Friday" and
     * "07, Mar"; it needs dateText and weekdayText to be bound already.
     */
    public static void updateDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String dayOfWeek = new SimpleDateFormat("EEEE").format(date.getTime());
        String dateDay = (String) DateFormat.format("dd", date);
        String dateMonth = (String) DateFormat.format("MMM", date);
        dateText.setText(dateDay+", "+dateMonth);
        weekdayText.setText(dayOfWeek);
    }

    /**
     * Reads the system memory figures and converts bytes to mebibytes by dividing by 1048576 (1024
     * × 1024), e.g. 8,589,934,592 bytes of total memory gives 8192.
     */
    public final long getMemoryMegabytes(boolean isFreeMem) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return isFreeMem ? (mi.availMem / 1048576L) : (mi.totalMem / 1048576L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The refresh task first runs half a second after resume; onPause cancels it if the
        // fragment leaves sooner.
        handler.postDelayed(refreshTask, 500);

        if(context != null) {
            IntentFilter if1 = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
            // The weather-update receiver is registered as not exported, so only broadcasts from
            // this app's process reach it; the second receiver listens on the local broadcast bus.
            context.registerReceiver(weatherReceiver, if1, Context.RECEIVER_NOT_EXPORTED);
            LocalBroadcastManager.getInstance(context).registerReceiver(topWidgetReceiver, new IntentFilter( "top_widget_apply_change"));
        }

        updateDate();
        updateTime(context);

        String savedCity = LauncherSettingsUtils.getWeatherCity(context);
        String currentUI = cityText.getText().toString();

        // A saved city that differs from the shown one, ignoring case and surrounding spaces, is
        // shown and fetched at once, and the retry counter restarts.
        if (savedCity != null && !savedCity.trim().equalsIgnoreCase(currentUI.trim())) {
            cityText.setText(savedCity);
            fetchWeather(context, savedCity);
            retryCount = 0;
        } else {
            retryCount++;
            if (retryCount > 10) {
                retryCount = 0;
                fetchWeather(context, LauncherSettingsUtils.getWeatherCity(context));
            }
        }

        // Memory
        if (memoryText != null) {
            long freeMB = getMemoryMegabytes(true);
            // Used memory is total minus available, and the percentage is computed in long
            // arithmetic before widening to double, so it is truncated: total 8000 MB and free
            // 3000 MB give used 5000 and 5000*100/8000 = 62.
            long usedMB = getMemoryMegabytes(false) - freeMB;
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            long totalRamMB = mi.totalMem / 1048576L;
            double percentUse = (totalRamMB > 0) ? ((usedMB * 100) / totalRamMB) : 0;
            memoryText.setText(getString(R.string.memory_text, getString(R.string.memory),
                    (int) percentUse, context.getString(R.string.used)));
            // The arc is set to the final value at once and then handed to animateArc, which posts
            // its own updates toward the same target.
            memoryArc.setProgress((int) percentUse);
            memoryText.setAllCaps(false);
            animateArc(memoryArc, (int) percentUse);
        }

        // Runs the action on a separate thread so this work does not block onResume on the main
        // thread.
        new Thread(new ActionRunnable(this, 26)).start();

        final android.os.BatteryManager bm = (android.os.BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY reports the remaining charge as a percentage, which feeds both
        // the arc and the level text.
        int level = bm.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
        batteryArc.setProgress(level);
        animateArc(batteryArc, level);

        if(context != null) {
            String format = context.getString(R.string.bt_level, context.getString(R.string.level), level);
            batteryText.setText(format);
        }

        // The empty-string check keeps substring(0, 1) from throwing on a blank city; otherwise
        // only the first character is upper-cased in the default locale.
        if(!cityText.getText().toString().equalsIgnoreCase("")) {
            String capitalized = cityText.getText().toString().substring(0, 1).toUpperCase(Locale.getDefault())
                    + cityText.getText().toString().substring(1);
            cityText.setText(capitalized);
        }

        // When "is_weather_showing" is set, the main panel is hidden and the header shifted down
        // by 3% of the screen height, e.g. 60 px on a 2000 px screen, while weekday and date move
        // 80% of that (48 px) and tilt 25 degrees in opposite directions.
        if(MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing", false)) {
            if (mainPanel != null) mainPanel.setAlpha(0f);
            float translationY = screenHeight * 0.03f;
            if (headerPanel != null) headerPanel.setTranslationY(translationY);
            if (weekdayText != null) {
                weekdayText.setTranslationY(translationY * 0.8f);
                weekdayText.setTranslationX(-50);
                weekdayText.setRotation(-25);
            }
            if (dateText != null) {
                dateText.setTranslationY(translationY * 0.8f);
                dateText.setTranslationX(50);
                dateText.setRotation(25);
            }
        }
    }

    public final void animateArc(ArcSeekBar arc, int targetProgress) {
        int steps = animationSteps;
        int delay = animationDelay;
        int progressStep = 100 / (steps / delay);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Schedules the first arc step on a fresh main-looper handler after animationDelay
        // milliseconds, passing the target and the handler so later steps can be reposted.
        handler.postDelayed(new ce(this, targetProgress, arc, handler), delay);
    }

    public final void fetchWeather(Context context, String city) {
        // Returns without fetching before onCreateView has bound tempText or when no context is
        // available, so early calls are silently dropped.
        if(tempText == null) return;
        if(context == null) return;
        AppLauncher.loadWeather(context, city, new WeatherCallback(this, context, 24, false));
    }

    public final void showCalendarPopup(View anchor) {
        RelativeLayout layout = new RelativeLayout(context);

        CalendarView calendarView = new CalendarView(context);
        RelativeLayout.LayoutParams calParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        calParams.addRule(RelativeLayout.CENTER_IN_PARENT); // Centers it
        calendarView.setLayoutParams(calParams);

        // Slightly scale down the calendar
        calendarView.setScaleX(0.85f);
        calendarView.setScaleY(0.85f);

        layout.addView(calendarView);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        // The oval background takes theme colour 1 forced to full alpha and scaled to 0.2 of its
        // brightness, giving a dark tint of the theme colour.
        gd.setColor(LauncherSettingsUtils.scaleColorBrightness(LauncherSettingsUtils.withAlpha(LauncherSettingsUtils.getThemeColor1(context), 255), 0.2f));
        layout.setBackground(gd);

        // Integer maths on pixels, e.g. a 1080 px wide screen gives a 1188 px square popup that is
        // wider than the screen.
        int size = (screenWidth * 110) / 100; // 110% of screen width

        // Create popup
        PopupWindow popup = new PopupWindow(layout, size, size, true);
        // The focusable popup is anchored to the start edge, vertically centred, and nudged down
        // by 1% of the screen height.
        popup.showAtLocation(anchor, Gravity.START | Gravity.CENTER_VERTICAL, 0, screenHeight / 100);

        // The layout starts at zero scale and a leftward shift of 5% of the width; both animate()
        // calls configure the same view animator, so X and Y grow together to 0.95 over 300 ms.
        layout.setScaleY(0f); layout.setScaleX(0f);

        layout.setTranslationX(- screenWidth * 5 / 100);
        layout.animate().scaleX(0.95f).setDuration(300);
        layout.animate().scaleY(0.95f).setDuration(300);

    }


    public final void requestCityFromLocation() {
        if (context == null) return;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without coarse location permission the method does nothing at all; the fallback task
            // runs only on the failure paths inside this branch or after an exception.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Tries the network provider's last fix first and the GPS provider's only when
                // that is null; no new location request is made.
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if(location == null) {
                    location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location != null) {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    // Asks the geocoder for at most one address and uses its locality; a missing
                    // address or locality falls through to the same fallback task as a missing
                    // location.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String city = address.getLocality();
                        if (city != null) {
                            applyCity(city);
                        } else {
                            BackgroundTask ex = new BackgroundTask(new CityFallbackCallback(this, 10), 1);
                            ex.execute();
                        }
                    } else {
                        BackgroundTask ex = new BackgroundTask(new CityFallbackCallback(this, 10), 1);
                        ex.execute();
                    }
                } else {
                    BackgroundTask ex = new BackgroundTask(new CityFallbackCallback(this, 10), 1);
                    ex.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            BackgroundTask ex = new BackgroundTask(new CityFallbackCallback(this, 10), 1);
            ex.execute();
        }
    }

    /**
     * Divides by 1024 at most twice, stopping early when the first quotient is below 1024:
     * 5,000,000 gives 4882 then 4, 500,000 gives 488, and values below 1024 return unchanged.
     */
    public static long reduceUnits(long value) {
        long fromBytes;
        if (value >= 1024) {
            fromBytes = value / 1024;
            if (fromBytes >= 1024) {
                fromBytes /= 1024;
            }
        } else {
            fromBytes = value;
        }
        return fromBytes;
    }

    public final void applyCity(String city) {
        // Skips everything when the fragment is detached, the context is gone, or the city is
        // null, so nothing is stored or fetched in those cases.
        if (!isAdded() | context == null || city == null) return;
        cityText.setText(city);
        LauncherSettingsUtils.setWeatherCity(context, city);
        Toast.makeText(context, context.getString(R.string.weather_updated), Toast.LENGTH_SHORT).show();
        // Fetches using the value read back from settings after storing it, then marks
        // "weather_city_fetch" so onCreateView stops starting the city lookup task.
        fetchWeather(context, LauncherSettingsUtils.getWeatherCity(context));
        MainActivity.getSharedPreferences(context).edit().putBoolean("weather_city_fetch", true).apply();
    }

    /**
     * The clock option: true shows the analog clock in place of the digital time, false the
     * digital time.
     */
    public final void applyClockOption(Context context, boolean analog) {
        // Silently does nothing when the root layout is not yet bound or has no analog clock view;
        // otherwise exactly one of the analog clock and digital time is visible.
        View analogClock = rootLayout != null ? rootLayout.findViewById(R.id.analog_clock) : null;
        if (analogClock == null || timeText == null) return;
        analogClock.setVisibility(analog ? View.VISIBLE : View.GONE);
        timeText.setVisibility(analog ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
        try {
            if (context != null) {
                // Unregistering a receiver that is not registered throws, so both calls sit in a
                // try block and the exception is discarded.
                context.unregisterReceiver(weatherReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(topWidgetReceiver);
            }
        } catch (Exception ignored) {}
    }

    public final void applyStyle() {
        Typeface tf = LauncherSettingsUtils.getAppTypeface(context);
        typeface = tf;
        timeText.setTypeface(tf);
        amPmText.setTypeface(tf);
        weekdayText.setTypeface(tf);
        dateText.setTypeface(tf);
        memoryText.setTypeface(tf);
        batteryText.setTypeface(tf);
        humidityText.setTypeface(tf);
        tempText.setTypeface(tf);
        conditionText.setTypeface(tf);
        cityText.setTypeface(tf);
        highLowText.setTypeface(tf);
        // All three arcs share theme colour 3 for their progress.
        batteryArc.setProgressColor(LauncherSettingsUtils.getThemeColor3(context));
        memoryArc.setProgressColor(LauncherSettingsUtils.getThemeColor3(context));
        weatherArc.setProgressColor(LauncherSettingsUtils.getThemeColor3(context));

        // With no custom theme active, any background image left in the layout is cleared instead.
        if(ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this);
        } else {
            if(rootLayout != null) {
                ImageView bk = rootLayout.findViewById(R.id.background_image);
                if(bk != null) bk.setImageDrawable(null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled: a grant retries the location lookup, while a denial
        // or an empty result starts the fallback city task.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCityFromLocation();
            } else {
                BackgroundTask ex = new BackgroundTask(new CityFallbackCallback(this, 10), 1);
                ex.execute();
            }
        }
    }

    public static void updateTime(Context context) {
        if(timeText == null) return;
        if(context != null) {
            // The "time_12_24" preference defaults to true, meaning 12-hour time; use24Hour is its
            // inverse, so an unset preference shows AM/PM.
            use24Hour = !MainActivity.getSharedPreferences(context).getBoolean("time_12_24", true);

            if (timeText != null) {
                StringBuilder time = new StringBuilder();
                calendar = Calendar.getInstance();

                // In 24-hour mode hours run 0 to 23 and are zero-padded, e.g. 00:07 shortly after
                // midnight, and the AM/PM label is hidden.
                if(use24Hour) {
                    if (timeText != null) {
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minutes = calendar.get(java.util.Calendar.MINUTE);
                        int amPm = calendar.get(Calendar.AM_PM);

                        if (hour < 10)
                            time.append("0").append(hour);
                        else
                            time.append(hour);

                        if (minutes < 10)
                            time.append(":0").append(minutes);
                        else
                            time.append(":").append(minutes);

                        timeText.setText(time);

                        if(amPmText != null)
                            amPmText.setVisibility(View.GONE);
                    }

                }else {
                    if (timeText != null) {
                        // Calendar.HOUR runs 0 to 11, and with the 0 to 12 mapping below, 9:05 PM
                        // shows "09:05" with "PM", and 12:30 PM shows "12:30".
                        int hour = calendar.get(Calendar.HOUR);
                        // Calendar.HOUR reports twelve o'clock as 0
                        if (hour == 0) hour = 12;
                        int minutes = calendar.get(java.util.Calendar.MINUTE);
                        int amPm = calendar.get(Calendar.AM_PM);

                        if (hour < 10)
                            time.append("0").append(hour);
                        else
                            time.append(hour);

                        if (minutes < 10)
                            time.append(":0").append(minutes);
                        else
                            time.append(":").append(minutes);

                        if(amPmText != null) {
                            amPmText.setVisibility(View.VISIBLE);
                        }

                        // Calendar.AM_PM picks the localized AM or PM string, and the label is
                        // made visible first because 24-hour mode may have hidden it.
                        if (amPm == Calendar.PM) {
                            if(amPmText != null) {
                                amPmText.setText(context.getString(R.string.pm));
                            }
                        } else {
                            if (amPmText != null) {
                                amPmText.setText(context.getString(R.string.am));
                            }
                        }

                        timeText.setText(time);
                    }
                }

            }
        }
    }

}
