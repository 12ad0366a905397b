/*
 * Forwards picker errors to PickerActivity.showError with the FacebookException unchanged.
 */
package activity.place;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;

class PickerErrorListener implements PickerFragment.OnErrorListener {
    final PickerActivity activity;

    PickerErrorListener(PickerActivity pickerActivity) {
        activity = pickerActivity;
    }

    @Override
    public void onError(PickerFragment<?> pickerFragment, FacebookException error) {
        activity.showError(error);
    }
}
