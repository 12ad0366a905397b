/*
 * UI-thread step that does nothing; ReviewSubmitThread posts it for unexpected exceptions.
 */
package activity.place;

class ReviewSubmitIgnoreRunnable implements Runnable
{
    final ReviewSubmitThread owner;

    ReviewSubmitIgnoreRunnable(final ReviewSubmitThread owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        /* no-op */
    }
}
