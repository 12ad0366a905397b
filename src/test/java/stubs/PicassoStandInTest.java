package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import lib.util.bitmap.RoundedTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * com.c.a.y (the app's name for Picasso) loads a served image into an ImageView, resized,
 * centre-cropped and put through the app's own transformation, as the list rows do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoStandInTest {
	@Test
	public void loadsResizesAndTransformsIntoImageView() throws Exception {
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] image = png.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, image.length);
				OutputStream out = exchange.getResponseBody();
				out.write(image);
				out.close();
			}
		});
		server.start();
		try {
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photos/1.png";

			com.c.a.y.a(view.getContext()).a(url).a(20, 20).c().a(new RoundedTransformation(8, 0)).a(view);

			Bitmap shown = waitForBitmap(view);
			assertEquals(20, shown.getWidth());
			assertEquals(20, shown.getHeight());
			assertEquals(Color.RED, shown.getPixel(10, 10));
			assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		} finally {
			server.stop(0);
		}
	}

	private static Bitmap waitForBitmap(ImageView view) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Picasso hands results back after a delay, so the clock has to move on
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Drawable drawable = view.getDrawable();
			if (drawable instanceof BitmapDrawable)
				return ((BitmapDrawable) drawable).getBitmap();
			Thread.sleep(20);
		}
		assertTrue("no image was set", false);
		return null;
	}
}
