/*
 * Two-list dialog for choosing a city and then one of its districts, with an OK button meant to be
 * enabled only once both are chosen. Callers set the click and button listeners before the dialog
 * is created, because onCreateDialog reads them once while building the lists and buttons.
 * populateDistricts swaps the district list's contents for a city index. Picks are stored through
 * setCityChecked and setDistrictChecked, and OK state is changed through updateOkButton.
 * HometownDialogShowListener sets the first OK state, because the buttons only exist once the
 * dialog is shown.
 */
package ui.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

public class HometownDialogFragment extends DialogFragment {

	/**
	 * -1 means no city chosen; otherwise a position in the cities array, applied to the list when
	 * the dialog is built.
	 */
	private int selectedCity = -1;

	/**
	 * -1 means no district chosen; set only through setDistrictChecked.
	 */
	private int selectedDistrict = -1;

	private DialogInterface.OnClickListener positiveListener;

	private DialogInterface.OnClickListener negativeListener;

	private AdapterView.OnItemClickListener cityClickListener;

	private AdapterView.OnItemClickListener districtClickListener;

	/**
	 * Inflated in onCreateDialog, and populateDistricts looks the district list up in it, so it
	 * must exist before that lookup.
	 */
	private View dialogView;

	/**
	 * Last district array resource picked by populateDistricts or resolveDistrictArray.
	 */
	private int districtArrayRes;

	/**
	 * Null until onCreateDialog runs, which makes updateOkButton a no-op before then.
	 */
	private AlertDialog dialog;

	/**
	 * Package-visible so the show listener can read its checked position.
	 */
	ListView cityList;

	ListView districtList;

	public int getDistrictArrayRes() {
		return districtArrayRes;
	}

	/**
	 * Maps a city index to its district string array, fills the district list from it in
	 * single-choice mode, and disables OK. Indexes 0 to 21 each have their own array, and any
	 * other value, such as 22 or -1, keeps the Taipei City default set on the first line. For
	 * example, cityId 5 loads hsinchu_county_districts.
	 */
	public void populateDistricts(int cityId) {
		districtArrayRes = R.array.taipei_city_districts;
		switch(cityId) {
			case 0:
				districtArrayRes = R.array.keelung_city_districts;
				break;
			case 1:
				districtArrayRes = R.array.taipei_city_districts;
				break;
			case 2:
				districtArrayRes = R.array.taipei_county_districts;
				break;
			case 3:
				districtArrayRes = R.array.taoyuan_county_districts;
				break;
			case 4:
				districtArrayRes = R.array.hsinchu_city_districts;
				break;
			case 5:
				districtArrayRes = R.array.hsinchu_county_districts;
				break;
			case 6:
				districtArrayRes = R.array.miaoli_county_districts;
				break;
			case 7:
				districtArrayRes = R.array.taichung_city_districts;
				break;
			case 8:
				districtArrayRes = R.array.changhua_county_districts;
				break;
			case 9:
				districtArrayRes = R.array.nantou_county_districts;
				break;
			case 10:
				districtArrayRes = R.array.yunlin_county_districts;
				break;
			case 11:
				districtArrayRes = R.array.chiayi_city_districts;
				break;
			case 12:
				districtArrayRes = R.array.chiayi_county_districts;
				break;
			case 13:
				districtArrayRes = R.array.tainan_city_districts;
				break;
			case 14:
				districtArrayRes = R.array.kaohsiung_city_districts;
				break;
			case 15:
				districtArrayRes = R.array.pingtung_county_districts;
				break;
			case 16:
				districtArrayRes = R.array.taitung_county_districts;
				break;
			case 17:
				districtArrayRes = R.array.hualien_county_districts;
				break;
			case 18:
				districtArrayRes = R.array.yilan_county_districts;
				break;
			case 19:
				districtArrayRes = R.array.penghu_county_districts;
				break;
			case 20:
				districtArrayRes = R.array.kinmen_county_districts;
				break;
			case 21:
				districtArrayRes = R.array.lienchiang_county_districts;
				break;
			default:
			break;
		}
		// The list is looked up once and reused by later calls.
		if (districtList == null) {
			districtList = (ListView) dialogView.findViewById(R.id.districts);
		}
		districtList.setOnItemClickListener(districtClickListener);
		// From Honeycomb on, the activated row layout highlights the checked row; older versions
		// use the plain row.
		districtList.setAdapter(ArrayAdapter.createFromResource(getActivity(),districtArrayRes,(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB?android.R.layout.simple_list_item_activated_1:android.R.layout.simple_list_item_1)));
		// selectedDistrict is not cleared here; only the list's check state starts over with the
		// new adapter.
		districtList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The new districts start unchecked, so OK waits for one to be picked.
		updateOkButton(false);
	}

	/**
	 * With state false, only the stored position is reset to -1 and the list keeps its check. With
	 * true, the position is stored and, if the list exists, checked. Called before onCreateDialog,
	 * it just stores the value for that method to apply.
	 */
	public void setCityChecked(int id, boolean state) {
		if (!state) {
			selectedCity = -1;
		} else {
			selectedCity = id;
			if (cityList != null) {
				cityList.setItemChecked(id, state);
			}
		}
	}

