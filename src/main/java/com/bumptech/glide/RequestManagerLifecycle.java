package com.bumptech.glide;

import com.bumptech.glide.manager.Lifecycle;

/**
 * Glide keeps a request manager's lifecycle package-private; ClearHighlightTask 11 adds the
 * manager to it once it may do so on the main thread.
 */
public final class RequestManagerLifecycle {
    private RequestManagerLifecycle() {
    }

    public static Lifecycle of(RequestManager requestManager) {
        return requestManager.lifecycle;
    }
}
