package activity.place;

import activity.BaseFragment;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.util.List;

import lib.api.model.FeedItem;

/**
 * The new-place form. It opens with the name given in the intent ("newPlaceName"), fills the
 * address from the current location (AddressLookupThread), and Save (AddPlaceSaveListener) hands
 * the form to the category list, which submits it.
 */
@SuppressLint("ValidFragment")
public class AddNewPlaceFragment extends BaseFragment {
	EditText nameText;
	EditText countryText;
	EditText administrativeAreaLevel2Text;
	EditText localityText;
	EditText routeText;
	EditText phoneText;
	EditText websiteText;
	/** The field whose "(optional)" hint HintFocusListener clears while it has focus. */
	EditText optionalField;
	/** The geocoded address; written off the UI thread. */
	String formattedAddress;
	private Intent intent;

	/** Used when the framework restores the fragment; onCreate reads the arguments back. */
	public AddNewPlaceFragment() {
	}

	public AddNewPlaceFragment(Intent intent) {
		this.intent = intent;
		Bundle args = new Bundle();
		args.putParcelable("intent", intent);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			intent = getArguments().getParcelable("intent");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_addnewplace, container, false);
		nameText = (EditText) view.findViewById(R.id.newPlaceName);
		countryText = (EditText) view.findViewById(R.id.newPlaceCountry);
		administrativeAreaLevel2Text = (EditText) view.findViewById(R.id.newPlaceAdministrativeArea);
		localityText = (EditText) view.findViewById(R.id.newPlaceLocality);
		routeText = (EditText) view.findViewById(R.id.newPlaceRoute);
		phoneText = (EditText) view.findViewById(R.id.newPlacePhone);
		websiteText = (EditText) view.findViewById(R.id.newPlaceWebsite);
		optionalField = websiteText;
		optionalField.setOnFocusChangeListener(new HintFocusListener(this));
		view.findViewById(R.id.newPlaceSave).setOnClickListener(new AddPlaceSaveListener(this));

		String name = intent.getStringExtra("newPlaceName");
		nameText.setText(name);
		title = getString(R.string.str_searchpois_createpoi, name);
		new AddressLookupThread(this).start();
		return view;
	}

	/*
	 * The rest serves the stream loaders and feed-row classes typed on this fragment
	 * (PlaceSearchLoader, NearbyPlacesLoader and their runnables, AddPlaceDetailThread, the
	 * PlaceActions/FeedItemAdapter/OwnerActions listeners). The form starts none of them and has
	 * no list to redraw.
	 */
	static List<FeedItem> entries;
	static List<FeedItem> cachedPlaces;
	String listType;
	String sortKey;
	String keyword;
	String categoryId;
	LatLng selectedLocation;
	LatLng mapLocation;
	boolean useSelectedLocation;
	boolean useMapLocation;
	boolean loadCanceled;
	boolean finishing;
	boolean loading;
	boolean lastLoadedCount;
	int scrollPosition;
	SettingsActivity.ViewStyle displayFormat;

	void stopListLoading() {
		loading = false;
	}

	void updateList() {
	}

	void resetList() {
	}

	void changeSort(boolean loadMore, int position) {
	}

	void refreshList(boolean rebuild, SettingsActivity.ViewStyle style) {
	}

	class AddPlaceHandler {
		final AddNewPlaceFragment fragment = AddNewPlaceFragment.this;
	}

	class PlaceActions {
		final AddNewPlaceFragment outer = AddNewPlaceFragment.this;
	}

	class FeedItemAdapter {
		final AddNewPlaceFragment fragment = AddNewPlaceFragment.this;
	}

	class OwnerActions {
		final AddNewPlaceFragment owner = AddNewPlaceFragment.this;
	}
}
