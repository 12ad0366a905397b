package activity.place;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import lib.api.session.AuthManager;
import lib.util.db.PlaceCategoryDb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the place-screen tests share: sign in, start the app, wait, read the screens. */
public class PlaceTestSteps {
	/**
	 * Signs in through the app's own call, then starts the main activity as the launcher does.
	 * Robolectric gives each test a new data directory but keeps statics, so the category
	 * database singleton that the start fills is dropped first.
	 */
	public static NewMainActivity startSignedIn(String username, String password) throws Exception {
		return startSignedInController(username, password).get();
	}

	/** As startSignedIn, but gives the activity's controller, e.g. to recreate the activity. */
	public static ActivityController<NewMainActivity> startSignedInController(String username, String password) throws Exception {
		Field categoryDb = PlaceCategoryDb.class.getDeclaredField("instance");
		categoryDb.setAccessible(true);
		categoryDb.set(null, null);
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), username, password).isOk());
		return Robolectric.buildActivity(NewMainActivity.class).setup();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return;
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Lets background threads and the main looper run for half a second. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Lets the loads of the screens opened finish: waits until no worker thread of the app's own
	 * classes is alive, and no other thread (a plain Thread given one of the app's Runnables) starts
	 * or runs the app's code, and what they posted has run, so that nothing reaches the next test.
	 * The @After of each test class that opens screens calls it before stopping the server.
	 */
	public static void finishWork() throws InterruptedException {
		for (boolean working = true; working;) {
			working = false;
			// Thread.getAllStackTraces() at times leaves out threads that run, so the threads are
			// taken from their groups, which a thread joins when it starts and leaves when it ends.
			ThreadGroup root = Thread.currentThread().getThreadGroup();
			while (root.getParent() != null)
				root = root.getParent();
			Thread[] threads = new Thread[root.activeCount() + 16];
			for (Thread t : Arrays.copyOf(threads, root.enumerate(threads))) {
				StackTraceElement[] stack = t.getStackTrace();
				if (t.getClass().getName().matches(APP_CLASS)) {
					t.join();
					working = true;
				} else if (t != Thread.currentThread() && (runsAppCode(stack) || starting(t, stack)))
					working = true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private static final String APP_CLASS = "(activity|lib|ui|service)\\..*";

	/**
	 * Whether a thread of the program (not of the JVM's system group) shows no code of its own
	 * yet: just started, such as a plain Thread that an app thread started, or its stack not read.
	 */
	private static boolean starting(Thread t, StackTraceElement[] stack) {
		for (StackTraceElement frame : stack)
			if (!frame.getClassName().equals(Thread.class.getName()))
				return false;
		return t.getThreadGroup() != null && t.getThreadGroup().getParent() != null;
	}

	/** Whether a frame runs a class of the app's main sources (not of these tests). */
	private static boolean runsAppCode(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack)
			if (frame.getClassName().matches(APP_CLASS)) {
				URL source = PlaceTestSteps.class.getClassLoader()
						.getResource(frame.getClassName().replaceAll("\\$.*", "").replace('.', '/') + ".class");
				if (source != null && !source.getPath().contains("test-classes"))
					return true;
			}
		return false;
	}

	/** The fragment of the top back-stack entry. */
	public static Fragment top(NewMainActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
	}

	/** The position of the list row whose view shows the given text, or -1. */
	static int rowOf(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (shows(list.getAdapter().getView(i, null, list), text))
				return i;
		return -1;
	}

	/** Taps the list row whose view shows the given text. */
	public static void tapRow(ListView list, String text) {
		int i = rowOf(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	static boolean shows(View view, String text) {
		if (view instanceof TextView)
			return text.equals(((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** A plain GET on the server stand-in. */
	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
