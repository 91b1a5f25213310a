package app.norlato;

import android.service.notification.NotificationListenerService;

/**
 * Abstract, empty notification listener service with no behavior of its own.
 */
public abstract class MediaNotificationListener extends NotificationListenerService {}
