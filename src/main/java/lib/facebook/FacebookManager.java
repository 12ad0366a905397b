/*
 * Wraps the Facebook side of account handling. It packs Facebook session fields into a Bundle and
 * sends connect, disconnect, login and sign-in calls through ApiClient. It also checks whether the
 * token stored in FacebookPrefs is still usable. On a successful reply, login and sign-in parse
 * the reply into a Permission and save its token, expiry and user fields into UserSessionPrefs,
 * taking email and fbId from the Bundle the store methods fill. A static helper fetches the user's
 * cover from the Graph API and forwards its url and id to AccountApi, without rethrowing any
 * error.
 */
package lib.facebook;

import android.content.Context;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lib.api.ApiClient;
import lib.api.model.Permission;
import lib.api.session.AccountApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.DataUtils;
import lib.util.FacebookPrefs;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static FacebookManager instance;

    /**
     * Holds the Bundle most recently filled by either store method. It is the same object handed
     * back to the caller, so the caller's later changes to it show up here too.
     */
    private static Bundle sessionBundle;

    private FacebookManager() {}

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * Writes the four keys into the given Bundle, or into a new one when it is null, overwriting
     * any values already there. loginWithFacebook and signInWithFacebook later read the email and
     * fbId keys back from such a Bundle.
     */
    public Bundle storeSession(Bundle bundle,String token, String expiryDate, String email,String fbId) {
        if(bundle==null){
            bundle = new Bundle();
        }

        bundle.putString("token", token);
        bundle.putString("expires", expiryDate);
        bundle.putString("email", email);
        bundle.putString("fbId", fbId);

        sessionBundle = bundle;

        return sessionBundle;
    }

    /**
     * Works like storeSession, but each profile field is added only when non-empty. For example,
     * gender "" leaves any gender key already in a reused Bundle unchanged.
     */
    public Bundle storeSessionWithProfile(Bundle bundle,String token, String expiryDate, String email, String fbId, String hometown, String birthday, String gender, String name) {
        if(bundle==null){
            bundle = new Bundle();
        }

        bundle.putString("token", token);
        bundle.putString("expires", expiryDate);
        bundle.putString("email", email);
        bundle.putString("fbId", fbId);

        if (hometown != null && !StringUtils.isEmpty(hometown)) {
            bundle.putString("hometown", hometown);
        }

        if (birthday != null && !StringUtils.isEmpty(birthday)) {
            bundle.putString("birthday", birthday);
        }

        if (gender != null && !StringUtils.isEmpty(gender)) {
            bundle.putString("gender", gender);
        }

        if (name != null && !StringUtils.isEmpty(name)) {
            bundle.putString("name", name);
        }

        sessionBundle = bundle;

        return sessionBundle;
    }

    public ApiResponse disconnectFacebook(Context context) throws JSONException {
        return new ApiResponse(ApiClient.post(context, "facebook/disconnect", null, null, true));
    }

    /**
     * The session Bundle goes in the fourth argument of post, whereas login and sign-in pass it as
     * the third argument of get.
     */
    public ApiResponse connectFacebook(Context context, Bundle session) throws JSONException {
        return new ApiResponse(ApiClient.post(context, "facebook/connect", null, session, true));
    }

    public String getAccessToken(Context context) {
        return FacebookPrefs.getToken(context);
    }

    /**
     * session must not be null and should carry email and fbId, because after a successful reply
     * those values are read from it and saved.
     */
    public ApiResponse loginWithFacebook(Context context, Bundle session) throws DateParseException, JSONException {

        ApiResponse response = new ApiResponse(ApiClient.get(context, "account/facebook_login", session, null, false));

        if (response.isOk()) {
            // The reply entity is cast to String and parsed as a JSON object, so a successful
            // reply must carry a JSON string.
            Permission permission = new Permission(new JSONObject((String) response.getEntity()));
            String profileImageUrl = null;
            // A user without a photo is saved with a null profile image url.
            if(permission.getUser().getPhoto() != null){
            	profileImageUrl = permission.getUser().getPhoto().getUrl();
            }

            //store the returned session values
            UserSessionPrefs.saveFacebookSession(context, permission.getTokenId(),
                    DataUtils.formatIsoDate(permission.getExpires(), true), session.getString("email"), session.getString("fbId"),
                    permission.getUser().getUsername(), permission.getUser().getFullName(), profileImageUrl);
        }
        return response;
    }

    /**
     * Returns the stored expiry as epoch milliseconds, or 0 when none is stored. isSessionValid
     * treats 0 as a token with no expiry.
     */
    public long getTokenExpiry(Context context) throws DateParseException {

        String ex = FacebookPrefs.getExpires(context);
        if (ex != null) {
            return DataUtils.parseDate(ex).getTime();
        } else {
            return 0;
        }
    }

    /**
     * Sign-in with Facebook
     */
    public ApiResponse signInWithFacebook(Context context, Bundle session) throws DateParseException, JSONException {

        // Same flow as loginWithFacebook but against account/facebook_signin. The saved fields are
        // identical, so a caller can switch between the two without changing what ends up in
        // UserSessionPrefs.
        ApiResponse response = new ApiResponse(ApiClient.get(context, "account/facebook_signin", session, null, false));

        if (response.isOk()) {
            Permission permission = new Permission(new JSONObject((String) response.getEntity()));

            //store the returned session values
            String profileImageUrl = null;
            if(permission.getUser().getPhoto() != null){
            	profileImageUrl = permission.getUser().getPhoto().getUrl();
            }
            UserSessionPrefs.saveFacebookSession(context, permission.getTokenId(),
                    DataUtils.formatIsoDate(permission.getExpires(), true), session.getString("email"), session.getString("fbId"),
                    permission.getUser().getUsername(), permission.getUser().getFullName(), profileImageUrl);
        }

        return response;
    }

    //checks if current session is valid
    public boolean isSessionValid(Context context) {

        boolean isValid = false;

        try {
            if (getAccessToken(context) != null) {
                // A stored token with expiry 0 counts as valid. Otherwise an expiry 1000 ms ahead
                // of now is valid and one in the past is not. The expiry is read and parsed twice
                // here.
                if (getTokenExpiry(context) == 0 || System.currentTimeMillis() < getTokenExpiry(context)) {
                    // current session is valid
                    isValid = true;
                }
            }
        } catch (DateParseException e) {
            // An unparseable stored expiry leaves isValid false, so the session reports as invalid
            // rather than throwing.
            return isValid;
        }
        return isValid;
    }

    /**
     * Takes the Graph base URL from the system property facebook.graph.url, falling back to the
     * public Graph endpoint, and appends the user id and ?fields=cover. The reply must hold a data
     * object with url and id, which are sent on as facebookCoverUrl and uploadedCoverId. Every
     * exception is caught, so the caller gets no signal of success or failure.
     */
    public static void uploadFacebookCover(String facebookUserId, Context context) {

        String output = null;
        InputStream inputStream = null;

        try {

            final HttpClient httpclient = new DefaultHttpClient();
            String urlPath = System.getProperty("facebook.graph.url", "https://graph.facebook.com/") + facebookUserId + "?fields=cover";

            final HttpGet getRequest = new HttpGet(urlPath);

            // EXECUTE HTTPS REQUEST
            final HttpEntity response = httpclient.execute(getRequest).getEntity();
            if (response != null) {
                inputStream = response.getContent();
                output = readStream(inputStream);

                // getJSONObject and getString throw JSONException when data, url or id is missing,
                // which ends the method before AccountApi is called.
                final JSONObject jsonObject2 = new JSONObject(output).getJSONObject("data");
                String url = jsonObject2.getString("url");
                String fId = jsonObject2.getString("id");

                Bundle b = new Bundle();
                b.putString("facebookCoverUrl", url);
                b.putString("uploadedCoverId", fId);

                ApiResponse serverResponse = AccountApi.getInstance().getAccountPlain(context, b, true);
                serverResponse.isOk();
            }
        }
        catch (ClientProtocolException e) {

        }
        catch (IOException ex) {

        }
        catch (JSONException jsonEx) {

        }
        catch (lib.api.ApiException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
        finally {
            try {
                // readStream has already closed this stream on the normal path, so this close
                // covers a failure before or during reading.
                if (inputStream != null)
                    inputStream.close();
            }
            catch (IOException ex) {

            }
        }
    }

    /**
     * Reads the whole stream line by line and appends "\n" after each line, so non-empty output
     * always ends in a newline. An IOException returns whatever was read up to that point. The
     * stream is closed here whether or not reading succeeds.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        }
        catch (IOException e) {
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException e) {
            }
        }
        return stringBuilder.toString();
    }


}
