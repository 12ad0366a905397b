/*
 * Builds the support screen. It sets the action bar title, wires the feedback and review buttons
 * to their listeners, and registers a one-shot layout listener that places the user icon once its
 * container has been measured. Each resume turns off the host's sliding gesture, so the host must
 * be a NewMainActivity.
 */
package activity.feedback;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taiwanyo.places.android.newversion.R;

public class SupportFragment extends BaseFragment {
	RelativeLayout imageLayout;
	Button feedbackButton;
	private Button reviewButton;
	ImageView userIcon;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.new_fragment_support, container, false);
		
		title = getActivity().getResources().getString(R.string.str_actionbar_title_support);
		//find user icon and listen for layout of its container
		imageLayout = (RelativeLayout) contentView.findViewById(R.id.imageLayout);
		userIcon = (ImageView) contentView.findViewById(R.id.userprofile_user_icon);
		
		// Sizes are not yet known in onCreateView, so the icon margins wait for the first layout
		// pass of imageLayout.
		imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SupportLayoutListener(this));
		
		//binding button click action
		feedbackButton = (Button) contentView.findViewById(R.id.feedback);
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		//binding button click action
		reviewButton = (Button) contentView.findViewById(R.id.review);
		reviewButton.setOnClickListener(new ReviewClickListener(this));
		
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//disable slide gesture
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
	}
	
}
