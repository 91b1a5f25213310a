/*
 * Handles clicks on the player's close and app buttons. Codes 0 and 1 finish the activity. Any
 * other code sets openedMusicApp and opens the music app picker when the list of music apps is
 * non-empty.
 */
package app.norlato;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

import java.util.ArrayList;

public final class NorlaToCloseListener implements View.OnClickListener {
        public final NorlaToActivity activity;
        public final int action;

        public NorlaToCloseListener(NorlaToActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            int action = this.action;
            NorlaToActivity activity = this.activity;
            switch (action) {
                case 0:
                case 1:
                    activity.finish();
                    break;
                default:
                    // The flag is set even when the list is empty and no picker appears.
                    activity.openedMusicApp = true;
                    ArrayList musicApps = activity.musicApps;
                    if (!musicApps.isEmpty()) {
                        activity.showMusicAppPicker(activity.context, musicApps);
                    }
                    break;
            }
        }
    }
