/*
 * Runnable with two behaviors chosen by its code. Code 0 makes fadeView fully opaque and then
 * animates it. Any other code refreshes the progress display and reposts itself every second on
 * the activity's handler. That loop runs until the runnable is removed from the handler.
 */
package app.norlato;

import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

public final class NorlaToRefresher implements Runnable {
        public final NorlaToActivity activity;
        public final int action;

        public NorlaToRefresher(NorlaToActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
        public final void run() {
            int action = this.action;
            NorlaToActivity activity = this.activity;
            switch (action) {
                case 0:
                    // Alpha is reset to 1 before animateView runs, regardless of the view's
                    // previous opacity.
                    activity.fadeView.setAlpha(1.0f);
                    NorlaToActivity.animateView(activity.fadeView);
                    break;
                default:
                    // Refresh the progress and schedule the next update in one second
                    NorlaToActivity.updateProgress(activity);
                    activity.handler.postDelayed(this, 1000L);
                    break;
            }
        }
    }
