/*
 * Issues GET requests for leaderboards, a user's badge awards and the badge list through
 * ApiClient.get with no extras, wrapping each body in ApiResponse; ApiException from a failed call
 * passes straight through. withAllTime prepares the params these calls send, and toUserList turns
 * a response's "users" field into a UserList of UserProfile entries. One lazily created instance
 * is shared through getInstance, and UserList is an inner class tied to it.
 */
package lib.api.leaderboard;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lib.api.ApiClient;
import lib.api.model.UserProfile;
import lib.util.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardApi {
    private static LeaderboardApi instance;
    private LeaderboardApi() { }
    public static LeaderboardApi getInstance() {
        if (instance == null)
            instance = new LeaderboardApi();
        return instance;
    }

    /**
     * Returns the same bundle it was given, creating one when null; true stores "Y" and false
     * stores "N".
     */
    public Bundle withAllTime(Bundle params, boolean include) {
        if (params == null)
            params = new Bundle();
        params.putString("allTime", include ? "Y" : "N");
        return params;
    }

    /**
     * Returns null instead of throwing when parsing fails, such as a missing "users" key or a
     * malformed entry.
     */
    public UserList toUserList(JSONObject response) {
        UserList userList = null;
        try {
            userList = new UserList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userList;
    }

    public class UserList {
        private ArrayList<UserProfile> items;
        /**
         * A single user object becomes a one-item list, and an array keeps its order. Any other
         * value leaves items null, which the accessors treat as empty.
         */
        public UserList(JSONObject root) throws JSONException {
            final Object users = root.get("users");
            if (users instanceof JSONObject) {
                final JSONObject user = (JSONObject) users;
                if (user != null) {
                    items = new ArrayList<UserProfile>();
                    items.add(new UserProfile(user));
                }
            } else if (users instanceof JSONArray) {
                final JSONArray userArr = (JSONArray) users;
                if (userArr != null) {
                    items = new ArrayList<UserProfile>();
                    for (int i = 0;i < userArr.length();i++)
                        items.add(new UserProfile(userArr.getJSONObject(i)));
                }
            }
        }
        /**
         * Out-of-range positions give null rather than throwing: with 3 items, pos 3 or -1 returns
         * null.
         */
        public UserProfile get(int pos) {
            if (items != null && pos >= 0 && pos < items.size())
                return items.get(pos);
            return null;
        }
        /**
         * Empties the list but keeps it, so size then reports 0.
         */
        public void clear() {
            if (items != null)
                items.clear();
        }
        public int size() {
            if (items != null)
                return items.size();
            else
                return 0;
        }
    }

    /**
     * Null params are accepted because ApiClient creates a bundle. authenticated attaches the
     * session id only when a valid session exists.
     */
    public ApiResponse getCheckinsLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/checkins";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getUserBadgeAwards(Context context, boolean authenticated, Bundle params, String userId) throws JSONException {
        // userId is concatenated as is: "u7" gives "users/u7/badgeawards" and null gives
        // "users/null/badgeawards".
        String path = "users/" + userId + "/badgeawards";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getScoreLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/score";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }
    
    public ApiResponse getReviewsLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/reviews";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getMayorsLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/mayors";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getReviewLikesLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/review_likes";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getNewPlacesLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/new_places";        
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getReportsLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/reports";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getImageLikesLeaderboard(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "leaderboard/image_likes";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }

    public ApiResponse getBadges(Context context, boolean authenticated, Bundle params) throws JSONException {
        String path = "badges";
        return new ApiResponse(ApiClient.get(context, path, params, null, authenticated));
    }
}
