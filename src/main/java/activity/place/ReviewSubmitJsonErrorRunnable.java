/*
 * UI-thread step that reports a JSON parsing failure during submission through onSubmitFailed.
 */
package activity.place;

class ReviewSubmitJsonErrorRunnable implements Runnable
{
    final ReviewSubmitThread owner;

    ReviewSubmitJsonErrorRunnable(final ReviewSubmitThread owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        owner.fragment.onSubmitFailed();
    }
}
