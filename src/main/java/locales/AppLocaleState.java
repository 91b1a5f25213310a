package locales;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/**
 * The app's per-app language state: the list requested below API 33 (where the platform keeps
 * none), and whether the one-time sync with the platform has run.
 */
public final class AppLocaleState {
    public static LocaleListCompat appLocales;
    public static boolean initialized;

    private AppLocaleState() {
    }

    /**
     * The platform's current list for this app, as a LocaleList object (empty when none is set).
     */
    public static Object currentLocaleList() {
        return AppCompatDelegate.getApplicationLocales().unwrap();
    }

    /**
     * Below API 33, restores the stored language tags once and applies them to the app.
     */
    public static void applyLocales(Context context) {
        if (appLocales != null) {
            return;
        }
        LocaleListCompat stored = LocaleListCompat.forLanguageTags(com.bumptech.glide.ReloadBroadcasts.readStoredLocales(context));
        if (stored.isEmpty()) {
            return;
        }
        appLocales = stored;
        AppCompatDelegate.setApplicationLocales(stored);
    }
}
