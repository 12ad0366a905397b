package activity.place;

import android.text.Editable;
import android.text.TextWatcher;

import com.taiwanyo.places.android.newversion.R;

/**
 * Puts the check-in hint back when the text is emptied, after ClearHintTouchListener cleared it.
 */
class ContentTextWatcher implements TextWatcher {
	final WriteCheckinFragment fragment;
	
	ContentTextWatcher(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) fragment.contentInput.setHint(R.string.str_writecheckin_hint);
	}
}
