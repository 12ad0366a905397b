/*
 * Continuation that copies a task's outcome into a ContinuationRunnable's CompletionSource. It
 * checks cancellation, then error, then result, in that order. ContinuationRunnable attaches it to
 * the task its body returns, so the runnable's completion follows that inner task.
 */
package tasks;

/* package */
class CompletionForwarder implements Continuation {

    final ContinuationRunnable runnable;

    /* package */
    CompletionForwarder(ContinuationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Void then(Task task) {
        return forwardResult(task);
    }

    public Void forwardResult(Task task) {
        if (task.isCancelled()) {
            this.runnable.completion.setCancelled();
        } else if (task.isFaulted()) {
            this.runnable.completion.setError(task.getError());
        } else {
            this.runnable.completion.setResult(task.getResult());
        }
        return null;
    }

}
