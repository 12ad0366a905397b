/*
 * Background fetch behind a place tap: it takes the place id from the feed item, asks PlacesApi
 * for the full record after withExpandLevel fills the request bundle, parses the body into a Place
 * and passes it to NewMainActivity's showPlaceDetailByPlace.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.RequestException;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceDetailLoadThread2 extends Thread
{
    final PlaceDetailLoadClick2 owner;
    private final FeedItem feedItem;

    PlaceDetailLoadThread2(final PlaceDetailLoadClick2 owner0, final FeedItem feedItem0)
    {
        super();
        owner = owner0;
        feedItem = feedItem0;
    }

    @Override
    public void run()
    {
        Place place = null;
        ApiResponse reponse = null;
        // Every exception is swallowed, including ones from a null place, a detached fragment or a
        // host other than NewMainActivity, so a failed load shows nothing to the user.
        try
        {
            place = feedItem.getPlace();
            Bundle params = new Bundle();
            PlacesApi.getInstance().withExpandLevel(params);
            reponse = PlacesApi.getInstance().fetchPlace(owner.actions.outer.getActivity(), false, place.getId(), params);
            // The response entity is cast to String and parsed; the rebuilt Place replaces the one
            // taken from the feed item.
            place = new Place(new JSONObject((String) reponse.getEntity()));
            ((NewMainActivity) owner.actions.outer.getActivity()).showPlaceDetailByPlace(place);
        } catch(RequestException ex)
        {
            /* ignore */
        } catch(JSONException ex)
        {
            /* ignore */
        } catch(org.apache.http.impl.cookie.DateParseException ex)
        {
            /* ignore */
        } catch(lib.util.ApiException ex)
        {
            /* ignore */
        } catch(Exception ex)
        {
            /* ignore */
        }
    }
}
