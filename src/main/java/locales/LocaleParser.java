package locales;

import android.os.LocaleList;

/**
 * Turns a stored comma-separated list of language tags back into a LocaleList.
 */
public final class LocaleParser {
    private LocaleParser() {
    }

    public static LocaleList parse(String languageTags) {
        return LocaleList.forLanguageTags(languageTags);
    }
}
