package zennotec.launcher.orbitui.ui.receivers;

import android.service.notification.NotificationListenerService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The notification listener behind the unread badges. It keeps each package's count of posted
 * notifications for the lists to read.
 */
public class MyNotificationService extends NotificationListenerService {

    /** Package name to its current notification count; packages without any are absent. */
    public static final ConcurrentHashMap<String, Integer> notificationCounts = new ConcurrentHashMap<>();
    /** Package name to when its last count update was broadcast, for the 500 ms throttle. */
    public static final ConcurrentHashMap<String, Long> lastBroadcastTimes = new ConcurrentHashMap<>();

    /** The context the count broadcasts are sent from. */
    public android.content.Context context = this;

    public static int getNotificationCount(String packageName) {
        if (packageName == null) return 0;
        Integer count = notificationCounts.get(packageName);
        return count == null ? 0 : count;
    }
}
