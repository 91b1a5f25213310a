// Stand-in for the QuadFlask colour picker's OnColorChangedListener (com.github.QuadFlask:colorpicker,
// not served by a registry): told each time the picker's colour changes.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
