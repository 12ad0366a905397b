/*
 * UI-thread step that reports a finished submission through onSubmitSuccess; ReviewSubmitThread
 * posts it only after starting the photo upload.
 */
package activity.place;

class ReviewSubmittedRunnable implements Runnable
{
    final ReviewSubmitThread owner;

    ReviewSubmittedRunnable(final ReviewSubmitThread owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        owner.fragment.onSubmitSuccess();
    }
}
