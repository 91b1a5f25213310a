package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Kind 2: completes the waiting source the way the finished task ended, with its result or its
 * exception.
 */
public final class TaskCompletionListener implements OnCompleteListener {
    public final TaskCompletionSource source;
    public final int kind;

    public TaskCompletionListener(TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            source.setException(task.getException());
        }
    }
}
