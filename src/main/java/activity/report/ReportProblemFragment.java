package activity.report;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.UserSessionPrefs;

/**
 * The lint check is suppressed for the constructor taking a place ID. When the platform recreates
 * the fragment it calls the no-argument constructor, and reportId is then 0.
 */
@SuppressLint("ValidFragment")
public class ReportProblemFragment extends BaseFragment {

	// --------------------------------------------------------------------- //
	//
	// Constants.
	//
	// --------------------------------------------------------------------- //

	/**
	 * Report type: Does not exist.
	 */
	static final String REPORT_TYPE_NOT_EXIST = "4";

	/**
	 * Report type: This is a duplicate entry.
	 */
	static final String REPORT_TYPE_DUPLICATED = "6";

	/**
	 * Report type: Wrong category.
	 */
	static final String REPORT_TYPE_WRONG_CATEGORY = "3";

	/**
	 * Report type: Incorrect location.
	 */
	static final String REPORT_TYPE_INCORRECT_LOCATION = "5";

	/**
	 * Report type: Closed.
	 */
	static final String REPORT_TYPE_CLOSED = "7";

	/**
	 * Report type: Another.
	 */
	static final String REPORT_TYPE_OTHER = "2";

	// --------------------------------------------------------------------- //
	//
	// Member Variables.
	//
	// --------------------------------------------------------------------- //

	/**
	 * Messages.
	 */
	ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

	/**
	 * Report type.
	 */
	String reportType = REPORT_TYPE_WRONG_CATEGORY;

	/**
	 * Copied from notesInput on submit and read by the submit thread.
	 */
	String notesText = "";

	/**
	 * Place ID.
	 */
	int reportId;

	/**
	 * Text view for "not exist" report.
	 */
	TextView issue1View;

	/**
	 * Text view for "duplicated" report.
	 */
	TextView issue2View;

	/**
	 * Text view for "incorrect location" report.
	 */
	TextView issue3View;

	/**
	 * Text view for "closed" report.
	 */
	TextView issue4View;

	/**
	 * Text view for "another" report.
	 */
	TextView issue5View;

	/**
	 * Text view for "wrong category" report.
	 */
	TextView issue6View;

	/**
	 * Input for notes.
	 */
	EditText notesInput;

	/**
	 * Text view for submit button.
	 */
	private TextView submitButton;
	
	// --------------------------------------------------------------------- //
	//
	// Constructor / Destructor.
	//
	// --------------------------------------------------------------------- //

	public ReportProblemFragment() {
	}

	/**
	 * id is the place ID sent with the report.
	 */
	public ReportProblemFragment(int id) {
		this.reportId = id;
	}

	// --------------------------------------------------------------------- //
	//
	// Methods.
	//
	// --------------------------------------------------------------------- //

	/**
	 * Show the return message and bonus points in a dialog.
	 * 
	 * @param messages
	 *            Messages
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> messages) {
		// The dialog is added under the tag "ReturnedMessageDialog".
		new FeedbackDialogFragment(messages).show(this.getFragmentManager(),
				"ReturnedMessageDialog");
	}

	/**
	 * Turn off the highlight of the view for the given report type.
	 * 
	 * @param type
	 *            Report type
	 * @see #REPORT_TYPE_NOT_EXIST
	 * @see #REPORT_TYPE_DUPLICATED
	 * @see #REPORT_TYPE_WRONG_CATEGORY
	 * @see #REPORT_TYPE_INCORRECT_LOCATION
	 * @see #REPORT_TYPE_CLOSED
	 * @see #REPORT_TYPE_OTHER
	 */
	public void selectIssue(String type) {
		// A null type changes nothing. A non-numeric type makes parseInt throw
		// NumberFormatException. Codes map to views out of order: 2→issue5, 3→issue6, 4→issue1,
		// 5→issue3, 6→issue2, 7→issue4.
		if (type != null) {
			switch (Integer.parseInt(type)) {
			case 2:
				issue5View.setBackgroundResource(R.drawable.report_problem_bar_confirm_off);
				break;
			case 3:
				issue6View.setBackgroundResource(R.drawable.report_problem_bar_confirm_off);
				break;
			case 4:
				issue1View.setBackgroundResource(R.drawable.report_problem_bar_confirm_off);
				break;
			case 5:
				issue3View.setBackgroundResource(R.drawable.report_problem_bar_confirm_off);
				break;
			case 6:
				issue2View.setBackgroundResource(R.drawable.report_problem_bar_confirm_off);
				break;
			case 7:
				issue4View.setBackgroundResource(R.drawable.report_problem_bar_confirm_off);
				break;
			// Unknown codes leave all bars as they are.
			default:
				break;
			}
		}
	}

	/**
	 * Close the fragment.
	 */
	public void closeFragment() {
		this.getFragmentManager().popBackStack("ReportProblemFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	// --------------------------------------------------------------------- //
	//
	// Overrides Fragment.
	//
	// --------------------------------------------------------------------- //
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_report_problem,
				container, false);

		// Sets the title field with the report-problem title from resources.
		title = (String) getResources().getText(R.string.title_report_problem);

		// --- Initialize views. --- //
		// Does not exist.
		issue1View = (TextView) view
				.findViewById(R.id.report_problem_issue1_layout);
		// Each issue listener first turns off the bar for the current reportType, then highlights
		// its own. The starting highlight on issue6View must match the default reportType,
		// WRONG_CATEGORY, or the first tap turns off the wrong bar.
		issue1View
				.setOnClickListener(new IssueOneClickListener(this));
		
		// Duplicated.
		issue2View = (TextView) view
				.findViewById(R.id.report_problem_issue2_layout);
		issue2View.setOnClickListener(new IssueTwoClickListener(this));
		
		// Incorrect location.
		issue3View = (TextView) view
				.findViewById(R.id.report_problem_issue3_layout);
		issue3View.setOnClickListener(new IssueThreeClickListener(this));
		
		// Closed.
		issue4View = (TextView) view
				.findViewById(R.id.report_problem_issue4_layout);
		issue4View.setOnClickListener(new IssueFourClickListener(this));
		
		// Others.
		issue5View = (TextView) view
				.findViewById(R.id.report_problem_issue5_layout);
		issue5View.setOnClickListener(new IssueFiveClickListener(this));
		
		// Wrong category.
		issue6View = (TextView) view
				.findViewById(R.id.report_problem_issue6_layout);
		issue6View.setOnClickListener(new IssueSixClickListener(this));
		notesInput = (EditText) view.findViewById(R.id.id_report_problem_notes);
		
		// Set wrong category as default.
		issue6View.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
		
		// Hint of the notes input is cleared while it is focused.
		notesInput.setOnFocusChangeListener(new NotesFocusListener(this));
		
		// Submit button.
		submitButton = (TextView) view.findViewById(R.id.report_problem_submit);
		// notesInput is assigned above, so the submit listener can read it.
		submitButton.setOnClickListener(new SubmitClickListener(this));
		// ------------------------ //

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) this.getActivity()).setSlidingTouchEnabled(false);
		// Sliding touch stays off while this form is resumed. Without a valid session the login
		// screen is opened, passing this fragment's name.
		if (!UserSessionPrefs.isSessionValid(this.getActivity())) {
			((NewMainActivity) this.getActivity())
					.showLoginByName("ReportProblemFragment");
		}

		// Once detached from its activity, the fragment pops itself off the back stack.
		if (this.getActivity() == null) {
			closeFragment();
		}
	}
}
