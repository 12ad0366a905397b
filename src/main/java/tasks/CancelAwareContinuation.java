/*
 * Continuation that turns a faulted or cancelled task into a new faulted or cancelled task without
 * running the wrapped continuation. Otherwise it attaches the wrapped continuation to the task
 * with continueWith and returns the resulting task.
 */
package tasks;

/* package */
class CancelAwareContinuation implements Continuation {

    final Task task;
    final Continuation continuation;

    /* package */
    CancelAwareContinuation(Task task, Continuation continuation) {
        this.task = task;
        this.continuation = continuation;
    }

    @Override
    public Task then(Task task) {
        return chain(task);
    }

    public Task chain(Task task) {
        // Error is checked before cancellation, so a task reporting both is treated as faulted.
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        } else if (task.isCancelled()) {
            return Task.cancelled();
        } else {
            return task.continueWith(this.continuation);
        }
    }
}
