/*
 * Carries an animation view's playback state, such as its name, progress and repeat settings,
 * across a view save and restore. writeToParcel writes the values after the superclass state, and
 * SavedStateCreator kind 0 reads them back in that same order.
 */
package app.actions;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class AnimationSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<AnimationSavedState> CREATOR = new SavedStateCreator(0);
    public String animationName;
    public int animationId;
    public String imageAssetsFolder;
    public float progress;
    public boolean playing;
    public int repeatMode;
    public int repeatCount;

    @Override // android.view.AbsSavedState, android.view.View.BaseSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.animationName);
        out.writeFloat(this.progress);
        out.writeInt(this.playing ? 1 : 0);
        out.writeString(this.imageAssetsFolder);
        out.writeInt(this.repeatMode);
        out.writeInt(this.repeatCount);
    }

    public AnimationSavedState(Parcel in) {
        // Restores only the superclass state; the creator then reads the remaining fields from the
        // same parcel.
        super(in);
    }

    public AnimationSavedState(Parcelable superState) {
        super(superState);
    }
}
