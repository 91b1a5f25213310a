package locales;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Calls into the platform LocaleManager (API 33 and up) for the per-app language list.
 */
public final class LocaleListBridge {
    private LocaleListBridge() {
    }

    public static LocaleList toLocaleList(Object localeList) {
        return (LocaleList) localeList;
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
