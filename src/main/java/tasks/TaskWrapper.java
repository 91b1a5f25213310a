package tasks;

/** A submitted call's handle; completion receives its outcome. */
public final class TaskWrapper {
    public final Object completion;

    public TaskWrapper(Object completion) {
        this.completion = completion;
    }
}