	public void setPositiveListener(DialogInterface.OnClickListener l) {
		this.positiveListener = l;
	}

	public void setCityClickListener(AdapterView.OnItemClickListener l) {
		this.cityClickListener = l;
	}

	/**
	 * Does nothing until the dialog exists and has a positive button. AlertDialog only returns
	 * that button once shown, and only if a positive listener was set.
	 */
	public void updateOkButton(boolean enabled) {
		if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
		}
	}

	/**
	 * Same city-to-array mapping as populateDistricts, but it only stores and returns the resource
	 * without touching the list. For example, 21 gives lienchiang_county_districts, and an
	 * unmapped index gives taipei_city_districts.
	 */
	public int resolveDistrictArray(int cityId) {
		districtArrayRes = R.array.taipei_city_districts;
		switch(cityId) {
			case 0:
				districtArrayRes = R.array.keelung_city_districts;
				break;
			case 1:
				districtArrayRes = R.array.taipei_city_districts;
				break;
			case 2:
				districtArrayRes = R.array.taipei_county_districts;
				break;
			case 3:
				districtArrayRes = R.array.taoyuan_county_districts;
				break;
			case 4:
				districtArrayRes = R.array.hsinchu_city_districts;
				break;
			case 5:
				districtArrayRes = R.array.hsinchu_county_districts;
				break;
			case 6:
				districtArrayRes = R.array.miaoli_county_districts;
				break;
			case 7:
				districtArrayRes = R.array.taichung_city_districts;
				break;
			case 8:
				districtArrayRes = R.array.changhua_county_districts;
				break;
			case 9:
				districtArrayRes = R.array.nantou_county_districts;
				break;
			case 10:
				districtArrayRes = R.array.yunlin_county_districts;
				break;
			case 11:
				districtArrayRes = R.array.chiayi_city_districts;
				break;
			case 12:
				districtArrayRes = R.array.chiayi_county_districts;
				break;
			case 13:
				districtArrayRes = R.array.tainan_city_districts;
				break;
			case 14:
				districtArrayRes = R.array.kaohsiung_city_districts;
				break;
			case 15:
				districtArrayRes = R.array.pingtung_county_districts;
				break;
			case 16:
				districtArrayRes = R.array.taitung_county_districts;
				break;
			case 17:
				districtArrayRes = R.array.hualien_county_districts;
				break;
			case 18:
				districtArrayRes = R.array.yilan_county_districts;
				break;
			case 19:
				districtArrayRes = R.array.penghu_county_districts;
				break;
			case 20:
				districtArrayRes = R.array.kinmen_county_districts;
				break;
			case 21:
				districtArrayRes = R.array.lienchiang_county_districts;
				break;
			default:
			break;
		}
		return districtArrayRes;
	}

	/**
	 * Mirrors setCityChecked for the district list; while the list is still null, only the
	 * position is stored.
	 */
	public void setDistrictChecked(int id, boolean state) {
		if (!state) {
			selectedDistrict = -1;
		} else {
			selectedDistrict = id;
			if (districtList != null) {
				districtList.setItemChecked(id, state);
			}
		}
	}

	public void setNegativeListener(DialogInterface.OnClickListener l) {
		this.negativeListener = l;
	}

	public void setDistrictClickListener(AdapterView.OnItemClickListener l) {
		this.districtClickListener = l;
	}

	/**
	 * Builds the view, the city list and the first district list, then the buttons. The listeners
	 * must be set beforehand because only this method reads them.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the AlertDialog attaches it through setView.
		dialogView = inflater.inflate(R.layout.dialog_hometown, null,false);
		cityList = (ListView) dialogView.findViewById(R.id.cities);
		cityList.setOnItemClickListener(cityClickListener);
		cityList.setAdapter(ArrayAdapter.createFromResource(getActivity(),R.array.cities,(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB?android.R.layout.simple_list_item_activated_1:android.R.layout.simple_list_item_1)));
		cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Applies a city position that was set before the dialog was built, once the list has its
		// adapter and choice mode (setAdapter clears the checks).
		if (selectedCity != -1) {
			this.setCityChecked(selectedCity, true);
		}
		// falls back to Taipei City (index 1) when no city was selected
		populateDistricts(selectedCity != -1?selectedCity:1);
		builder.setView(dialogView);
		// Each button is added only when its listener was set, so without a positive listener
		// there is no OK button for updateOkButton to change.
		if (negativeListener != null) {
			builder.setNegativeButton(android.R.string.cancel, negativeListener);
		}
		if (positiveListener != null) {
			builder.setPositiveButton(android.R.string.ok, positiveListener);
		}
		dialog = builder.create();
		// The first OK state is applied on show, because getButton returns null before the dialog
		// is shown.
		dialog.setOnShowListener(new HometownDialogShowListener(this));
		return dialog;
	}

}
