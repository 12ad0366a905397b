/*
 * UI-thread step that reports an API failure during review submission through onSubmitFailed.
 */
package activity.place;

class ReviewSubmitApiErrorRunnable implements Runnable
{
    final ReviewSubmitThread owner;

    ReviewSubmitApiErrorRunnable(final ReviewSubmitThread owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        owner.fragment.onSubmitFailed();
    }
}
