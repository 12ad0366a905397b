/*
 * Inflates every file in the layout folder through its R.layout field inside a plain activity. It
 * also checks each id pinned in public.xml against both the ResourceIds holder classes and R.
 */
package build;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.d.a.a.a.ResourceIds;
import com.taiwanyo.places.android.newversion.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (String file : new File("src/main/res/layout").list()) {
			// The name is everything before the first dot. A layout with no R field makes getField
			// throw NoSuchFieldException, which is not caught and also fails the test.
			String name = file.substring(0, file.indexOf('.'));
			try {
				inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + name + " does not inflate", e);
			}
		}
	}

	/** The names the code reads through ResourceIds keep the numbers written there. */
	@Test
	public void pinnedIdsEqualResourceIds() throws Exception {
		String publicXml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
		Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(publicXml);
		int count = 0;
		for (; m.find(); count++) {
			// Every type other than id and layout maps to the Strings holder.
			String holder = m.group(1).equals("id") ? "Ids" : m.group(1).equals("layout") ? "Layouts" : "Strings";
			Class<?> ids = Class.forName(ResourceIds.class.getName() + "$" + holder);
			Class<?> r = Class.forName(R.class.getName() + "$" + m.group(1));
			int expected = ids.getField(m.group(2)).getInt(null);
			// Two checks chain: the hex id in public.xml must equal the ResourceIds constant, and
			// that constant must equal R's field. The name labels any failure.
			assertEquals(m.group(2), Long.parseLong(m.group(3), 16), expected);
			assertEquals(m.group(2), expected, r.getField(m.group(2)).getInt(null));
		}
		// Exactly 16 pinned entries must be found, so an added or dropped entry fails.
		assertEquals(16, count);
	}
}
