package tasks;

/**
 * Work run when a Task completes; what it returns becomes the result of the Task that
 * Task.continueWith gave back.
 */
public interface Continuation {

    Object then(Task task) throws Exception;
}
