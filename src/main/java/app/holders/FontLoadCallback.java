/*
 * Receives the result of an asynchronous font load and applies it to a text view held through a
 * weak reference, so this callback does not keep the view alive. On API 28 and above the loaded
 * typeface is first rebuilt with the requested weight and italic bit. The result is stored on the
 * shared helper and applied to the view only while the helper's attached flag is set.
 */
package app.holders;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public final class FontLoadCallback extends ResourcesCompat.FontCallback {
    public final TypefaceTextHelper holder;
    public final int weight;
    public final int flags;
    public final WeakReference viewRef;

    public FontLoadCallback(TypefaceTextHelper holder, int weight, int flags, WeakReference viewRef) {
        this.holder = holder;
        this.weight = weight;
        this.flags = flags;
        this.viewRef = viewRef;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        int weight = this.weight;
        if (Build.VERSION.SDK_INT >= 28) {
            // A weight of -1 keeps the typeface as loaded. Otherwise bit 2 of flags selects
            // italic, so weight 700 with flags 2 gives bold italic.
            typeface = (weight != -1) != false ? Typeface.create(typeface, weight, (this.flags & 2) != 0) : typeface;
        }
        TypefaceTextHelper holder = this.holder;
        // When the helper is no longer attached, the loaded font is dropped and neither the helper
        // nor the view changes.
        if (holder.attached) {
            holder.typeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                Typeface tf = typeface;
                // An attached view is updated on its own message queue.
                if (ViewCompat.isAttachedToWindow(textView)) {
                    TextView view = textView;
                    textView.post(() -> view.setTypeface(tf, holder.textStyle));
                    return;
                } else {
                    textView.setTypeface(typeface, holder.textStyle);
                    return;
                }
            }
        }
    }
}
