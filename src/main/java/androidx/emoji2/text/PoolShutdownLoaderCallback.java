package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes a font load's outcome to the caller's callback, then shuts the loading pool down. In
 * this package, so it may reach the config's metadata loader.
 */
public final class PoolShutdownLoaderCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor pool;

    public PoolShutdownLoaderCallback(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor pool) {
        this.callback = callback;
        this.pool = pool;
    }

    /** Starts the config's metadata load with this callback. */
    public void load(EmojiCompat.Config config) {
        config.getMetadataRepoLoader().load(this);
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            callback.onLoaded(metadataRepo);
        } finally {
            pool.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            pool.shutdown();
        }
    }
}
