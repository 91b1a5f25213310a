package apimanager;

import connectionstatus.StatusInfo;

/** One API's connection in the manager; it is told when connecting failed. */
public interface ApiClientEntry {
    void onConnectionFailed(StatusInfo info);
}
