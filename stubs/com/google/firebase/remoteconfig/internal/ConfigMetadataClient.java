// Stand-in for Firebase Remote Config's metadata store (Firebase can't run here): no backoff is
// ever recorded.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

public class ConfigMetadataClient {
    /** When the realtime stream may be tried again. */
    public static class RealtimeBackoffMetadata {
        private final Date backoffEndTime;

        public RealtimeBackoffMetadata(Date backoffEndTime) {
            this.backoffEndTime = backoffEndTime;
        }

        public Date getBackoffEndTime() {
            return backoffEndTime;
        }
    }

    public RealtimeBackoffMetadata getRealtimeBackoffMetadata() {
        return new RealtimeBackoffMetadata(new Date(0L));
    }
}
