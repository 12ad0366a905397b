/*
 * UI-thread step that does nothing; ReviewSubmitThread queues it just before closing the fragment.
 */
package activity.place;

class ReviewSubmitNoOpRunnable implements Runnable
{
    final ReviewSubmitThread owner;

    ReviewSubmitNoOpRunnable(final ReviewSubmitThread owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        /* no-op */
    }
}
