package zennotec.launcher.orbitui.ui.customs;

/**
 * Told when the user drags an ArcSeekBar (each move) and when the finger lifts.
 */
public interface ArcSeekBarChangeListener {
    void onProgressChanged(int progress);

    void onStopTrackingTouch();
}
