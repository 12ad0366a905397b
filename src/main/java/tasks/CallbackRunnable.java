/*
 * Runnable that calls a continuation with a task and completes a CompletionSource with whatever it
 * returns. If the continuation throws, the exception becomes the error instead. The return value
 * is stored as it is, even when it is itself a task.
 */
package tasks;

final class CallbackRunnable implements Runnable {

    final Task task;
    final Continuation continuation;
    final Task.CompletionSource completion;

    CallbackRunnable(Continuation continuation, Task task,
            Task.CompletionSource completion) {
        this.continuation = continuation;
        this.task = task;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            Object result = this.continuation.then(this.task);
            this.completion.setResult(result);
        } catch (Exception e) {
            this.completion.setError(e);
        }
    }
}
