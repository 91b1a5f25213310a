/*
 * Shows a full-page weather view built around a ClockTicksView, filling it from values kept in
 * shared preferences and tinting its frame images to the theme colors. onCreateView inflates the
 * page, themes it, wires a gesture detector onto the clock view, calls refreshWeather and plays a
 * staggered scale-in. onResume registers two ColorSchemeReceiver instances and refreshes again,
 * and onPause unregisters them. detectLocation and onRequestPermissionsResult find a city from the
 * device location, store it and request weather for it through updateCity. When no city is found,
 * they run a BackgroundTask with CityFallbackCallback instead.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.GestureHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;

import callbacks.CityFallbackCallback;
import tasks.BackgroundTask;
import touch.GestureTouchListener;
import weather.WeatherCallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherFragment extends Fragment {
    public ClockTicksView clockView;
    /**
     * Registered with the context for the WEATHER_UPDATED action in onResume and unregistered in
     * onPause, so broadcasts are only received while the fragment is resumed.
     */
    public final ColorSchemeReceiver weatherUpdatedReceiver = new ColorSchemeReceiver(this, 0);
    /**
     * Registered with LocalBroadcastManager for "load_weather_full", so only broadcasts sent
     * through that manager in this process reach it.
     */
    public final ColorSchemeReceiver loadWeatherReceiver = new ColorSchemeReceiver(this, 1);

    public final void applyTheme(View view) {
        if (getContext() == null) {
            return;
        }
        // A custom theme replaces all of the tinting below, which is why the method returns right
        // after delegating.
        if (ThemeManager.getInstance(getContext()).isCustomThemeActive()) {
            ThemeManager.getInstance(getContext()).applyTheme(this, view);
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.weather_net_image);
        if (imageView != null) {
            imageView.setColorFilter(LauncherSettingsUtils.getThemeColor3(getContext()), PorterDuff.Mode.SRC_ATOP);
        }
        ImageView imageView2 = (ImageView) view.findViewById(R.id.weather_glow_image);
        if (imageView2 != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.weather_frame_back);
            Drawable drawable2 = ContextCompat.getDrawable(getContext(), R.drawable.weather_frame_front);
            if (drawable != null) {
                // The back frame takes theme color 1 scaled to 0.8 brightness and the front frame
                // takes theme color 3 unscaled, giving two layers on the one ImageView.
                drawable.setColorFilter(LauncherSettingsUtils.scaleColorBrightness(LauncherSettingsUtils.getThemeColor1(getContext()), 0.8f), PorterDuff.Mode.SRC_ATOP);
                imageView2.setBackground(drawable);
            }
            if (drawable2 != null) {
                drawable2.setColorFilter(LauncherSettingsUtils.scaleColorBrightness(LauncherSettingsUtils.getThemeColor3(getContext()), 1.0f), PorterDuff.Mode.SRC_ATOP);
                imageView2.setImageDrawable(drawable2);
            }
        }
    }

    public final void updateCity(String str) {
        if (getContext() == null) {
            return;
        }
        // Only requests weather for the given city; storing the city is left to the caller, as
        // detectLocation does before calling here.
        AppLauncher.loadWeather(getContext(), str, new WeatherCallback(this, getContext(), 8, false));
    }

    public final void detectLocation(final EditText editText) {
        if (getContext() == null) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // 0 is PERMISSION_GRANTED; without coarse location permission the method returns
            // without running the fallback task.
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            // The network provider is tried first and GPS only if it has no cached fix; neither
            // call waits for a new fix.
            Location lastKnownLocation = locationManager.getLastKnownLocation("network");
            if (lastKnownLocation == null) {
                lastKnownLocation = locationManager.getLastKnownLocation("gps");
            }
            if (lastKnownLocation != null) {
                // Reverse geocoding asks for one address; the call blocks and can throw, and the
                // catch below turns that into the fallback task.
                List<Address> fromLocation = new Geocoder(getContext(), Locale.getDefault()).getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
                if (fromLocation != null && !fromLocation.isEmpty()) {
                    // Only the locality is used; an address without one falls through to the
                    // fallback, as does an empty result list.
                    String locality = fromLocation.get(0).getLocality();
                    if (locality != null) {
                        if (editText != null) {
                            editText.setText(locality);
                        }
                        // The city is stored before updateCity, so later refreshes read the same
                        // value the weather was requested for.
                        LauncherSettingsUtils.setWeatherCity(getContext(), locality);
                        updateCity(locality);
                        Toast.makeText(getContext(), getString(R.string.location_weather_fetched), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new BackgroundTask(new CityFallbackCallback(this, 29), 1).execute(new Void[0]);
                    return;
                }
                new BackgroundTask(new CityFallbackCallback(this, 29), 1).execute(new Void[0]);
                return;
            }
            // No known device location: fall back to the background lookup
            new BackgroundTask(new CityFallbackCallback(this, 29), 1).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a geocoder I/O error, ends in the same fallback as the
            // no-location paths.
            new BackgroundTask(new CityFallbackCallback(this, 29), 1).execute(new Void[0]);
        }
    }

    public final void refreshWeather() {
        String sb;
        if (getContext() == null) {
            return;
        }
        ClockTicksView clockTicksView = this.clockView;
        // refreshWeather writes only into clockView, so it does nothing before onCreateView has
        // found that view.
        if (clockTicksView == null) {
            return;
        }
        clockTicksView.setTypeface(LauncherSettingsUtils.getAppTypeface(getContext()));
        String string = MainActivity.getSharedPreferences(getContext()).getString("weather_location_full", "Unknown");
        if (getContext() == null) {
            sb = "";
        } else {
            String string2 = MainActivity.getSharedPreferences(getContext()).getString("weather_lat", "0.0");
            String string3 = MainActivity.getSharedPreferences(getContext()).getString("weather_lon", "0.0");
            try {
                double parseDouble = Double.parseDouble(string2);
                double parseDouble2 = Double.parseDouble(string3);
                // Signs become hemisphere letters and magnitudes are passed unsigned: lat -33.9
                // and lon 18.4 become 33.9 S and 18.4 E in the weather_coordinates format.
                String str = parseDouble >= 0.0d ? "N" : "S";
                String str2 = parseDouble2 >= 0.0d ? "E" : "W";
                sb = getString(R.string.weather_coordinates, Double.valueOf(Math.abs(parseDouble)), str, Double.valueOf(Math.abs(parseDouble2)), str2);
            } catch (Exception unused) {
                // Unparsable stored coordinates are shown raw, joined by a comma.
                sb = string2 + ", " + string3;
            }
        }
        String string4 = MainActivity.getSharedPreferences(getContext()).getString("weather_aqi", "0");
        String weatherData;
        if (getContext() == null) {
            weatherData = "";
        } else {
            String string5 = MainActivity.getSharedPreferences(getContext()).getString("weather_visibility", "0");
            String string6 = MainActivity.getSharedPreferences(getContext()).getString("weather_pressure", "0");
            Object[] objArr = new Object[2];
            boolean z = LauncherSettingsUtils.initialized;
            objArr[0] = string5;
            objArr[1] = string6;
            weatherData = getString(R.string.weather_visibility_pressure, objArr);
        }
        String string7 = getContext() == null ? "" : getString(R.string.weather_wind_humidity, new Object[]{MainActivity.getSharedPreferences(getContext()).getString("weather_gust", "0"), MainActivity.getSharedPreferences(getContext()).getString("weather_humidity", "0")});
        String string8 = getContext() == null ? "" : MainActivity.getSharedPreferences(getContext()).getString("weather_temp_text", "!");
        // Only the first two pieces around "//" are kept and joined: "21//°C" becomes "21°C",
        // while "a//b//c" becomes "ab".
        if (string8 != null && string8.contains("//")) {
            String[] split = string8.split("//", -1);
            string8 = split[0] + split[1];
        }
        String string9 = getContext() == null ? "" : MainActivity.getSharedPreferences(getContext()).getString("weather_forecast_data", "");
        if (string9 == null || string9.isEmpty()) {
            string9 = "";
        } else {
            try {
                // Entries are ';'-separated as "date|value"; the first entry is skipped
                String[] split2 = string9.split(";");
                StringBuilder sb2 = new StringBuilder();
                // Index 0 is skipped and at most entries 1 and 2 are read, so with three or more
                // entries the result looks like "TUE 20 | WED 22".
                for (int i = 1; i < Math.min(3, split2.length); i++) {
                    String[] split3 = split2[i].split("\\|");
                    if (split3.length >= 2) {
                        String str3 = split3[0];
                        String str4 = "---";
                        try {
                            // The date part, expected as yyyy-MM-dd, becomes an uppercase English
                            // day abbreviation; an unparsable date keeps "---" and its value is
                            // still shown.
                            str4 = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(str3)).toUpperCase();
                        } catch (Exception unused2) {
                        }
                        String str5 = split3[1];
                        sb2.append(str4);
                        sb2.append(" ");
                        sb2.append(str5);
                        // The separator is added only after entry 1, and only when the split array
                        // has an element at index 2, so a single entry gets no trailing bar.
                        if (i < Math.min(2, split2.length - 1)) {
                            sb2.append(" | ");
                        }
                    }
                }
                string9 = sb2.toString();
            } catch (Exception unused3) {
                string9 = "";
            }
        }
        String weatherDesc;
        if (getContext() == null) {
            weatherDesc = "";
        } else {
            String weatherDescText = LauncherSettingsUtils.getWeatherDescText(getContext());
            // Empty when no description text is stored; otherwise today's full English weekday
            // name is paired with the description.
            weatherDesc = (weatherDescText == null || weatherDescText.isEmpty()) ? "" : getString(R.string.weather_day_desc, new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()), weatherDescText);
        }
        this.clockView.locationLabel = string;
        this.clockView.coordinatesLabel = sb;
        // The location and coordinate labels are plain fields, so invalidate is called to have the
        // view redraw with them.
        this.clockView.invalidate();
        this.clockView.setAqiData(string4);
        this.clockView.setWeatherData(weatherData);
        this.clockView.setWindHumidityData(string7);
        this.clockView.setCurrentTemp(string8);
        this.clockView.setForecastData(string9);
        this.clockView.setWeatherDesc(weatherDesc);
        // Stored sunrise and sunset fall back to fixed defaults and moonrise and moonset to empty;
        // trimOrEmpty strips surrounding whitespace.
        String trimOrEmpty = trimOrEmpty(MainActivity.getSharedPreferences(getContext()).getString("weather_sunrise", "05:00 AM"));
        String trimOrEmpty2 = trimOrEmpty(MainActivity.getSharedPreferences(getContext()).getString("weather_sunset", "18:00 PM"));
        String trimOrEmpty3 = trimOrEmpty(MainActivity.getSharedPreferences(getContext()).getString("weather_moonrise", ""));
        String trimOrEmpty4 = trimOrEmpty(MainActivity.getSharedPreferences(getContext()).getString("weather_moonset", ""));
        this.clockView.setSunriseTime(trimOrEmpty);
        this.clockView.setSunsetTime(trimOrEmpty2);
        this.clockView.setMoonriseTime(trimOrEmpty3);
        this.clockView.setMoonsetTime(trimOrEmpty4);
        // Pick an icon-font glyph from the weather description
        String weatherDescText2 = LauncherSettingsUtils.getWeatherDescText(getContext());
        // A missing description becomes "", which matches no keyword and keeps the default glyph.
        String lowerCase = weatherDescText2 != null ? weatherDescText2.toLowerCase() : "";
        String str6 = "\uf185";
        // Checks run in order and the first match wins, so "partly cloudy" gets the partly glyph
        // and "cloudy with rain" the cloudy one. Text with no keyword keeps the same glyph as
        // clear or sunny.
        if (!lowerCase.contains("clear") && !lowerCase.contains("sunny")) {
            if (!lowerCase.contains("partly cloudy") && !lowerCase.contains("partly")) {
                if (!lowerCase.contains("cloudy") && !lowerCase.contains("overcast")) {
                    if (!lowerCase.contains("rain") && !lowerCase.contains("drizzle") && !lowerCase.contains("shower")) {
                        if (!lowerCase.contains("thunder") && !lowerCase.contains("storm")) {
                            if (!lowerCase.contains("snow") && !lowerCase.contains("sleet") && !lowerCase.contains("ice")) {
                                if (!lowerCase.contains("fog") && !lowerCase.contains("mist") && !lowerCase.contains("haze")) {
                                    if (lowerCase.contains("wind")) {
                                        str6 = "\uf72e";
                                    }
                                } else {
                                    str6 = "\uf75f";
                                }
                            } else {
                                str6 = "\uf2dc";
                            }
                        } else {
                            str6 = "\uf76c";
                        }
                    } else {
                        str6 = "\uf740";
                    }
                } else {
                    str6 = "\uf0c2";
                }
            } else {
                str6 = "\uf6c4";
            }
        }
        this.clockView.setWeatherIcon(str6);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getContext() != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("orbit_onboarding_prefs", 0);
            // The flag lives in its own preferences file, so the first-load event is logged once
            // unless that file is cleared.
            if (!sharedPreferences.getBoolean("weather_analy_sent", false)) {
                FirebaseAnalytics.getInstance(getContext()).logEvent("weather_first_time_loaded", new Bundle());
                sharedPreferences.edit().putBoolean("weather_analy_sent", true).apply();
            }
        }
        View view = layoutInflater.inflate(R.layout.weather_full_page, viewGroup, false);
        this.clockView = (ClockTicksView) view.findViewById(R.id.clock_ticks_view);
        ImageView imageView = (ImageView) view.findViewById(R.id.weather_glow_image);
        if (imageView != null) {
            // These scales are overwritten to 0.5 below before the animation starts, leaving only
            // the 0.8 alpha in effect at that point.
            imageView.setScaleX(0.9f);
            imageView.setScaleY(0.9f);
            imageView.setAlpha(0.8f);
        }
        if (getContext() != null) {
            applyTheme(view);
        }
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureHandler(this, 4));
        // Gesture handling is attached to the clock view only.
        this.clockView.setOnTouchListener(new GestureTouchListener(gestureDetector, 3));
        // Runs after clockView is assigned, because refreshWeather returns early while clockView
        // is null.
        refreshWeather();
        // Entry animation: shrink the views, then scale them back in
        ImageView iconView = (ImageView) view.findViewById(R.id.weather_net_image);
        if (iconView != null) {
            iconView.setScaleX(0.5f);
            iconView.setScaleY(0.5f);
        }
        if (imageView != null) {
            imageView.setScaleX(0.5f);
            imageView.setScaleY(0.5f);
        }
        ClockTicksView clockTicksView = this.clockView;
        if (clockTicksView != null) {
            clockTicksView.setScaleX(0.5f);
            this.clockView.setScaleY(0.5f);
        }
        if (iconView != null) {
            // Start delays of 0, 100 and 200 ms stagger the three views, and each ends at a
            // different scale: 1.0 for the icon, 0.9 for the glow image and 0.95 for the clock.
            iconView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400L).setInterpolator(new OvershootInterpolator(0.5f)).start();
        }
        if (imageView != null) {
            imageView.animate().scaleX(0.9f).scaleY(0.9f).setStartDelay(100L).setDuration(400L).setInterpolator(new OvershootInterpolator(0.5f)).start();
        }
        ClockTicksView clockTicksView2 = this.clockView;
        if (clockTicksView2 != null) {
            clockTicksView2.animate().scaleX(0.95f).scaleY(0.95f).setStartDelay(200L).setDuration(400L).setInterpolator(new OvershootInterpolator(0.5f)).start();
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        try {
            if (getContext() != null) {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException; the empty catch absorbs it, for example when onResume
                // ran without a context.
                getContext().unregisterReceiver(this.weatherUpdatedReceiver);
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.loadWeatherReceiver);
            }
        } catch (Exception unused) {
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only request code 1001 is handled; a denied or cancelled request, meaning empty results
        // or a non-zero first result, goes straight to the fallback task.
        if (i == 1001) {
            if (iArr.length <= 0 || iArr[0] != 0) {
                new BackgroundTask(new CityFallbackCallback(this, 29), 1).execute(new Void[0]);
            } else {
                // Passing null skips filling a text field, since detectLocation checks editText
                // before setting it.
                detectLocation(null);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        if (getContext() != null) {
            getContext().registerReceiver(this.weatherUpdatedReceiver, new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED"), 4);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.loadWeatherReceiver, new IntentFilter("load_weather_full"));
        }
        // Refreshes on every resume so values stored while paused are shown.
        refreshWeather();
    }

    /**
     * Null and empty both map to ""; any other string is trimmed.
     */
    public static String trimOrEmpty(String str) {
        return (str == null || str.isEmpty()) ? "" : str.trim();
    }
}
