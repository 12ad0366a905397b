/*
 * Selection listener that ignores every change; the selected ids are read only when the done
 * button is pressed.
 */
package activity.place;

import com.facebook.widget.PickerFragment;

class PickerSelectionListener implements PickerFragment.OnSelectionChangedListener {
    final PickerActivity activity;

    PickerSelectionListener(PickerActivity pickerActivity) {
        activity = pickerActivity;
    }

    @Override
    public void onSelectionChanged(PickerFragment<?> pickerFragment) {
    }
}
