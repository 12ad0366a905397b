/*
 * Continuation that maps a task to a new task with the same cancellation or error but a null
 * result, so any successful value is dropped.
 */
package tasks;

/* package */
class TaskForwarder implements Continuation {

    @Override
    public Task then(Task task) {
        return forward(task);
    }

    public Task forward(Task task) {
        if (task.isCancelled()) {
            return Task.cancelled();
        } else if (task.isFaulted()) {
            return Task.forError(task.getError());
        } else {
            return Task.forResult(null);
        }
    }

}
