// Stand-in for the Mobile Ads SDK's settings service (AdMob can't run here): no adapters; it
// reports initialization done as soon as it is asked.
package adsclient;

import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

public class SettingManagerService {
    private InitStatusListener listener;

    public List<Object> getAdapterStatus() throws RemoteException {
        return Collections.emptyList();
    }

    public void setInitializationListener(InitStatusListener listener) throws RemoteException {
        this.listener = listener;
    }

    public void setAdapterCreator(Object adapterCreator) throws RemoteException {
    }

    void initialize() {
        if (listener != null) {
            listener.onInitialized();
        }
    }
}
