/*
 * Builds the share parameters for a submitted review on a background thread and hands them to the
 * UI thread as a FeedPostRunnable with action "feed". Its inputs come from the fragment state that
 * ReviewSubmitThread set: placeLoader holds the saved review and tokenExpiry holds the
 * share-target token.
 */
package activity.place;

import android.os.Bundle;

import com.facebook.Session;

class OwnerPostThread extends Thread
{
    final WriteReviewFragment.PermissionStatusCallback callback;
    private final Session session;

    OwnerPostThread(WriteReviewFragment.PermissionStatusCallback permissionStatusCallback, Session sessionFilledIn)
    {
        super();
        callback = permissionStatusCallback;
        session = sessionFilledIn;
    }

    @Override
    public void run()
    {
        Bundle params = new Bundle();
        if("photos".equals("feed"))
        {
            String message = callback.outer.placeLoader.getText();
			if(message == null)
				message = "(null)";
            String ptitle = "";
            if(callback.outer.placeLoader.getPlaceObject() != null && callback.outer.placeLoader.getPlaceObject().getTitle() != null)
                ptitle = callback.outer.placeLoader.getPlaceObject().getTitle();
            String reviewLink = "http://www.reviewsite.example/reviews/" + callback.outer.placeLoader.getId();
            params.putString("message", ptitle + " - " + message + " (給予" + callback.outer.placeLoader.getRating() + "/5 顆星的評價！)" + " - \n" + reviewLink);
            params.putString("url", "");
            params.putString("access_token", callback.outer.tokenExpiry);
        } else
        {
            // A null review text is written into the message as the literal "(null)".
            String message = callback.outer.placeLoader.getText();
			if(message == null)
				message = "(null)";
            // The title stays empty when the place or its title is missing, so the message then
            // starts with " - ".
            String ptitle = "";
            if(callback.outer.placeLoader.getPlaceObject() != null && callback.outer.placeLoader.getPlaceObject().getTitle() != null)
                ptitle = callback.outer.placeLoader.getPlaceObject().getTitle();
            String reviewLink = "http://www.reviewsite.example/reviews/" + callback.outer.placeLoader.getId();
            // E.g. title Cafe, text Nice and rating 4 give "Cafe - Nice", the rating phrase with
            // 4/5, " - ", a newline and the review link built from the loader's id.
            params.putString("message", ptitle + " - " + message + " (給予" + callback.outer.placeLoader.getRating() + "/5 顆星的評價！)" + " - \n" + reviewLink);
            // The access_token is the share-target token that ReviewSubmitThread stored in
            // tokenExpiry.
            params.putString("access_token", callback.outer.tokenExpiry);
        }

        // Nothing is posted if the fragment has detached; the Graph request itself is created
        // later by FeedPostRunnable on the UI thread.
        if(callback.outer.getActivity() != null)
            callback.outer.getActivity().runOnUiThread(new FeedPostRunnable(this, session, "feed", params));
    }
}
