package app.holders;

import android.graphics.Typeface;

/**
 * Font state of one text view while its typeface loads: whether a load is still awaited
 * (attached), the typeface to use and the text style it is applied with.
 */
public final class TypefaceTextHelper {
    public boolean attached;
    public Typeface typeface;
    public int textStyle;
}
