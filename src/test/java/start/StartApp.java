package start;

import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.splash.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The start command (README): starts the server stand-in, launches SplashActivity as the launcher
 * does, lets its 3 s timer open NewMainActivity on the Home tab, waits for the feed from the
 * stand-in and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		new ApiServer().start();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent main = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
		ListView feed = (ListView) home.findViewById(R.id.home_list);
		// The feed loads on its own thread, then the pictures; the footer row is always there.
		long until = System.currentTimeMillis() + 20000;
		while (feed.getAdapter().getCount() <= 1 && System.currentTimeMillis() < until)
			idle();
		for (int i = 0; i < 40; i++)
			idle();
		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Home feed: " + (feed.getAdapter().getCount() - 1) + " rows; screen saved to target/start.png");
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
