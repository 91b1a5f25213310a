package observers;

import app.billing.PremiumStatus;

/** Hears a status source for one status. */
public final class StatusListener {
    public final PremiumStatus status;

    public StatusListener(PremiumStatus status) {
        this.status = status;
    }
}
