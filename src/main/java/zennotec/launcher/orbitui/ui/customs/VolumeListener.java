package zennotec.launcher.orbitui.ui.customs;

/** Sets the music volume (no volume UI is shown). */
public interface VolumeListener {
    void setVolume(int volume);
}
