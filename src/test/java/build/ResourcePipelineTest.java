/*
 * Checks that a string from the app's resources resolves through R under Robolectric to the
 * expected app name.
 */
package build;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taiwanyo.places.android.newversion.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
	@Test
	public void appResourceResolvesThroughR() {
		assertEquals("Places", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
