package androidx.emoji2.text;

import android.content.Context;

/**
 * EmojiCompat's default metadata loader, merged into the app: it loads the emoji font found by
 * DefaultEmojiCompatConfig in the background; appContext is the application context.
 */
public final class DefaultEmojiLoader {
    public final Context appContext;

    public DefaultEmojiLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
