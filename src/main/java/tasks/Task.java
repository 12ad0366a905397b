package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The outcome of some work: a result, an error or a cancellation, set once through a
 * CompletionSource. Continuations added with continueWith run, on the thread that completes the
 * task, once that happens.
 */
public class Task {

    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private boolean complete;
    private boolean cancelled;
    private Object result;
    private Exception error;
    private List<Continuation> continuations = new ArrayList<Continuation>();

    private Task() {
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public static Task forResult(Object value) {
        CompletionSource tcs = new CompletionSource();
        tcs.setResult(value);
        return tcs.getTask();
    }

    public static Task forError(Exception error) {
        CompletionSource tcs = new CompletionSource();
        tcs.setError(error);
        return tcs.getTask();
    }

    public static Task cancelled() {
        CompletionSource tcs = new CompletionSource();
        tcs.setCancelled();
        return tcs.getTask();
    }

    /**
     * Runs the continuation once this task completes, whatever the outcome.
     */
    public Task continueWith(Continuation continuation) {
        CompletionSource tcs = new CompletionSource();
        Continuation pending = new SuccessExecutorContinuation(this, tcs, continuation, IMMEDIATE);
        boolean done;
        synchronized (this) {
            done = complete;
            if (!done)
                continuations.add(pending);
        }
        if (done)
            runContinuation(tcs, continuation, this, IMMEDIATE);
        return tcs.getTask();
    }

    /**
     * Completes tcs with what the continuation returns.
     */
    static void runContinuation(CompletionSource tcs, Continuation continuation, Task task, Executor executor) {
        executor.execute(new CallbackRunnable(continuation, task, tcs));
    }

    /**
     * Like runContinuation, but a Task that the continuation returns is waited for, and its
     * outcome completes tcs.
     */
    static void runErrorContinuation(CompletionSource tcs, Continuation continuation, Task task, Executor executor) {
        executor.execute(new ContinuationRunnable(continuation, task, tcs));
    }

    private boolean complete(Object value, Exception exception, boolean cancel) {
        List<Continuation> pending;
        synchronized (this) {
            if (complete)
                return false;
            complete = true;
            result = value;
            error = exception;
            cancelled = cancel;
            pending = continuations;
            continuations = null;
        }
        for (Continuation continuation : pending) {
            try {
                continuation.then(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /**
     * The side that completes a Task; only the first outcome set counts.
     */
    public static class CompletionSource {
        private final Task task = new Task();

        public Task getTask() {
            return task;
        }

        public void setResult(Object value) {
            task.complete(value, null, false);
        }

        public void setError(Exception error) {
            task.complete(null, error, false);
        }

        public void setCancelled() {
            task.complete(null, null, true);
        }
    }
}
