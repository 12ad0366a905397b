/*
 * Fetches the notifications endpoint and parses its response into a list of Notification objects
 * through one lazily created instance. fetchNotifications passes args and the signIn flag through,
 * and parseNotifications hands the response to the Notifications wrapper, returning null when it
 * throws a JSONException or DateParseException.
 */
package lib.api.notifications;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lib.api.ApiClient;
import lib.api.model.Notification;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManager {

    private static NotificationManager instance;

    private NotificationManager() {}

    public static NotificationManager getInstance() {
        if(instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    public Notifications parseNotifications(JSONObject result) {
        Notifications notifs = null;
        try {
            notifs = new Notifications(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DateParseException ex) {
            ex.printStackTrace();
        }
        return notifs;
    }

    public ApiResponse fetchNotifications(Context ctx, boolean signIn, Bundle args) throws JSONException {
        return new ApiResponse(ApiClient.get(ctx, "notifications", args, null, signIn));
    }

    public class Notifications {
        private ArrayList<Notification> notifications;

        /**
         * First reads "notification" as an array. Any exception, including one thrown by a
         * Notification inside the loop, switches to reading it as a single object; when the value
         * really is an array that read throws a JSONException, so the constructor fails and any
         * items already added are lost with it.
         */
        public Notifications(JSONObject result) throws DateParseException, JSONException {
            try {
                JSONArray jsonNotifications = result.getJSONArray("notification");
                if(jsonNotifications != null) {
                    if(notifications == null) notifications = new ArrayList<>();
                    for(int i = 0; i < jsonNotifications.length(); i++) {
                        Notification n = new Notification(jsonNotifications.getJSONObject(i));
                        notifications.add(n);
                    }
                }
            } catch(Exception e) {
                // a single notification comes as an object instead of an array
                JSONObject jsonNotification = result.getJSONObject("notification");
                if(notifications == null) notifications = new ArrayList<>();
                Notification n = new Notification(jsonNotification);
                notifications.add(n);
            }
        }

        public ArrayList<Notification> getNotifications() {
            return notifications;
        }
    }
}
