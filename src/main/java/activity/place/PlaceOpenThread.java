/*
 * Worker thread that opens the place detail screen with the place already stored on the feed item;
 * no request is made. Any exception, such as one from a detached fragment or from a host that is
 * not a NewMainActivity, is caught and nothing happens.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;

class PlaceOpenThread extends Thread
{
    final PlaceOpenClickListener listener;
    private final FeedItem item;

    PlaceOpenThread(PlaceOpenClickListener listener, FeedItem item)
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
            Place place1 = item.getPlace();
            Bundle b = new Bundle();
            PlacesApi.getInstance().withExpandLevel(b);
            NewMainActivity mainActivity = (NewMainActivity)
                                           listener.holder.fragment.getActivity();
            mainActivity.showPlaceDetailByPlace(place1);
        }
        catch (lib.api.ApiException e)
        {
        }
        catch (Exception e)
        {

        }

    }
}
