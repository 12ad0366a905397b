/*
 * Handles the picker's done button by joining the selected ids into one comma-separated string,
 * storing it on PickerActivity and finishing it.
 */
package activity.place;

import com.facebook.widget.PickerFragment;

class PickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {
    final PickerActivity activity;

    PickerDoneListener(PickerActivity pickerActivity) {
        activity = pickerActivity;
    }

    @Override
    public void onDoneButtonClicked(PickerFragment<?> pickerFragment) {
        Object[] selectedIds = this.activity.friendPicker.getSelectedIds().toArray();
        StringBuilder stringBuilder = new StringBuilder();
        final int numberOfSelectedIds = selectedIds.length;
        // Join the selected ids with commas
        for (int i = 0; i < numberOfSelectedIds; i++) {
            // The last id gets no trailing comma: ids a, b, c give "a,b,c", and an empty selection
            // gives an empty string.
            if (i == (selectedIds.length - 1)) {
                stringBuilder.append((String) selectedIds[i]);
            } else {
                stringBuilder.append((String) selectedIds[i] + ",");
            }
        }

        // Assigned before finishWithResult so the value is already set when the activity finishes.
        activity.initialQuery = stringBuilder.toString();
        activity.finishWithResult();
    }
}
