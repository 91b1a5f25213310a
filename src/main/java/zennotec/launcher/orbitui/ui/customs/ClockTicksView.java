/*
 * Draws the weather dial from plain string fields: each setter stores its text and invalidates.
 * onDraw lays out the ticks and the text from the view's current size, the current second and the
 * theme's third colour. Attaching posts tickTask on the main-thread handler and detaching removes
 * it, so the ticking redraw runs only while the view is in a window.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MyApplication;

/**
 * The full weather page's dial: a ring of 60 ticks with the running seconds lit, and inside it the
 * place, temperature, weather glyph and the weather details. It redraws once a second while it is
 * attached (ClearHighlightTask kind 0 on tickHandler).
 */
public class ClockTicksView extends View {
    /**
     * Bound to the main looper, so tickTask runs on the UI thread, where invalidating and drawing
     * are allowed.
     */
    public final Handler tickHandler = new Handler(Looper.getMainLooper());
    public final ClearHighlightTask tickTask = new ClearHighlightTask(this, 0);
    /**
     * Every text field starts empty, so the dial draws blank rows (and "AQI ") until data arrives.
     * The setters expect non-null text: onDraw calls isEmpty on the moon times and draws every
     * field.
     */
    public String locationLabel = "", coordinatesLabel = "";
    public String aqiData = "", weatherData = "", windHumidityData = "", currentTemp = "", forecastData = "",
            weatherDesc = "", sunriseTime = "", sunsetTime = "", moonriseTime = "", moonsetTime = "", weatherIcon = "";

    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept apart from textPaint so the weather glyph can use the icon font. When loadIconTypeface
     * returns null, the glyph keeps the default typeface.
     */
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockTicksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        // Centre alignment makes each drawText x the middle of its text, so every row centres on
        // cx.
        textPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setTextAlign(Paint.Align.CENTER);
        Typeface iconFont = MyApplication.loadIconTypeface(context);
        if (iconFont != null) iconPaint.setTypeface(iconFont);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setAqiData(String value) { aqiData = value; invalidate(); }
    public void setWeatherData(String value) { weatherData = value; invalidate(); }
    public void setWindHumidityData(String value) { windHumidityData = value; invalidate(); }
    public void setCurrentTemp(String value) { currentTemp = value; invalidate(); }
    public void setForecastData(String value) { forecastData = value; invalidate(); }
    public void setWeatherDesc(String value) { weatherDesc = value; invalidate(); }
    public void setSunriseTime(String value) { sunriseTime = value; invalidate(); }
    public void setSunsetTime(String value) { sunsetTime = value; invalidate(); }
    public void setMoonriseTime(String value) { moonriseTime = value; invalidate(); }
    public void setMoonsetTime(String value) { moonsetTime = value; invalidate(); }
    public void setWeatherIcon(String glyph) { weatherIcon = glyph; invalidate(); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tickHandler.post(tickTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing before super drops any pending run of tickTask, so no redraw stays scheduled
        // for a detached view.
        tickHandler.removeCallbacks(tickTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Example: a 400 x 300 view gives cx 200, cy 150 and radius min(200, 150) x 0.95 = 142.5.
        // The 5% margin leaves room for the stroke's round caps.
        float radius = Math.min(cx, cy) * 0.95f;
        int second = Calendar.getInstance().get(Calendar.SECOND);
        // The colour is read on every draw, so a theme change shows at the next redraw.
        int accent = LauncherSettingsUtils.getThemeColor3(getContext());
        for (int i = 0; i < 60; i++) {
            boolean major = i % 5 == 0;
            // Ticks up to and including the current second take the accent. At second 30, ticks 0
            // to 30 are lit (31 of them); the rest are white at alpha 90.
            tickPaint.setColor(i <= second ? accent : Color.argb(90, 255, 255, 255));
            tickPaint.setStrokeWidth(major ? radius * 0.02f : radius * 0.01f);
            // Each tick is 6 degrees apart. The -90 puts tick 0 at the top, and angles grow
            // clockwise because screen y points down, so tick 15 sits at three o'clock.
            double angle = Math.toRadians(i * 6 - 90);
            // Major ticks (every fifth) start at 0.88 of the radius and are twice as thick; minor
            // ticks start at 0.92.
            float inner = radius * (major ? 0.88f : 0.92f);
            canvas.drawLine(cx + (float) Math.cos(angle) * inner, cy + (float) Math.sin(angle) * inner,
                    cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, tickPaint);
        }
        // Rows are spaced in units of 0.075 x radius (10.7 px at radius 142.5). They run from
        // seven units above centre to 5.6 below, which keeps them vertically inside the tick ring.
        float line = radius * 0.075f;
        textPaint.setTextSize(line * 0.8f);
        canvas.drawText(locationLabel, cx, cy - line * 7, textPaint);
        canvas.drawText(coordinatesLabel, cx, cy - line * 6, textPaint);
        iconPaint.setTextSize(line * 2.5f);
        canvas.drawText(weatherIcon, cx - radius * 0.25f, cy - line * 2.5f, iconPaint);
        textPaint.setTextSize(line * 2.5f);
        canvas.drawText(currentTemp, cx + radius * 0.2f, cy - line * 2.5f, textPaint);
        textPaint.setTextSize(line * 0.8f);
        canvas.drawText(weatherDesc, cx, cy - line * 1.2f, textPaint);
        canvas.drawText("AQI " + aqiData, cx, cy, textPaint);
        canvas.drawText(weatherData, cx, cy + line, textPaint);
        canvas.drawText(windHumidityData, cx, cy + line * 2, textPaint);
        canvas.drawText(forecastData, cx, cy + line * 3.2f, textPaint);
        canvas.drawText("\u2600 " + sunriseTime + "  \u263E " + sunsetTime, cx, cy + line * 4.6f, textPaint);
        // The moon row is drawn only when at least one moon time is set.
        if (!moonriseTime.isEmpty() || !moonsetTime.isEmpty()) {
            canvas.drawText("\u25D0 " + moonriseTime + "  \u25D1 " + moonsetTime, cx, cy + line * 5.6f, textPaint);
        }
    }
}
