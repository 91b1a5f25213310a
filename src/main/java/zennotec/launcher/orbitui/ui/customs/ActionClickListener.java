/*
 * Routes a click to one of several actions picked by the integer mode, with host and target held
 * as plain objects that each case casts to the types it needs: scheduling a delayed task, a
 * press-shrink effect, opening a contact, opening notification policy settings, applying a font
 * choice, or fetching weather. A listener built with the wrong host and target for its mode fails
 * with a ClassCastException only when clicked. Every mode above 5, like any negative one, falls to
 * the default branch that reads the city input.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import com.bumptech.glide.ReloadBroadcasts;
import app.home.BottomWidgetTwoFragment;
import app.home.FontListFragment;
import app.home.ListAdapter;
import tasks.DelayedClick;
import dialogs.AppListSettingsDialog;
import weatherwidget.WeatherClockFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object host;

    /**
     * Takes host first and target second, while the other constructor takes target, mode and host,
     * so swapping the arguments changes what each case casts.
     */
    public ActionClickListener(Object host, Object target, int mode,boolean bb) {
        this.mode = mode;
        this.host = host;
        this.target = target;
    }
    public ActionClickListener(Object target, int mode, Object host) {
        this.mode = mode;
        this.target = target;
        this.host = host;
    }
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                new Handler().postDelayed(new ClearHighlightTask(this, 5), 200);
                break;
            case 1:
                // The view shrinks to 90% at once, and a DelayedClick with code 25 that receives
                // the view runs 100 ms later.
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
                new Handler().postDelayed(new DelayedClick(this, v, 25, false),100);
                break;

            case 2:
                Context context = (Context) target;
                String valueOf = String.valueOf(((ContactItem) host).contactId);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Appends the id to the contacts content URI, so contact 42 opens the Contacts
                    // row whose URI ends in /42.
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, valueOf));
                    // Any failure, such as no app handling the view intent, is swallowed and the
                    // click does nothing.
                    context.startActivity(intent);
                } catch (Exception unused) {
                }
                break;
            case 3:
                try {
                    // If no activity handles this action, the exception skips the dismiss below
                    // and the dialog stays open.
                    Intent intent2 = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    ((BottomWidgetTwoFragment) host).startActivity(intent2);
                    ((AppListSettingsDialog) target).dismiss();
                } catch (ActivityNotFoundException unused2) {

                }
                break;
            case 4:
                ListAdapter helper = (ListAdapter) host;
                FontEntry fonts = (FontEntry) this.target;
                // SharedPreferences.apply updates the in-memory values at once, so the reload
                // broadcasts sent after this line can already read the new font.
                MainActivity.getSharedPreferences(((FontListFragment) helper.source).context).edit().putString(LauncherSettingsUtils.fontSelectedKey, fonts.value).apply();
                helper.notifyDataSetChanged();
                ReloadBroadcasts.restyleAppDrawer(((FontListFragment) helper.source).context);
                ReloadBroadcasts.reloadHomeApps(((FontListFragment) helper.source).context);
                ReloadBroadcasts.restyleSearchPage(((FontListFragment) helper.source).context);
                ReloadBroadcasts.reloadCategories(((FontListFragment) helper.source).context);
                // Sent through LocalBroadcastManager, so it reaches only receivers registered
                // inside this app's process.
                Intent searchUpdate = new Intent("search_apps_update");
                LocalBroadcastManager.getInstance(((FontListFragment) helper.source).context).sendBroadcast(searchUpdate);
                Toast.makeText(((FontListFragment) helper.source).context, R.string.font_changed_successfully, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                WeatherClockFragment fragment = (WeatherClockFragment) this.host;
                // Fetches for the saved city, then hides the target image and shows a long toast.
                fragment.fetchWeather(fragment.context, LauncherSettingsUtils.getWeatherCity(fragment.context));
                ((ImageView) this.target).setVisibility(View.GONE);
                Toast.makeText(fragment.context, fragment.getString(R.string.location_weather_fetched), Toast.LENGTH_LONG).show();
                break;
            default:
                WeatherClockFragment fragment2 = (WeatherClockFragment) this.host;
                AppListSettingsDialog dialog = (AppListSettingsDialog) this.target;
                String city;
                // A non-empty input is saved as the new city and flagged with weather_city_fetch;
                // an empty input reuses the saved city, so the fetch still runs and the dialog
                // still closes.
                if (fragment2.cityInput.getText().length() > 0) {
                    city = fragment2.cityInput.getText().toString();
                    LauncherSettingsUtils.setWeatherCity(fragment2.context, city);
                    MainActivity.getSharedPreferences(fragment2.context).edit().putBoolean("weather_city_fetch", true).apply();
                } else {
                    city = LauncherSettingsUtils.getWeatherCity(fragment2.context);
                }
                fragment2.fetchWeather(fragment2.context, city);
                dialog.dismiss();
                break;
        }

    }
}
