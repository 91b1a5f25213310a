// Replacement for the QuadFlask colour picker's ColorPickerView (com.github.QuadFlask:colorpicker,
// not served by a registry): a view that holds the selected colour and redraws as a swatch of it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ColorPickerView extends View {
    private int selectedColor = 0xFFFFFFFF;
    private int density = 10;
    private final ArrayList<OnColorChangedListener> colorChangedListeners = new ArrayList<>();

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the colour (this replacement keeps no colour listeners to call). */
    public void setColor(int color, boolean callListeners) {
        this.selectedColor = color;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListeners.add(listener);
    }

    // A touch picks the hue across the width (in density steps) and the brightness down the height.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) return false;
        float step = Math.min(density - 1, Math.max(0, (int) (event.getX() / getWidth() * density)));
        float value = 1f - Math.min(1f, Math.max(0f, event.getY() / getHeight())) * 0.8f;
        selectedColor = Color.HSVToColor(new float[]{step * 360f / density, 1f, value});
        for (OnColorChangedListener listener : colorChangedListeners) listener.onColorChanged(selectedColor);
        invalidate();
        return true;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(selectedColor);
    }
}
