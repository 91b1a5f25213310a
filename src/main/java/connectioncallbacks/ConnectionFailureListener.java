package connectioncallbacks;

import connectionstatus.StatusInfo;

/** Told when a connection to a service failed, with why. */
public interface ConnectionFailureListener {
    void onPurchaseUpdate(StatusInfo statusInfo);
}
