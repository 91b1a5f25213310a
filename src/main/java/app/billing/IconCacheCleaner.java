package app.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * The line-icons cache: app icons redrawn in one colour, kept by cache key until a theme, colour or
 * icon-pack change clears them.
 */
public final class IconCacheCleaner {
    private static final LruCache<String, Drawable> lineIcons = new LruCache<>(200);

    private IconCacheCleaner() {
    }

    /** Drops every cached line icon. */
    public static void clear() {
        lineIcons.evictAll();
    }

    /** The icon drawn as a flat shape in the given colour; cached under cacheKey. */
    public static Drawable processLineIcon(Context context, Drawable icon, String cacheKey, int color) {
        Drawable cached = cacheKey != null ? lineIcons.get(cacheKey) : null;
        if (cached != null) {
            return cached;
        }
        int width = Math.max(1, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96);
        int height = Math.max(1, icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable copy = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
        copy.setBounds(0, 0, width, height);
        copy.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        copy.draw(canvas);
        Drawable result = new BitmapDrawable(context.getResources(), bitmap);
        if (cacheKey != null) {
            lineIcons.put(cacheKey, result);
        }
        return result;
    }
}
