/*
 * Continuation that passes its stored CompletionSource, continuation and executor, together with
 * the task given to then, to Task.runErrorContinuation, and returns null. The call uses the task
 * passed to then, not the one given to the constructor.
 */
package tasks;

import java.util.concurrent.Executor;

class ErrorExecutorContinuation implements Continuation {

    final Task task;
    final Task.CompletionSource completion;
    final Continuation continuation;
    final Executor executor;

    ErrorExecutorContinuation(Task task, Task.CompletionSource completion,
            Continuation continuation, Executor executor) {
        this.task = task;
        this.completion = completion;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public Void then(Task task) {
        return runOnExecutor(task);
    }

    public Void runOnExecutor(Task task) {
        Task.runErrorContinuation(this.completion, this.continuation, task,
                this.executor);
        return null;
    }

}
