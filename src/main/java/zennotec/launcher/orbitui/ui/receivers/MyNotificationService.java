package zennotec.launcher.orbitui.ui.receivers;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import app.background.DispatchTask;
import app.norlato.MediaNotificationListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The notification listener: it keeps each package's count of non-ongoing notifications for the
 * unread badges (DispatchTask's default case recounts and broadcasts NOTIFICATION_UPDATE), and
 * its granted access lets the music widget reach the active media sessions.
 */
public class MyNotificationService extends MediaNotificationListener {
    // Package name -> count of its non-ongoing notifications; an absent package has none.
    public static final ConcurrentHashMap notificationCounts = new ConcurrentHashMap();
    // Package name -> time of its last NOTIFICATION_UPDATE broadcast, in ms.
    public static final ConcurrentHashMap lastBroadcastTimes = new ConcurrentHashMap();

    // Any kind without its own case runs DispatchTask's default case, the recount.
    private static final int RECOUNT = 28;

    public Context context;

    public static int getNotificationCount(String packageName) {
        Integer count = packageName == null ? null : (Integer) notificationCounts.get(packageName);
        return count != null ? count : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        new DispatchTask(this, RECOUNT, sbn).run();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        new DispatchTask(this, RECOUNT, sbn).run();
    }
}
