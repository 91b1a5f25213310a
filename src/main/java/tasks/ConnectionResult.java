package tasks;

import connectionstatus.StatusInfo;
import results.ResultHolder;

/**
 * Play services' sign-in answer: a code, the connection outcome and the account
 * resolution (SavedStateCreator kind 6).
 */
public final class ConnectionResult {
    public final int code;
    public final StatusInfo statusInfo;
    public final ResultHolder resultHolder;

    public ConnectionResult(int code, StatusInfo statusInfo, ResultHolder resultHolder) {
        this.code = code;
        this.statusInfo = statusInfo;
        this.resultHolder = resultHolder;
    }
}
