/*
 * Forwards media session callbacks to the activity. A metadata change triggers updateMetadata. A
 * playback state change refreshes the progress display first and then applies the new state
 * through updatePlaybackState.
 */
package app.norlato;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

public final class NorlaToCallback extends MediaController.Callback {
        public final NorlaToActivity activity;

        public NorlaToCallback(NorlaToActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onMetadataChanged(MediaMetadata mediaMetadata) {
            super.onMetadataChanged(mediaMetadata);
            NorlaToActivity activity = this.activity;
            int requestCode = NorlaToActivity.requestCode;
            activity.updateMetadata();
        }

        @Override
        public final void onPlaybackStateChanged(PlaybackState playbackState) {
            super.onPlaybackStateChanged(playbackState);
            NorlaToActivity activity = this.activity;
            NorlaToActivity.updateProgress(activity);
            activity.updatePlaybackState(playbackState);
        }
    }
