package tasks;

import android.content.Intent;

/**
 * The result of an activity started for Play services sign-in: request code, result code
 * and the returned intent (SavedStateCreator kind 4).
 */
public final class TaskResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent intent;

    public TaskResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
