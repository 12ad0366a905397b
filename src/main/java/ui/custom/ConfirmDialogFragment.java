/*
 * Shows a one-button confirmation dialog whose message survives recreation, and reports
 * confirmation to the host activity from both the OK button and the back key. The host gets
 * callbacks only if it implements ConfirmDialogListener. The click and key listeners read that
 * interface from the fragment's package-visible field.
 */
package ui.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.taiwanyo.places.android.newversion.R;

public class ConfirmDialogFragment extends DialogFragment {

	private String message = "";

	ConfirmDialogListener listener;

	public static interface ConfirmDialogListener {
		public void onConfirm(DialogFragment dialog);
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A recreated fragment starts with the empty default, so the message is saved under
		// "message" and read back in onCreateDialog.
		outState.putString("message", message);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the interface the field stays unset, which the
			// button handler checks for.
			listener = (ConfirmDialogListener) activity;
		} catch (ClassCastException e) {
			// do nothing
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("message")) {
			message = savedInstanceState.getString("message");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setMessage(message)
			.setPositiveButton(R.string.str_dialog_btn_ok, new ConfirmDialogClickListener(this));
		Dialog dialog = builder.create();
		// Outside touches cannot close it, so it goes away only through OK or back, and both call
		// onConfirm.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnKeyListener(new ConfirmDialogKeyListener(this));

		return dialog;
	}
}
