package api;

import connectionstatus.StatusInfo;

/**
 * Runs a Play services sign-in and tells its callback the outcome.
 */
public final class SignInCoordinator {
    /**
     * Told the sign-in outcome.
     */
    public interface Callback {
        void onResult(StatusInfo result);
    }

    public final Callback callback;

    public SignInCoordinator(Callback callback) {
        this.callback = callback;
    }
}
