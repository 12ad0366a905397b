/*
 * Requests the stream endpoint and parses the "entry" array into FeedItem objects. The single
 * lazily created instance holds lastPublished, which the Entries constructor overwrites while
 * parsing and getLastPublished exposes, so callers read it after parseEntries. Entries requires an
 * array; a missing key or a single object makes getJSONArray throw, and parseEntries then returns
 * null.
 */
package lib.api.stream;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;

import lib.api.ApiClient;
import lib.api.model.FeedItem;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches stream entries and remembers the publish date of the last parsed entry.
 */
public class StreamManager {

    private static StreamManager instance;
    /**
     * Null until a parse reaches the final element of a non-empty array; an empty array leaves the
     * previous value in place.
     */
    private Date lastPublished = null;

    private StreamManager() {}


    public static StreamManager getInstance() {
        if(instance == null) {
            instance = new StreamManager();
        }
        return instance;
    }

    public Entries parseEntries(JSONObject result) {
        Entries entries = null;
        try {
             entries = new Entries(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DateParseException ex) {
            ex.printStackTrace();
        }
        return entries;
    }

    public ApiResponse fetchStream(Context ctx, boolean signIn, Bundle args) throws JSONException {
        return new ApiResponse(ApiClient.get(ctx, "stream", args, null, signIn));
    }


    public class Entries {
        private ArrayList<FeedItem> entries;

        public Entries(JSONObject data) throws DateParseException, JSONException {
            JSONArray ents = data.getJSONArray("entry");
            if(ents != null) {
                entries = new ArrayList<>();
                for(int i = 0; i < ents.length(); i++) {
                    FeedItem entry = new FeedItem(ents.getJSONObject(i));
                    entries.add(entry);
                    // Only the last element updates lastPublished, so if any entry throws before
                    // it, the value from the previous parse stays.
                    if(i == ents.length() - 1) {
                        lastPublished = entry.getPublished();
                    }
                }
            }
        }

        public ArrayList<FeedItem> getEntries() {
            return entries;
        }
    }

    public Date getLastPublished() {
        return lastPublished;
    }


}
