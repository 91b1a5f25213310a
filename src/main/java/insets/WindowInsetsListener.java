package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Turns the system-bar insets into padding of a screen's root view, picked by kind: 10 the live
 * wallpaper preview, 11 the parallax preview, 13 the premium themes store (half the top inset, as
 * the other wallpaper and theme screens); any other kind takes the full insets.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public WindowInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        switch (kind) {
            case 10:
            case 11:
            case 13:
                view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            default:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
        }
    }
}
