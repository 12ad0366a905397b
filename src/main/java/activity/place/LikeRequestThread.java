/*
 * Worker thread behind one like or unlike of a review: it calls postReviewLike or deleteReviewLike
 * through PlacesApi and, on an OK response, sets the fragment's likeChanged flag. The sent flag
 * gathers every success path into the single failure check at the end.
 */
package activity.place;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

/**
 * Sends a like or unlike for a review off the UI thread. likeChanged is set only after an OK
 * response; otherwise onFail, when given, is posted to the UI thread.
 */
class LikeRequestThread extends Thread
{
    final NewsFeedListFragment.FeedAdapter holder;
    private final boolean like;
    private final int reviewId;
    private final Runnable onFail;

    LikeRequestThread(NewsFeedListFragment.FeedAdapter holder, boolean like, int reviewId, Runnable onFail)
    {
        super();
        this.holder = holder;
        this.like = like;
        this.reviewId = reviewId;
        this.onFail = onFail;
    }

    @Override
    public void run()
    {
        // Stays false unless an OK response arrives, so a non-OK code, any exception or a fragment
        // with no activity all count as failure.
        boolean sent = false;
        try
        {
            // Without an attached activity nothing is sent; the failure callback is then skipped
            // as well, since it needs the activity to reach the UI thread.
            if (holder.fragment.getActivity() != null)
            {
                if (like)
                {
                    Bundle b = new Bundle();
                    ApiResponse resp = PlacesApi.getInstance().postReviewLike(holder.fragment.getActivity(),
                                       reviewId, b);
                    if (resp.isOk())
                    {
                        holder.fragment.likeChanged = true;
                        sent = true;
                    }
                    else
                    {
                        // status 201: the like request is sent once more
                        if (201 == resp.getCode())
                        {
                            Bundle b2 = new Bundle();
                            ApiResponse resp2 = PlacesApi.getInstance().postReviewLike(
                                                    holder.fragment.getActivity(), reviewId, b2);
                            // Only this second response decides; no third try is made, and any
                            // result other than OK counts as failure.
                            if (resp2.isOk())
                            {
                                holder.fragment.likeChanged = true;
                                sent = true;
                            }

                        }
                    }
                }
                else
                {
                    // Unlike has no retry: only an OK response to the delete counts as sent.
                    Bundle b = new Bundle();
                    ApiResponse resp = PlacesApi.getInstance().deleteReviewLike(holder.fragment.getActivity(),
                                       reviewId, b);
                    if (resp.isOk())
                    {
                        holder.fragment.likeChanged = true;
                        sent = true;
                    }
                }
            }
        }
        catch (lib.util.ApiException e)
        {

        }
        catch (Exception e)
        {

        }
        // The activity is checked again because it may have detached while the request ran.
        if (!sent && onFail != null && holder.fragment.getActivity() != null)
        {
            holder.fragment.getActivity().runOnUiThread(onFail);
        }
    }
}
