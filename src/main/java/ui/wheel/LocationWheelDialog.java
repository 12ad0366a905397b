package ui.wheel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.taiwanyo.places.android.newversion.R;

import ui.custom.HometownDialogFragment;

/**
 * Picks a county and one of its districts on two wheels. The choice goes to the target fragment's
 * onActivityResult with RESULT_OK: "county", "city" and their "_chi" twins (the same names here)
 * with "showCurrent" false, or "showCurrent" true for the current location. The screen then
 * closes.
 */
public class LocationWheelDialog extends Fragment {

	/**
	 * Only its county-to-districts mapping is used.
	 */
	private final HometownDialogFragment districts = new HometownDialogFragment();

	NumberPicker countyWheel;
	NumberPicker cityWheel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// Keeps touches from reaching the screen underneath.
		root.setClickable(true);

		Button currentButton = new Button(getActivity());
		currentButton.setText(R.string.str_search_by_location);
		currentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendResult(new Intent().putExtra("showCurrent", true));
			}
		});
		root.addView(currentButton);

		LinearLayout wheels = new LinearLayout(getActivity());
		countyWheel = new NumberPicker(getActivity());
		cityWheel = new NumberPicker(getActivity());
		wheels.addView(countyWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels);
		setValues(countyWheel, getResources().getStringArray(R.array.cities));
		setValues(cityWheel, getResources().getStringArray(districts.resolveDistrictArray(0)));
		countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setValues(cityWheel, getResources().getStringArray(districts.resolveDistrictArray(newVal)));
			}
		});

		Button okButton = new Button(getActivity());
		okButton.setText(R.string.str_dialog_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String county = countyWheel.getDisplayedValues()[countyWheel.getValue()];
				String city = cityWheel.getDisplayedValues()[cityWheel.getValue()];
				sendResult(new Intent().putExtra("showCurrent", false).putExtra("county", county).putExtra("city", city)
						.putExtra("county_chi", county).putExtra("city_chi", city));
			}
		});
		root.addView(okButton);
		return root;
	}

	private void setValues(NumberPicker wheel, String[] values) {
		// The old names must go before the range shrinks, or the picker rejects the new range.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(values.length - 1);
		wheel.setDisplayedValues(values);
		wheel.setValue(0);
	}

	void sendResult(Intent data) {
		// Popped first: the target may open a screen at once, which this pop must not take off.
		getFragmentManager().popBackStack();
		if (getTargetFragment() != null)
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
	}
}
