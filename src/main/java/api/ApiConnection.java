package api;

import clients.ApiClient;

/**
 * The connection manager's record of one API connection: its client, and whether its calls are
 * held while the connection is suspended.
 */
public final class ApiConnection {
    public final ApiClient client;
    public boolean suspended;

    public ApiConnection(ApiClient client) {
        this.client = client;
    }

    /**
     * Lets held calls run again once the connection is back.
     */
    public final void resume() {
        this.suspended = false;
    }
}
