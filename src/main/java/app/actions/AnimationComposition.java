/*
 * Holds an animation's parsed data: frame range and rate, bounds, layers, assets, fonts, glyphs,
 * markers, images and collected warnings. Other code fills the public fields; findFont, toString
 * and getDuration only read fonts, layers and the frame fields, so those must be set first.
 */
package app.actions;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class AnimationComposition {
    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    /**
     * A set, so repeated warning text is stored once, though addWarning logs on every call.
     */
    public final HashSet warnings = new HashSet();
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public ArrayList layers;
    public LongSparseArray assetMap;
    public ArrayList fonts;
    public HashMap characters;
    public SparseArrayCompat markerMap;
    public HashMap precomputedLayers;
    public HashMap images;
    public int depth = 0;
    public boolean valid;

    public final void addWarning(String str) {
        Logger.warning(str);
        this.warnings.add(str);
    }

    public final float getDuration() {
        // Frames over frame rate gives seconds, and times 1000 gives milliseconds, truncated by
        // the long cast. Example: frames 0 to 100 at 30 fps give 3333.33, returned as 3333.0.
        return (long) ((this.endFrame - this.startFrame) / this.frameRate * 1000.0f);
    }

    public final Font findFont(String str) {
        int size = this.fonts.size();
        // The first case-insensitive match in list order wins; null comes back when none matches.
        for (int i = 0; i < size; i++) {
            Font fontInfo = (Font) this.fonts.get(i);
            String fontName = fontInfo.getName();
            // Names may carry a trailing carriage return; compare without it as well.
            if (fontName.equalsIgnoreCase(str) || (fontName.endsWith("\r") && fontName.substring(0, fontName.length() - 1).equalsIgnoreCase(str))) {
                return fontInfo;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            sb.append(((Layer) it.next()).toString("\t"));
        }
        return sb.toString();
    }
}
