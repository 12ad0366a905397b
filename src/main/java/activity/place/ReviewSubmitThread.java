/*
 * Submits a review on a background thread. It reads the typed text, rating, photo count and price
 * from the fragment, posts them through PlacesApi, and turns the error, badge and score parts of
 * the reply into message entries shown by showReturnedMessage. After the post it stores the
 * returned Review as the fragment's placeLoader, starts UploadImageService for any picked photos
 * and, when a share target is set and Facebook is connected, reopens the session with
 * permissionCallback. JSON and API failures reach onSubmitFailed on the UI thread, and the
 * fragment is closed afterwards if it is still resumed; blank text sends nothing and leaves the
 * screen open.
 */
package activity.place;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.categories.PlacesApi;
import lib.api.model.Badge;
import lib.api.model.Review;
import lib.api.social.SocialService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.UploadImageService;

class ReviewSubmitThread extends Thread
{
    /**
     * The fragment this thread reads input from and writes results into, such as tokenExpiry,
     * userToken, placeLoader and reviews, all from off the UI thread.
     */
    final WriteReviewFragment fragment;

    ReviewSubmitThread(final WriteReviewFragment fragment0)
    {
        super();
        fragment = fragment0;
    }

    @Override
    public void run()
    {
        // A detached fragment has no activity, so the whole submission is skipped.
        if(fragment.getActivity() != null)
        {
            // tokenExpiry holds the share-target token; OwnerPostThread later sends it as the
            // access_token of the feed post.
            fragment.tokenExpiry = UserSessionPrefs.getFbShareTargetToken(fragment.getActivity());
            // The share target is the graph path segment that FeedPostRunnable posts to.
            fragment.userToken = UserSessionPrefs.getFbShareTarget(fragment.getActivity());
            Bundle params = new Bundle();
            // The review must be non-blank after trimming; e.g. text "  " posts nothing and never
            // closes the screen, since the finally block sits inside this branch.
            if(fragment.reviewEdit.getText() != null && fragment.reviewEdit.getText().toString() != null
                    && !StringUtils.isEmpty(fragment.reviewEdit.getText().toString().trim()))
            {
                params.putString("review", fragment.reviewEdit.getText().toString().trim());
				if(fragment.reviewSubject != null)
					params.putString("rating", fragment.reviewSubject);
                // Server-side sharing is requested only when Facebook is connected and no share
                // target is set; with a target, the share goes through the session reopened after
                // the post.
                if(fragment.fbConnected && fragment.userToken == null)
                    params.putString("share", "facebook");

                // Only the count is sent, e.g. three picked paths give image_count "3"; the files
                // go to UploadImageService after the review is saved.
                if(fragment.photoPaths != null)
                    params.putString("image_count", String.valueOf(fragment.photoPaths.size()));
                // Price falls back to 0 when the field is not a whole number: " 250 " gives 250,
                // while "" or "12.5" gives 0.
                int mPrice = 0;
                try
                {
                    mPrice = Integer.parseInt(fragment.avgPriceText.getText().toString().trim());
                } catch(Exception ex){}
                params.putString("price", String.valueOf(mPrice));

                try
                {
                    // A response that is not OK skips all result handling and goes straight to the
                    // finally block, with no failure message.
                    ApiResponse response = PlacesApi.getInstance().postPlaceReviews(fragment.getActivity(), fragment.place.getId(), params);
                    if(response.isOk())
                    {
                        JSONObject responseObject = new JSONObject((String) response.getEntity());
                        // The badge fetch refreshes the user's badges; its status does not gate
                        // reward messages, photo upload or sharing.
                        ApiResponse rewardResponse = SocialService.getInstance().fetchUserBadges(fragment.getActivity(), true, null, UserSessionPrefs.getUsername(fragment.getActivity()));
                        if(response.isOk())
                        {
                            // A server error message becomes one entry with the error title and
                            // the text "null" as its image, and no reward data is read.
                            if(responseObject.has("error"))
                            {
                                HashMap<String, String> hm = new HashMap<String, String>();
                                hm.put("message", responseObject.getJSONObject("error").getString("message"));
                                hm.put("title", fragment.getString(R.string.str_error));
                                hm.put("image", "null");
                                fragment.reviews.add(hm);
                                fragment.showReturnedMessage(fragment.reviews);
                            }else if(responseObject.has("reward"))
                            {
                                // The badge value may be a single object or an array; each badge
                                // adds one entry with its name, description and image URL.
                                if(!responseObject.getJSONObject("reward").isNull("badges"))
                                {
                                    Object objBadge = responseObject.getJSONObject("reward").getJSONObject("badges").get("badge");

                                    if(objBadge instanceof JSONObject)
                                    {
                                        Badge badge = new Badge((JSONObject) objBadge);
                                        HashMap<String, String> hm = new HashMap<String, String>();
                                        hm.put("title", badge.getBadgeName());
                                        hm.put("message", badge.getBadgeDescription());
                                        hm.put("image", badge.getBadgeUrl());
                                        fragment.reviews.add(hm);
                                    }else if(objBadge instanceof JSONArray)
                                    {
                                        for(int i = 0; i < ((JSONArray) objBadge).length(); i++)
                                        {
                                            HashMap<String, String> hm = new HashMap<String, String>();
                                            Badge badge = new Badge(((JSONArray) objBadge).getJSONObject(i));
                                            hm.put("title", badge.getBadgeName());
                                            hm.put("message", badge.getBadgeDescription());
                                            hm.put("image", badge.getBadgeUrl());
                                            fragment.reviews.add(hm);
                                        }
                                    }
                                }
                                // Score lines are read only when reward has a scoring object.
                                if(!responseObject.getJSONObject("reward").isNull("scoring") && responseObject.getJSONObject("reward").getJSONObject("scoring").has("score"))
                                {
                                    Object objScore = responseObject.getJSONObject("reward").getJSONObject("scoring").get("score");
                                    // A single score gives one line, e.g. points "10" and details
                                    // "review" give "+10 review".
                                    if(objScore instanceof JSONObject)
                                    {
                                        HashMap<String, String> hm = new HashMap<String, String>();
                                        hm.put("title", fragment.getString(R.string.str_review));
                                        hm.put("image", "image");
                                        hm.put("message", "+" + ((JSONObject) objScore).getString("points") + " " + ((JSONObject) objScore).getString("details"));
                                        fragment.reviews.add(hm);
                                    }else if(objScore instanceof JSONArray)
                                    {
                                        // Several scores are listed one per line and summed into
                                        // the title, e.g. points "5" and "3" give a title ending "
                                        // : +8"; a non-numeric point value throws and ends in the
                                        // ignore runnable.
                                        int sumImagesPoint = 0;
                                        HashMap<String, String> hm = new HashMap<String, String>();
                                        hm.put("image", "image");
                                        String imgDetails = "";
                                        for(int i = 0; i < ((JSONArray) objScore).length(); i++)
                                        {
                                            imgDetails += "+" + ((JSONArray) objScore).getJSONObject(i).getString("points") + " " + ((JSONArray) objScore).getJSONObject(i).getString("details") + "\n";
                                            sumImagesPoint += Integer.parseInt(((JSONArray) objScore).getJSONObject(i).getString("points"));
                                        }
                                        hm.put("message", imgDetails);
                                        hm.put("title", fragment.getString(R.string.str_review) + " : +" + sumImagesPoint);
                                        fragment.reviews.add(hm);
                                    }
                                }
                                // Called once after badges and scores are added; fragment.reviews
                                // is only appended to in this thread, never cleared.
                                fragment.showReturnedMessage(fragment.reviews);
                            }

                            // Runs for every OK reply, whether or not it held an error or reward;
                            // a body without a review object throws JSONException, which posts the
                            // failure runnable.
                            Review mReview = new Review(responseObject.getJSONObject("review"));
                            int mReviewId = mReview.getId();
                            // placeLoader now holds the saved review; OwnerPostThread reads its
                            // text, rating, id and place to build the share message.
                            fragment.placeLoader = mReview;
                            // onSubmitSuccess is posted only on this path, after the upload
                            // service has been started with the photo paths and the new review id.
                            if(fragment.photoPaths != null && fragment.photoPaths.size() > 0)
                            {
                                Intent service = new Intent(fragment.getActivity(), UploadImageService.class);

                                service.putExtra("photoURIs", (java.io.Serializable) fragment.photoPaths.toArray());
                                service.putExtra("reviewId", mReviewId);
                                service.putExtra("placeName", fragment.place.getTitle());
                                fragment.getActivity().startService(service);

                                fragment.getActivity().runOnUiThread(new ReviewSubmittedRunnable(this));
                            }
                            // With a share target and a Facebook connection, the session is
                            // restored and then opened for the share, reporting to
                            // permissionCallback.
                            if(fragment.fbConnected && fragment.userToken != null)
                            {
                                WriteReviewFragment.sessionHelper.restoreFragmentLogin(fragment, fragment.savedBundle, fragment.permissionCallback);
                                WriteReviewFragment.sessionHelper.openFragmentForReadOrLogin(fragment, fragment.permissionCallback);
                            }
                        }
                    }
                } catch(JSONException ex)
                {
                    // JSON and API errors both post onSubmitFailed; the activity is checked again
                    // because the fragment may have detached during the request.
                    ex.printStackTrace();
                    Activity activity = fragment.getActivity();
                    if(activity != null)
                        activity.runOnUiThread(new ReviewSubmitJsonErrorRunnable(this));
                } catch(ApiException ex)
                {
                    ex.printStackTrace();
                    Activity activity = fragment.getActivity();
                    if(activity != null)
                        activity.runOnUiThread(new ReviewSubmitApiErrorRunnable(this));
                } catch(Exception ex)
                {
                    // Any other exception, such as a bad point value, posts a runnable that does
                    // nothing, so the user gets no failure message.
                    Activity activity = fragment.getActivity();
                    if(activity != null)
                        activity.runOnUiThread(new ReviewSubmitIgnoreRunnable(this));
                } finally
                {
                    // Runs after every outcome of the post. The fragment is removed and
                    // "WriteReview" popped inclusively only while the fragment is still resumed.
                    if(fragment.getActivity() != null)
                    {
                        if(fragment.isResumed())
                        {
                            fragment.getActivity().runOnUiThread(new ReviewSubmitNoOpRunnable(this));
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
                            fragment.getFragmentManager().popBackStack("WriteReview", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }
            }
        }
    }
}
