/*
 * Robolectric test for the support screen at More row 21, checking the intents its feedback and
 * review controls start and where the user icon sits. Feedback starts a chooser wrapping a SENDTO
 * mail intent whose mailto URI carries an encoded subject, and review starts a VIEW of the market
 * details URI for the app's own package. Started intents are taken off the activity's shadow in
 * the order they were started.
 */
package activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity.login.LoginSteps;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.taiwanyo.places.android.newversion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support screen (More row 21). */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends LoginSteps {

	@Test
	public void feedbackWritesToSupportAndReviewOpensTheStorePage() throws Exception {
		startApp();
		tapMoreRow(21);
		waitFor(() -> top() instanceof SupportFragment);
		SupportFragment support = (SupportFragment) top();

		click(support.feedbackButton);
		// getNextStartedActivity removes the intent it returns, so the later call gets the review
		// intent and not this one again.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// In the subject, "+" encodes a space and "%28" and "%29" encode the parentheses around
		// the version.
		assertEquals("mailto:support@example.com,?subject=Feedback+on+the+app+%28version+1.0%29", mail.getData().toString());

		click(support.getView().findViewById(R.id.review));
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), store.getData().toString());

		// the icon sits at the top right of its frame, a thirty-third of the width in
		RelativeLayout.LayoutParams icon = (RelativeLayout.LayoutParams) support.userIcon.getLayoutParams();
		// With integer division, a frame 330 pixels wide gives a right margin of 10.
		assertEquals(support.imageLayout.getMeasuredWidth() / 33, icon.rightMargin);
		assertEquals(RelativeLayout.TRUE, icon.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
	}
}
