/*
 * Handles a review's like button with an optimistic update: each click shows the new count and
 * button image at once and sends the matching like or unlike through the adapter's sendLike.
 * Clicks alternate between two states computed from the count and liked flag given at
 * construction, tracked by pending. A failed request runs restore, which undoes the last toggle.
 * Without a valid session the click opens the login screen instead.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;
import activity.login.LoginFragment2;

import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.util.UserSessionPrefs;

class LikeButtonListener extends BaseClickAction
{
    final NewsFeedListFragment.FeedAdapter holder;
    /**
     * Count and liked state as given at construction; every click starts from these, not from what
     * is currently shown.
     */
    private final Integer likeCount;
    private final Boolean liked;
    private final TextView countView;
    private final RelativeLayout likeButton;
    private final int reviewId;
    int count = 0;
    boolean isLiked = false;
    /**
     * True while the view shows newCount, false while it shows baseCount.
     */
    boolean pending = false;
    int baseCount = 0;
    int newCount = 0;
    /**
     * Handed to sendLike as the failure callback so a failed request can undo the last click.
     */
    private final Runnable restore = new Runnable()
    {
        @Override
        public void run()
        {
            restoreState();
        }
    };

    LikeButtonListener(NewsFeedListFragment.FeedAdapter holder, Integer likeCount, Boolean liked, TextView countView,
                       RelativeLayout likeButton, int reviewId)
    {
        super();
        this.holder = holder;
        this.likeCount = likeCount;
        this.liked = liked;
        this.countView = countView;
        this.likeButton = likeButton;
        this.reviewId = reviewId;
    }

    @Override
    public void onClicked(View v)
    {
        if (UserSessionPrefs.isSessionValid(holder.fragment.getActivity()))
        {
            count = likeCount;
            baseCount = likeCount;
            // With liked true, newCount is one more than the base; otherwise it is one less,
            // floored at zero. Example: likeCount 5 gives 6 when liked and 4 when not; likeCount 0
            // and not liked gives 0.
            if (liked)
            {
                newCount = baseCount + 1;
            }
            else
            {
                if (baseCount == 0)
                {
                    newCount = 0;
                }
                else
                {
                    newCount = baseCount - 1;
                }
            }
            // The two branches alternate: the first click shows newCount with isLiked equal to
            // liked, the next shows baseCount with the opposite, and so on. Example: likeCount 5
            // and liked true, so click one shows 6 and sends a like, and click two shows 5 and
            // sends an unlike.
            if (pending)
            {
                count = baseCount;
                pending = false;
                if (liked)
                {
                    isLiked = false;
                }
                else
                {
                    isLiked = true;
                }
            }
            else
            {
                count = newCount;
                pending = true;
                if (liked)
                {
                    isLiked = true;
                }
                else
                {
                    isLiked = false;
                }
            }

            // Text and background are set before the request goes out, so the view changes at once
            // and only a failure reverts it.
            if (isLiked)
            {
                countView.setText(count + "");

                likeButton.setBackgroundResource(R.drawable.userprofile_like_button);
                try
                {
                    // A request that fails rolls the shown count and button back (restoreState).
                    holder.sendLike(true, reviewId, restore);
                }
                catch (lib.api.session.AuthManager.AuthException e)
                {
                    e.printStackTrace();
                }
                catch (lib.api.ApiException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                countView.setText(count + "");
                likeButton.setBackgroundResource(R.drawable.userprofile_unlike_button);
                try
                {
                    holder.sendLike(false, reviewId, restore);
                }
                catch (lib.api.session.AuthManager.AuthException e)
                {
                    e.printStackTrace();
                }
                catch (lib.api.ApiException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // Without a valid session, the login fragment gets the review id, the current count
            // and the "NewsFeedListFragment" tag.
            LoginFragment2 loginFragment = new LoginFragment2(reviewId, count, "NewsFeedListFragment");

            if (loginFragment != null)
            {
                // Any earlier login dialog entry is popped inclusively before the new login is
                // shown.
                holder.fragment.getActivity().getFragmentManager().popBackStack(
                    "LoginFragmentDialog", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            Intent view = new Intent();
            view.putExtra("reviewId", reviewId);
            NewMainActivity mainActivity = (NewMainActivity) holder.fragment.getActivity();
            mainActivity.showLogin(loginFragment);
        }
    }

    /**
     * Flips pending back and redraws from it, undoing the most recent click. Example: likeCount 5
     * and liked true; one click shows 6, and a failure then sets pending false and shows 5 with
     * the unlike image.
     */
    private void restoreState()
    {
        pending = !pending;
        count = pending ? newCount : baseCount;
        isLiked = pending ? liked : !liked;
        countView.setText(count + "");
        likeButton.setBackgroundResource(isLiked ? R.drawable.userprofile_like_button
                                                 : R.drawable.userprofile_unlike_button);
    }
}
