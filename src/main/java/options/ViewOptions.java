/*
 * Holds nine display settings for a full-screen ad, fixed once through the constructor, with a
 * static CREATOR typed as Parcelable.Creator built from SavedStateCreator.
 */
package options;

import android.os.Parcelable;
import app.actions.SavedStateCreator;

/**
 * How a full-screen ad is shown (SavedStateCreator kind 10).
 */
public final class ViewOptions {
    /**
     * One creator instance is shared by every ViewOptions; what it builds is decided by
     * SavedStateCreator, not here.
     */
    public static final Parcelable.Creator CREATOR = new SavedStateCreator(10);
    public final boolean enabled;
    public final boolean visible;
    public final String label;
    public final boolean muted;
    public final float ratio;
    public final int orientation;
    public final boolean immersive;
    public final boolean fullScreen;
    public final boolean dismissible;

    /**
     * Every argument is stored as given, with no range check on ratio or orientation.
     */
    public ViewOptions(boolean enabled, boolean visible, String label, boolean muted, float ratio, int orientation, boolean immersive, boolean fullScreen, boolean dismissible) {
        this.enabled = enabled;
        this.visible = visible;
        this.label = label;
        this.muted = muted;
        this.ratio = ratio;
        this.orientation = orientation;
        this.immersive = immersive;
        this.fullScreen = fullScreen;
        this.dismissible = dismissible;
    }
}
