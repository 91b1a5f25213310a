package androidx.work.impl.workers;

/**
 * WorkManager keeps a constraint-tracking worker's start step package-private; ClearHighlightTask
 * 17 runs it here.
 */
public final class ConstraintTrackingWorkers {
    private ConstraintTrackingWorkers() {
    }

    public static void setupAndRun(ConstraintTrackingWorker worker) {
        worker.setupAndRunConstraintTrackingWork();
    }
}
