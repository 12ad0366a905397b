/*
 * Shows a splash layout for three seconds, then opens the main activity and finishes itself, and a
 * tap ends the wait early. The delay is a type 0 message on a handler. onPause removes the message
 * and onResume posts it again, so the timer restarts in full after each pause and never fires
 * while the screen is hidden.
 */
package activity.splash;

import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;

import com.a.a.d;
import com.taiwanyo.places.android.newversion.R;

public class SplashActivity extends Activity {
	private SplashHandler handler;
	public static boolean isLaunched=false; 
	private static Intent launchIntent;

	@SuppressLint("InlinedApi")
	private static void launchMain(Context context) {
			// The intent is kept in a static field, so it is built once with CLEAR_TOP and the
			// main activity class and then reused by later launches. The context must be an
			// Activity because of the cast to Activity below.
			if (launchIntent == null) {
				launchIntent = new Intent();
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				launchIntent.setClass(context,NewMainActivity.class);
			}
			context.startActivity(launchIntent);
		
		((Activity) context).finish();
	}

	private static class SplashHandler extends Handler {
		private Context context;

		private SplashHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				launchMain(context);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		d.a(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_splash);
		handler = new SplashHandler(this);
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	protected void onPause() {
		if (handler.hasMessages(0))
			handler.removeMessages(0);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!handler.hasMessages(0))
			handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The launch here needs a pending message, so a tap after the timer has already fired does
		// not launch a second time.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& handler.hasMessages(0)) {
			handler.removeMessages(0);
			launchMain(this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
