/*
 * Like button listener for a review. With a valid session, it flips the shown count and button
 * between the original and toggled states at once, then sends the matching like or unlike through
 * the adapter holder. It passes restore along, so a failed request can put the view back. Without
 * a session, it opens the login screen instead and hands over the review id and the count last
 * shown. The counting fields work as in LikeCountToggleListener, but the starting count comes from
 * the constructor rather than from a feed item.
 */
package activity.home;

import activity.NewMainActivity;
import activity.login.LoginFragment2;

import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.ApiException;
import lib.api.session.AuthManager.AuthException;
import lib.util.UserSessionPrefs;

class LikeToggleListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    /**
     * Count captured when the listener was built. Every click computes both states from this fixed
     * value.
     */
    private final Integer likeCount;
    /**
     * Must be non-null, because it is unboxed in onClick. When true, the toggled state is a like.
     */
    private final Boolean liked;
    private final TextView countView;
    private final RelativeLayout likeButton;
    private final int reviewId;
    int displayedCount;
    boolean likeState;
    boolean pending;
    int currentCount;
    int nextCount;
    /**
     * Handed to sendLike as the failure callback. It reverses the last click through restoreState.
     */
    private final Runnable restore = new Runnable() {
        @Override
        public void run() {
            restoreState();
        }
    };

    LikeToggleListener(HomeFragment.HomeFragmentAdapterHolder owner, Integer likeCount, Boolean liked, TextView countView, RelativeLayout likeButton, int reviewId) {
        this.owner = owner;
        this.likeCount = likeCount;
        this.liked = liked;
        this.countView = countView;
        this.likeButton = likeButton;
        this.reviewId = reviewId;
        this.displayedCount = 0;
        this.likeState = false;
        this.pending = false;
        this.currentCount = 0;
        this.nextCount = 0;
    }

    @Override
    public void onClick(View view) {
        // A click on a detached fragment does nothing.
        if (this.owner.homeFragment.getActivity() != null) {
            if (UserSessionPrefs.isSessionValid(this.owner.homeFragment.getActivity())) {
                this.displayedCount = this.likeCount;
                this.currentCount = this.likeCount;
                // Example: likeCount 3 with liked true gives nextCount 4. With liked false it
                // gives 2, and a count of 0 stays 0.
                if (this.liked) {
                    this.nextCount = this.currentCount + 1;
                } else if (this.currentCount == 0) {
                    this.nextCount = 0;
                } else {
                    this.nextCount = this.currentCount - 1;
                }
                // Each click flips between the original state and the toggled one
                if (this.pending) {
                    // Second click of a pair: the original count returns, and likeState becomes
                    // the opposite of liked.
                    this.displayedCount = this.currentCount;
                    this.pending = false;
                    if (this.liked) {
                        this.likeState = false;
                    } else {
                        this.likeState = true;
                    }
                } else {
                    // First click of a pair: the toggled count is shown, and likeState takes the
                    // value of liked.
                    this.displayedCount = this.nextCount;
                    this.pending = true;
                    if (this.liked) {
                        this.likeState = true;
                    } else {
                        this.likeState = false;
                    }
                }
                // The view is changed before the request goes out, so the user sees the new state
                // immediately.
                if (this.likeState) {
                    this.countView.setText(String.valueOf(this.displayedCount));
                    this.likeButton.setBackgroundResource(R.drawable.userprofile_like_button);
                    // A request that fails rolls the shown count and button back (restoreState).
                    try {
                        // sendLike can throw AuthException and ApiException. Here both are only
                        // printed.
                        owner.sendLike(true, this.reviewId, this.restore);
                    } catch (AuthException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.countView.setText(String.valueOf(this.displayedCount));
                    this.likeButton.setBackgroundResource(R.drawable.userprofile_unlike_button);
                    try {
                        // The unlike path sends false with the same review id and the same restore
                        // callback.
                        owner.sendLike(false, this.reviewId, this.restore);
                    } catch (AuthException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a valid session the login screen is shown. The earlier
                // "LoginFragmentDialog" entry and everything above it are popped first.
                LoginFragment2 loginFragment2 = new LoginFragment2(this.reviewId, this.displayedCount, "HomeFragment");
                if (loginFragment2 != null) {
                    this.owner.homeFragment.getActivity().getFragmentManager().popBackStack("LoginFragmentDialog", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                Intent s = new Intent();
                s.putExtra("makeLikeOn2", this.likeState);
                s.putExtra("reviewId", this.reviewId);
                ((NewMainActivity) this.owner.homeFragment.getActivity()).showLogin(loginFragment2);
            }
        }
    }

    /**
     * Undoes the last click by flipping pending back, then recomputes the count and button from
     * it. Example: liked true and likeCount 3, so the first click shows 4. restoreState then sets
     * pending false, shows 3 and sets the unlike background.
     */
    private void restoreState() {
        this.pending = !this.pending;
        this.displayedCount = this.pending ? this.nextCount : this.currentCount;
        this.likeState = this.pending ? this.liked : !this.liked;
        this.countView.setText(String.valueOf(this.displayedCount));
        this.likeButton.setBackgroundResource(this.likeState ? R.drawable.userprofile_like_button
                : R.drawable.userprofile_unlike_button);
    }
}
