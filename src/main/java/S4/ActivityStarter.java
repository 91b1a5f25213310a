package S4;

import android.content.Context;
import android.content.Intent;

/**
 * App launch helpers that the shrinker moved under this package: each returns whether something
 * was started.
 */
public final class ActivityStarter {
    /** Starts the intent in a new task; false when no app takes it or the start fails. */
    public static boolean startInNewTask(Context context, Intent intent) {
        try {
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the installed app's launch activity; false when the package is missing or has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return launch != null && startInNewTask(context, launch);
    }
}
