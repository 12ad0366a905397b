/*
 * Shows a list of feedback entries in a dialog built from a custom layout that holds its own two
 * button areas in place of AlertDialog's buttons. onCreateDialog inflates that layout, hides the
 * positive area, labels the negative one OK and hands the entry list to FeedbackAdapter. As each
 * row is drawn, the adapter picks an icon by matching the entry's title against string resources.
 * For some titles it also reveals the positive area and relabels the buttons, writing into the
 * fragment's view fields. The positive area reports RESULT_OK to the target fragment through
 * PositiveClickListener, and the negative area closes the dialog through CancelClickListener.
 */
package activity.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class FeedbackDialogFragment extends DialogFragment {

    /**
     * Holds the last instance made by newInstance until it is destroyed; each call replaces it.
     */
    static FeedbackDialogFragment instance = null;

    /**
     * These views are set in onCreateDialog and later changed by FeedbackAdapter.getView as rows
     * are drawn, so the adapter's writes depend on onCreateDialog having run first.
     */
    RelativeLayout positiveButtonLayout;
    RelativeLayout negativeButtonLayout;
    TextView positiveButtonText;
    TextView negativeButtonText;
    View contentView;

    /**
     * Each entry is read by key: "title" chooses the icon and the buttons, "message" fills the
     * text, and "image" holds an image location used for some titles.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> itemMap = new HashMap<String, String>();

    /** Used when the platform recreates the dialog; it then shows no entries. */
    public FeedbackDialogFragment() {
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    @SuppressLint("ValidFragment")
    public FeedbackDialogFragment(final ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    /**
     * A later call overwrites instance even while the earlier dialog is still showing; onDestroy
     * clears the field only for the fragment it still names.
     */
    public static FeedbackDialogFragment newInstance(final ArrayList<HashMap<String, String>> items) {
        instance = new FeedbackDialogFragment(items);
        return instance;
    }

    /**
     * Only forwards to the superclass; this dialog passes its own result to the target fragment
     * through PositiveClickListener instead.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    };

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent because the AlertDialog takes it through setView; every lookup
        // below searches this view.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_feedback_listview,
                null);

        positiveButtonLayout = (RelativeLayout) contentView.findViewById(R.id.positive_button_layout);
        negativeButtonLayout = (RelativeLayout) contentView.findViewById(R.id.negative_button_layout);

        positiveButtonText = (TextView) contentView.findViewById(R.id.positive_button_text);
        negativeButtonText = (TextView) contentView.findViewById(R.id.negative_button_text);

        // Initial state is one button in the negative slot labelled OK, with the positive slot
        // hidden; rows drawn later can reveal the positive slot and relabel the negative one as
        // cancel.
        negativeButtonText.setText(getString(R.string.str_dialog_ok_button));
        positiveButtonLayout.setVisibility(View.GONE);
        // The buttons live inside the content view, so the builder is given no buttons of its own.
        builder.setView(contentView);

        // add button listener

        positiveButtonLayout.setOnClickListener(new PositiveClickListener(this));

        // The positive listener is attached already, but its area stays hidden until a drawn row
        // reveals it.
        final ListView imgPageListView = (ListView) contentView.findViewById(R.id.dialog_feedback_listview);
        // Both the divider and its height are cleared so rows sit with no separator between them.
        imgPageListView.setDivider(null);
        imgPageListView.setDividerHeight(0);
        // The adapter receives the same list the fragment holds, so getCount and getView read one
        // list.
        imgPageListView.setAdapter(new FeedbackAdapter(getActivity(), items));

        negativeButtonLayout.setOnClickListener(new CancelClickListener(this));

        return builder.create();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Compared by identity, so a newer fragment recorded by newInstance stays recorded when an
        // older one is destroyed.
        if (instance == this)
            instance = null;
        // Only a dismissed dialog is removed here: when its activity is destroyed, as on a
        // recreation, the fragment manager takes no more transactions.
        if (isRemoving())
            getFragmentManager().beginTransaction().remove(this).commit();
        // Only asks the runtime for a collection; it may do nothing.
        System.gc();
    }

    /*****************************/
    /*********** Adapter *********/

    class FeedbackAdapter extends BaseAdapter {

        /**
         * When built in onCreateDialog this is the same list object as the fragment's items;
         * getCount takes the row count from it.
         */
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        /**
         * Holds the holder of the row drawn most recently; getView reassigns it at the start of
         * each call, before any use, including in the catch block.
         */
        ViewHolder holder;
        private Context context;

        public FeedbackAdapter(final Context context, final ArrayList<HashMap<String, String>> items) {

            this.context = context;
            this.items = items;

        }

        @Override
        public int getCount() {
            // An empty list gives zero rows, and getView is then never called.
            return items.size();
        }

        @Override
        public Object getItem(final int position) {

            // position must lie between 0 and size minus 1, or ArrayList throws
            // IndexOutOfBoundsException.
            return items.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row view and holder are made only when the ListView offers no view to recycle;
            // the holder rides on the view's tag, so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_feedback_list_item, null);
                holder = new ViewHolder();
                holder.messageView = (TextView) convertView
                        .findViewById(R.id.feedback_message);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.dialogTitle);
                holder.imageView = (ImageView) convertView.findViewById(R.id.feedback_dialog_imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Read from the fragment's list through the outer reference; with the adapter built in
            // onCreateDialog, this is the same list getCount measures.
            final HashMap<String, String> itemMap = FeedbackDialogFragment.this.items.get(position);
            // A missing key gives null here.
            final String message = itemMap.get("message");

            final String title = itemMap.get("title");

            holder.messageView.setText(message);
            holder.titleView.setText(title);

            // The text is already set, so if anything below throws, the row keeps its title and
            // message and loses only its image.
            try {

                // set images for each feedback type or use default image and show default buttons

                if (FeedbackDialogFragment.this.getString(R.string.str_browse).equals(title)) {

                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_ok)
                            .fit().into(holder.imageView);
                    // These writes go to the shared fragment views, so with several matching rows
                    // the last one drawn sets the labels; no branch hides the positive slot again.
                    positiveButtonLayout.setVisibility(View.VISIBLE);
                    positiveButtonText.setText(FeedbackDialogFragment.this.getString(R.string.str_browse));
                    negativeButtonText.setText(FeedbackDialogFragment.this.getString(R.string.str_dialog_btn_cancel));

                } else if (FeedbackDialogFragment.this.getString(R.string.str_call).equals(title)) {
                    Picasso.with(context)
                            .load(R.drawable.ic_feedbackdialog_ok)
                            .fit()
                            .into(holder.imageView);
                    positiveButtonLayout.setVisibility(View.VISIBLE);
                    positiveButtonText.setText(FeedbackDialogFragment.this.getString(R.string.str_call));
                    negativeButtonText.setText(FeedbackDialogFragment.this.getString(R.string.str_dialog_btn_cancel));

                } else if (FeedbackDialogFragment.this.getString(R.string.str_get_direction).equals(title)) {

                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_ok)
                            .fit()
                            .into(holder.imageView);
                    positiveButtonLayout.setVisibility(View.VISIBLE);
                    positiveButtonText.setText(FeedbackDialogFragment.this
                            .getString(R.string.str_get_direction));
                    negativeButtonText.setText(FeedbackDialogFragment.this.getString(R.string.str_dialog_btn_cancel));

                } else if (FeedbackDialogFragment.this.getString(R.string.str_reward).equals(title)) {
                    // Reward, mayor, checkin and review rows load the entry's "image" value and
                    // show a placeholder for their type while it loads; the buttons stay as they
                    // were.
                    Picasso.with(context).load(itemMap.get("image"))
                            .fit().placeholder(R.drawable.ic_feedbackdialog_badge_n)
                            .into(holder.imageView);

                } else if (FeedbackDialogFragment.this.getString(R.string.str_mayor).equals(title)) {

                    Picasso.with(context).load(itemMap.get("image"))
                            .fit().placeholder(R.drawable.ic_feedbackdialog_winners_mayorship)
                            .into(holder.imageView);
                } else if (FeedbackDialogFragment.this.getString(R.string.str_checkin).equals(title)) {

                    Picasso.with(context).load(itemMap.get("image"))
                            .fit().placeholder(R.drawable.ic_feedbackdialog_winners_checkin)
                            .into(holder.imageView);
                } else if (FeedbackDialogFragment.this.getString(R.string.str_review).equals(title)) {

                    Picasso.with(context).load(itemMap.get("image"))
                            .fit().placeholder(R.drawable.ic_feedbackdialog_winners_review)
                            .into(holder.imageView);
                } else if (FeedbackDialogFragment.this.getString(R.string.str_error).equals(title)) {
                    // Error and report-failure rows get the problem icon, while report-problem and
                    // profile-update rows get the OK icon; none of these branches touches the
                    // buttons.
                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
                            .fit().into(holder.imageView);

                } else if (FeedbackDialogFragment.this.getString(R.string.title_report_problem).equals(title)) {
                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_ok)
                            .fit().into(holder.imageView);

                } else if (FeedbackDialogFragment.this.getString(R.string.str_report_problem_fail).equals(title)) {
                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
                            .fit().into(holder.imageView);

                } else if (FeedbackDialogFragment.this
                        .getString(R.string.str_dialog_edit_profile_update_success_title).equals(title)) {
                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_ok)
                            .fit().into(holder.imageView);

                } else if (FeedbackDialogFragment.this.getString(R.string.str_dialog_title_remove).equals(title) ||
                        FeedbackDialogFragment.this.getString(R.string.str_clear_cache_title).equals(title)) {
                    // Remove and clear-cache rows reveal the positive slot without setting its
                    // text, so it keeps whatever label it already had.
                    positiveButtonLayout.setVisibility(View.VISIBLE);
                    negativeButtonText.setText(FeedbackDialogFragment.this.getString(R.string.str_dialog_btn_cancel));
                    Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
                            .fit().into(holder.imageView);
                } else {

                    // For any other title, the "image" value is used when present, with the
                    // checkin placeholder; otherwise the problem icon is shown.
                    if (itemMap.get("image") != null) {
                        Picasso.with(context).load(itemMap.get("image"))
                                .fit().placeholder(R.drawable.ic_feedbackdialog_winners_checkin)
                                .into(holder.imageView);
                    } else {

                        Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
                                .fit()
                                .into(holder.imageView);
                    }

                }

            } catch (Exception e) {
                // Logged with the row position, and the image is cleared so a recycled view shows
                // no picture left from an earlier row.
                Log.w("FeedbackDialogFragment", "Could not render feedback row " + position, e);
                holder.imageView.setImageDrawable(null);
            }
            return convertView;
        }

        /**
         * Caches the three child views of one row and is stored as that row's tag.
         */
        class ViewHolder {
            TextView messageView;
            TextView titleView;
            ImageView imageView;
        }

    }
}
