/*
 * Worker thread that loads the next page of the news feed and appends it to the shared
 * feedEntries. It picks a sort order from the fragment's categoryMode and the stored filter prefs,
 * adds location, filters, paging and a time window that ends just before the last published entry,
 * then fetches through StreamManager. On success it posts RefreshSuccessRunnable and on error
 * RefreshFailedRunnable, each only while the fragment is attached, resumed and not stopped.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SearchRadius;
import lib.api.categories.PlacesApi.SortOrder;
import lib.api.stream.StreamManager;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListRefresher extends Thread
{
    final NewsFeedListFragment fragment;

    PlaceListRefresher(NewsFeedListFragment newsFeedListFragment)
    {
        super();
        this.fragment = newsFeedListFragment;
    }

    @Override
    public void run()
    {
        boolean error = false;
        // DISTANCE stays in force for a null or unknown categoryMode and for a stored sort that
        // matches no case.
        lib.api.categories.PlacesApi.SortOrder sort = SortOrder.DISTANCE;
        if (fragment.categoryMode != null)
        {
            // In "category" mode the user's stored sort choice decides; a detached fragment falls
            // back to the distance id.
            if (fragment.categoryMode.equals("category"))
            {
                sort = SortOrder.DISTANCE;
                int s;
                if (fragment.getActivity() != null)
                {
                    s = PoiFilterPrefs.getSort(fragment.getActivity());
                }
                else
                {
                    s = R.id.sortDistance;
                }
                // The stored sort is a view id from the sort options; an id not listed here leaves
                // DISTANCE.
                switch (s)
                {
                case R.id.sortDistance:
                    sort = SortOrder.DISTANCE;
                    break;
                case R.id.sortNew:
                    sort = SortOrder.RECENT;
                    break;
                case R.id.sortPopular:
                    sort = SortOrder.POPULAR;
                    break;
                case R.id.sortTrending:
                    sort = SortOrder.TRENDINGPOPULARITY;
                    break;
                }
            }
            else if (fragment.categoryMode
                     .equals("popular"))
            {
                // The "popular" and "trending" modes force their order and write it back to the
                // prefs, so a later "category" load starts from that choice.
                sort = SortOrder.POPULAR;
                PoiFilterPrefs.setSort(fragment
                                       .getActivity(), R.id.sortPopular);
            }
            else if (fragment.categoryMode
                     .equals("trending"))
            {
                sort = SortOrder.TRENDINGPOPULARITY;
                PoiFilterPrefs.setSort(fragment
                                       .getActivity(), R.id.sortTrending);
            }
        }

        // the stored range is read, but the search always uses a fixed radius
        PoiFilterPrefs.getRange(fragment.getActivity());
        SearchRadius distance = SearchRadius.LESSTHAN_1KM;
        SearchRadius dis_lesthan = SearchRadius._25KM;
        Integer minPrice = null;
        // Price bounds are stored as strings and parsed here; a null value leaves that bound
        // unset.
        if (PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null)
        {
            minPrice = Integer.parseInt(PoiFilterPrefs.getMinPrice(fragment.getActivity()));
        }
        Integer maxPrice = null;
        if (PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null)
        {
            maxPrice = Integer.parseInt(PoiFilterPrefs.getMaxPrice(fragment.getActivity()));
        }
        // Unlike the price bounds, the rating is always passed.
        Integer minRating = new Integer(PoiFilterPrefs.getRating(fragment.getActivity()));
        // The next page is the one before end_time below, so no offset is sent with its size.
        Bundle args = new Bundle();
        PlacesApi.getInstance().withPaging(args, null, 20);

        try
        {
            // With useCustomLocation the chosen map point is used, and otherwise the device's
            // current fix; when either is null no location is added and the request goes out
            // without one.
            if (fragment.useCustomLocation)
            {
                if (fragment.customLocation != null)
                {
                    LatLng custnu = fragment.customLocation;
                    PlacesApi.getInstance().withLocation(args, custnu.latitude, custnu.longitude, null, null);
                }
            }
            else
            {
                Location loc = LocationHelper.getCurrentLocation();
                if (loc != null)
                {
                    PlacesApi.getInstance().withLocation(args, loc.getLatitude(), loc.getLongitude(), null, null);
                }
            }
        }
        catch (NullPointerException e)
        {
        }
        // categoryFilter comes straight from the fragment; the radius passed is the 25 km value.
        PlacesApi.getInstance().withSortAndFilter(args, fragment.categoryFilter, sort, dis_lesthan, minPrice, maxPrice, minRating);
        args.putString("expandLevel", String.valueOf(4));

        SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ");
        // The time window is set only once a feed exists; before that the request carries no start
        // or end time.
        if (NewsFeedListFragment.feedEntries != null)
        {
            Date d = StreamManager.getInstance().getLastPublished();
            // One second is taken off the last published time. Example: a last entry at 12:00:05
            // gives an end_time of 12:00:04.
            d.setTime(d.getTime() - 1000);
            args.putString("end_time", sdf.format(d));

            Calendar cal = Calendar.getInstance();
            // The start is 1 Feb 2000 at the current time of day, as in PlaceListLoader, but here
            // it is sent without a session check.
            cal.set(2000, Calendar.FEBRUARY, 1);
            args.putString("start_time", sdf.format(cal
                           .getTime()));
        }
        args.putString("include_promoted", "1");
        try
        {
            ApiResponse resp = StreamManager.getInstance().fetchStream(
                                   fragment.getActivity(), true,
                                   args);
            // a response that is not OK is reported as an error
            if (resp.isOk())
            {
                // Entries are appended, not replaced; when feedEntries is still null the page is
                // not parsed or kept, yet success is still posted.
                if (NewsFeedListFragment.feedEntries != null)
                {
                    synchronized (NewsFeedListFragment.feedEntries)
                    {
                        NewsFeedListFragment.feedEntries.addAll(StreamManager.getInstance().parseEntries(
                                                new JSONObject((String) resp.getEntity())).getEntries());
                    }
                }

                // Without an attached, resumed and unstopped fragment the appended entries wait in
                // feedEntries with no redraw.
                if (fragment.getActivity() != null
                        && fragment.isResumed() && !fragment.stopped)
                {
                    fragment.getActivity().runOnUiThread(
                        new RefreshSuccessRunnable(this));
                }

            }
            else
            {
                error = true;
            }
        }
        catch (JSONException e)
        {
            error = true;
        }
        catch (lib.api.ApiException e)
        {
            error = true;
        }
        catch (NullPointerException e)
        {
            error = true;
        }
        // The caught types count as errors. A response that is not OK also reports failure.
        if (error)
        {
            // A failure while the fragment is paused or stopped is not shown at all.
            if (fragment.getActivity() != null
                    && fragment.isResumed() && !fragment.stopped)
            {
                fragment.getActivity().runOnUiThread(
                    new RefreshFailedRunnable(this));
            }
        }
    }
}
