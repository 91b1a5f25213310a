package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import zennotec.launcher.orbitui.ui.MyApplication;

/**
 * Draws icons for the bottom widget's slots: a glyph of the icon font, or an app icon with its
 * label under it.
 */
public final class IconLoader {

    /**
     * The glyph (its code point as text) drawn white in the icon font, size px square. Brand
     * glyphs are drawn in the regular weight, the others bold.
     */
    public static Drawable createFontIcon(Context context, String unicode, boolean isBrand, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * 0.7f);
        Typeface iconFont = MyApplication.loadIconTypeface(context);
        Typeface base = iconFont != null ? iconFont : Typeface.DEFAULT;
        paint.setTypeface(Typeface.create(base, isBrand ? Typeface.NORMAL : Typeface.BOLD));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = size / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(unicode, size / 2f, baseline, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * icon drawn iconDp dp square with label under it in textColor, at textSp sp scaled by
     * textScale.
     */
    public static Drawable createLabeledIcon(Context context, Drawable icon, int iconDp, int textColor, String label, float textScale) {
        float density = context.getResources().getDisplayMetrics().density;
        int iconPx = (int) (iconDp * density);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(6 * textScale * density);
        int textHeight = (int) (paint.getFontSpacing() * 1.2f);
        int width = Math.max(iconPx, (int) paint.measureText(label) + 2);
        Bitmap bitmap = Bitmap.createBitmap(width, iconPx + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (width - iconPx) / 2;
        icon.setBounds(left, 0, left + iconPx, iconPx);
        icon.draw(canvas);
        canvas.drawText(label, width / 2f, iconPx + paint.getFontSpacing(), paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
