package app.home;

import android.util.Log;

import com.flask.colorpicker.OnColorChangedListener;

/**
 * Follows the colour picker while it moves; the colour is kept only when the picker's apply
 * button is pressed (ColorPickerHolder).
 */
public final class ColorChangeListener implements OnColorChangedListener {

    @Override
    public final void onColorChanged(int selectedColor) {
        Log.d("ColorSchemeFragment", "picking #" + Integer.toHexString(selectedColor));
    }
}
