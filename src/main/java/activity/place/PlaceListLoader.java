/*
 * Worker thread that fully reloads the news feed stream: it builds the request arguments, fetches
 * through StreamManager, and replaces the shared static NewsFeedListFragment.feedEntries with the
 * parsed entries. On success it posts ShowPlacesRunnable; on error it posts FinishLoadRunnable
 * and, when removeOnFinish is set, removes the fragment and pops its back stack entry. UI work
 * happens only while the fragment is attached, resumed and not stopped.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import lib.api.stream.StreamManager;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListLoader extends Thread {
    final NewsFeedListFragment fragment;

    /**
     * When true, a failed load also takes the fragment off screen, and FinishLoadRunnable then
     * leaves progress alone.
     */
    private final boolean removeOnFinish;

    PlaceListLoader(NewsFeedListFragment newsFeedListFragment, boolean removeOnFinish) {
        super();
        this.fragment = newsFeedListFragment;
        this.removeOnFinish = removeOnFinish;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void run() {
        boolean error = false;
        try {
            // The pattern ends in a numeric zone offset such as +0800; one formatter serves both
            // the end and the start time.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZ");

            Bundle args = new Bundle();
            // Every argument goes into the bundle as a string, the expand level included.
            args.putString("expandLevel", String.valueOf(4));
            Calendar cal = Calendar.getInstance();
            // The end time is now, so the stream is fetched up to the present moment.
            args.putString("end_time", sdf.format(cal.getTime()));

            cal = Calendar.getInstance();
            // The start time is 1 Feb 2000 at the current time of day, and it is sent only with a
            // valid session.
            cal.set(2000, Calendar.FEBRUARY, 1);
            if(UserSessionPrefs.isSessionValid(fragment.getActivity()))
                args.putString("start_time", sdf.format(cal.getTime()));
            args.putString("include_promoted", "1");
            ApiResponse resp = StreamManager.getInstance().fetchStream(fragment.getActivity(), true,
                    args);
            // a response that is not OK is reported as an error
            if (resp.isOk()) {
                if (NewsFeedListFragment.feedEntries != null) {
                    // Cleared and refilled under the list's own lock, so the same list object
                    // stays in place, and readers that synchronize on it see the old or the new
                    // entries, never a half-filled list.
                    synchronized (NewsFeedListFragment.feedEntries) {
                        NewsFeedListFragment.feedEntries.clear();
                        NewsFeedListFragment.feedEntries.addAll(StreamManager.getInstance()
                                .parseEntries(new JSONObject((String) resp.getEntity())).getEntries());
                    }
                } else {
                    // On the first load the parsed list is wrapped with
                    // Collections.synchronizedList, whose lock is the wrapper itself, which
                    // matches the synchronized block above.
                    NewsFeedListFragment.feedEntries = Collections
                            .synchronizedList(StreamManager.getInstance()
                                    .parseEntries(new JSONObject((String) resp.getEntity())).getEntries());
                }

                // When the fragment is paused, stopped or detached, the loaded entries stay in
                // feedEntries with no redraw.
                if (fragment.getActivity() != null
                        && fragment.isResumed() && !fragment.stopped) {
                    fragment.getActivity().runOnUiThread(
                            new ShowPlacesRunnable(this));
                }
            } else {
                error = true;
            }
        } catch (JSONException e) {
            error = true;
        } catch (lib.api.ApiException e) {
            error = true;
        } catch (NullPointerException e) {
            error = true;
        }
        // A response that is not OK and the four caught exception types set the error flag. Any
        // other exception ends the thread without a message.
        if (error) {
            // The same guard applies to errors: while the fragment is paused or stopped nothing is
            // shown and the fragment stays in place.
            if (fragment.getActivity() != null
                    && fragment.isResumed() && !fragment.stopped) {
                fragment.getActivity().runOnUiThread(
                        new FinishLoadRunnable(this, removeOnFinish));
                if (removeOnFinish) {
                    // Removal and the back stack pop happen only on an error with removeOnFinish
                    // set.
                    fragment.getFragmentManager().beginTransaction()
                            .remove(fragment).commit();
                    // INCLUSIVE also pops the "NewsFeedListFragment" entry itself, not just the
                    // entries above it.
                    fragment.getFragmentManager().popBackStack(
                            "NewsFeedListFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }

    }
}
