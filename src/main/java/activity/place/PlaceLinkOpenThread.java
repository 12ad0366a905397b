/*
 * Worker thread behind a feed item's link: it opens the item's URI through AppActions when there
 * is one, and otherwise fetches the place by id and shows it in NewMainActivity's place detail.
 * Every failure is logged and reported through the fragment's postLoadFailed.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;
import android.util.Log;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiResponse;
import lib.util.AppActions;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceLinkOpenThread extends Thread
{
    final PlaceLinkClickListener listener;
    private final FeedItem item;

    PlaceLinkOpenThread(PlaceLinkClickListener listener, FeedItem item)
    {
        super();
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run()
    {
        try
        {
            // Read up front but used only on the path with no link.
            Place place = item.getPlace();
            if (item.getLink() != null)
            {
                // With a link the place is not fetched, even if the item has one.
                AppActions.openUri(listener.holder.fragment.getActivity(), item.getLink());
            }
            else
            {
                // Without a link, the place is fetched again with expanded fields. Only an OK
                // response opens it; any other says so. With neither a link nor a place nothing
                // happens.
                if (place != null)
                {
                    int placeId = place.getId();

                    Bundle b = new Bundle();
                    PlacesApi.getInstance().withExpandLevel(b);
                    ApiResponse resp = PlacesApi.getInstance().fetchPlace(
                                           listener.holder.fragment.getActivity(), false, placeId, b);
                    if (resp.isOk())
                    {
                        // The body is parsed straight into a Place through its JSON constructor,
                        // where PlaceDetailsLoader uses PlacesApi.parsePlace.
                        Place place1 = new Place(new JSONObject((String) resp.getEntity()));
                        NewMainActivity mainActivity = (NewMainActivity)
                                                       listener.holder.fragment.getActivity();
                        // The detail screen receives the freshly parsed place, not the one stored
                        // on the item.
                        mainActivity.showPlaceDetailByPlace(place1);
                    }
                    else
                    {
                        showFailure();
                    }
                }
            }
        }
        catch (lib.api.ApiException e)
        {
            // Every catch logs under the same tag and message and reports failure the same way;
            // the specific types only come before the general Exception.
            Log.w("PlaceLinkOpenThread", "Opening place link failed", e);
            showFailure();
        }
        catch (JSONException e)
        {
            Log.w("PlaceLinkOpenThread", "Opening place link failed", e);
            showFailure();
        }
        catch (lib.util.ApiException e)
        {
            Log.w("PlaceLinkOpenThread", "Opening place link failed", e);
            showFailure();
        }
        catch (org.apache.http.impl.cookie.DateParseException e)
        {
            Log.w("PlaceLinkOpenThread", "Opening place link failed", e);
            showFailure();
        }
        catch (Exception e)
        {
            Log.w("PlaceLinkOpenThread", "Opening place link failed", e);
            showFailure();
        }
    }

    /**
     * Single failure path, shared by the non-OK branch and every catch.
     */
    private void showFailure()
    {
        listener.holder.fragment.postLoadFailed();
    }

}
