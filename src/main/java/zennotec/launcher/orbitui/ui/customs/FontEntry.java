/*
 * Holds one font option: a title, a Typeface and a string value.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;

public final class FontEntry {
    public String title;
    public Typeface typeface;
    public String value;
}
