/*
 * Shows a small dialog from a fixed layout in which both the body and the positive area are
 * clickable. onCreateDialog inflates the layout, makes the positive area visible and wires two
 * listeners. The positive listener reports a result to the target fragment and then closes the
 * dialog, while the body listener only closes it. The static instance field names the fragment
 * most recently made by newInstance and is cleared when that fragment is destroyed.
 */
package activity.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class LongClickDialogFragment extends DialogFragment {

    /**
     * Last instance made by newInstance until it is destroyed; each call overwrites it.
     */
    static LongClickDialogFragment instance = null;

    RelativeLayout positiveButtonLayout;
    LinearLayout bodyLayout;
    TextView positiveButtonText;
    TextView negativeButtonText;
    View contentView;

    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    @SuppressLint("ValidFragment")
    public LongClickDialogFragment() {
    }

    /**
     * No target is set here, so the caller must set a target fragment before the positive area is
     * tapped, because LongClickPositiveListener calls it directly.
     */
    public static LongClickDialogFragment newInstance() {
        instance = new LongClickDialogFragment();
        return instance;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    };

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // The builder needs an attached activity, as does the inflater call below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_long_click_view,
                null);

        positiveButtonLayout = (RelativeLayout) contentView.findViewById(R.id.positive_button_layout);

        positiveButtonText = (TextView) contentView.findViewById(R.id.positive_button_text);
        bodyLayout = (LinearLayout) contentView.findViewById(R.id.longclickdialogbody);

        negativeButtonText = (TextView) contentView.findViewById(R.id.negative_button_text);

        // Made visible explicitly, whatever the layout's default.
        positiveButtonLayout.setVisibility(View.VISIBLE);
        builder.setView(contentView);

        // add button listener

        positiveButtonLayout.setOnClickListener(new LongClickPositiveListener(this));
        // A tap anywhere on the body closes the dialog without sending any result.
        bodyLayout.setOnClickListener(new LongClickBodyListener(this));

       
        return builder.create();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Compared by identity, so a newer fragment from newInstance stays recorded when this one
        // goes away.
        if (instance == this)
            instance = null;
        // Only a dismissed dialog is removed here: when its activity is destroyed, as on a
        // recreation, the fragment manager takes no more transactions.
        if (isRemoving())
            getFragmentManager().beginTransaction().remove(this).commit();
        // Only asks the runtime for a collection; it may do nothing.
        System.gc();
    }

}
