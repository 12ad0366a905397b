/*
 * Runnable whose continuation must return a task; it ties the CompletionSource to that inner task.
 * A null return completes with a null result at once. Otherwise a CompletionForwarder copies the
 * inner task's outcome once it arrives. Any exception the body throws becomes the error, including
 * the ClassCastException raised when it returns something that is not a task.
 */
package tasks;

/* package */
final class ContinuationRunnable implements Runnable {

    final Task source;
    final Continuation body;
    final Task.CompletionSource completion;

    /* package */
    ContinuationRunnable(Continuation body, Task source,
            Task.CompletionSource completion) {
        this.body = body;
        this.source = source;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            Object result = this.body.then(this.source);
            Task forwardTask = (Task) result;
            if (forwardTask == null) {
                this.completion.setResult(null);
            } else {
                forwardTask.continueWith(new CompletionForwarder(this));
            }
        } catch (Exception e) {
            this.completion.setError(e);
        }
    }
}
