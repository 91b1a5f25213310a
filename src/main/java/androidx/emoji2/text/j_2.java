package androidx.emoji2.text;

import android.content.Context;

/**
 * EmojiCompat's default metadata loader, merged into the app: it loads the emoji font found by
 * DefaultEmojiCompatConfig in the background; h is the application context.
 */
public final class j_2 {
    public final Context h;

    public j_2(Context context) {
        this.h = context.getApplicationContext();
    }
}
