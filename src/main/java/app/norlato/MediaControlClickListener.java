/*
 * Handles taps on the player's buttons, with the integer code given at construction choosing the
 * behavior. Codes 0 and 1 open the notification-listener settings screen and set
 * openedNotificationSettings. Codes 2 to 6 drive the activity's MediaController: play/pause
 * toggle, previous, next, and seeking 15 seconds forward or back. All five do nothing while
 * mediaController is null. Any other code shakes the tapped view and opens the music app picker
 * when the activity has music apps.
 */
package app.norlato;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

import java.util.ArrayList;

public final class MediaControlClickListener implements View.OnClickListener {
        public final NorlaToActivity activity;
        /**
         * Selects the branch in onClick; only 0 to 6 have their own cases, and every other value
         * falls through to default.
         */
        public final int action;

        public MediaControlClickListener(final NorlaToActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
            int action = this.action;
            NorlaToActivity activity = this.activity;
            switch (action) {
                // Codes 0 and 1 run identical code.
                case 0 -> {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    activity.startActivity(intent);
                    // Set right after the settings screen is launched, recording on the activity
                    // that the user was sent there.
                    activity.openedNotificationSettings = true;
                }
                case 1 -> {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    activity.startActivity(intent);
                    activity.openedNotificationSettings = true;
                }
                case 2 -> {
                    MediaController mediaController = activity.mediaController;
                    if (mediaController != null) {
                        PlaybackState playbackState = mediaController.getPlaybackState();
                        // Only STATE_PLAYING counts as playing; a paused, buffering, stopped or
                        // null state all lead to play().
                        if (playbackState != null && playbackState.getState() == PlaybackState.STATE_PLAYING) {
                            activity.mediaController.getTransportControls().pause();
                        } else {
                            activity.mediaController.getTransportControls().play();
                        }
                    }
                }
                case 3 -> {
                    MediaController mediaController = activity.mediaController;
                    if (mediaController != null) {
                        mediaController.getTransportControls().skipToPrevious();
                    }
                }
                case 4 -> {
                    MediaController mediaController = activity.mediaController;
                    if (mediaController != null) {
                        mediaController.getTransportControls().skipToNext();
                    }
                }
                case 5 -> {
                    MediaController mediaController = activity.mediaController;
                    if (mediaController != null) {
                        PlaybackState state = mediaController.getPlaybackState();
                        if (state != null) {
                            // getPosition reports the position as of the state's last update, so
                            // the seek is relative to that value.
                            long currentPosition = state.getPosition();
                            // Example: a position of 60000 ms seeks to 75000 ms; no upper bound
                            // against the track length is applied here.
                            activity.mediaController.getTransportControls().seekTo(currentPosition + 15000);
                        }
                    }
                }
                case 6 -> {
                    MediaController mediaController = activity.mediaController;
                    if (mediaController != null) {
                        PlaybackState state = mediaController.getPlaybackState();
                        if (state != null) {
                            long currentPosition = state.getPosition();
                            // The result is clamped at zero. For example, a position of 10000 ms
                            // gives max(0, -5000) = 0, the start of the track.
                            activity.mediaController.getTransportControls().seekTo(Math.max(0, currentPosition - 15000));
                        }
                    }
                }
                // The shake plays on every tap in this branch, but the picker opens only when the
                // music app list is non-empty.
                default -> {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.shake);
                    view.startAnimation(shakeAnimation);
                    ArrayList<String> musicApps = activity.musicApps;
                    if (!musicApps.isEmpty()) {
                        activity.showMusicAppPicker(activity.context, musicApps);
                    }
                }
            }
        }
    }
