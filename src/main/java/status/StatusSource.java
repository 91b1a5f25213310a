package status;

import java.util.ArrayList;

import observers.StatusListener;

/** A source of status changes; each registered listener is told of them. */
public final class StatusSource {
    public final ArrayList<StatusListener> listeners = new ArrayList<>();

    public void register(StatusListener listener) {
        listeners.add(listener);
    }
}
