package locales;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import app.background.DispatchTask;

/**
 * Runs the locale tasks one after another on the given executor; each task, when done, starts the next.
 */
public final class LocaleHolder implements Executor {
    final Queue<Runnable> tasks = new ArrayDeque<>();
    final Executor executor;
    Runnable active;

    public LocaleHolder(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new DispatchTask(this, 16, task));
        if (active == null) {
            runNext();
        }
    }

    /** Hands the next queued task to the executor. */
    public synchronized void runNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
