/*
 * Wraps a Runnable as a Choreographer frame callback that runs it when the frame arrives, ignoring
 * the frame time passed in.
 */
package app.background;

import android.view.Choreographer;

public final class ChoreographerFrameCallback implements Choreographer.FrameCallback {
    public final Runnable action;

    public ChoreographerFrameCallback(Runnable runnable) {
        this.action = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        this.action.run();
    }
}
