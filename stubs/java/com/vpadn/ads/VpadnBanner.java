package com.vpadn.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Plain stand-in for the Vpon ad banner (an ad service, not rebuilt): a view of the banner's size
 * that shows a plain placeholder once an ad is asked for, and nothing after it is destroyed.
 */
public class VpadnBanner extends TextView {
	public VpadnBanner(Activity activity, String bannerId, d size, String platform) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.widthDp * density));
		setMinimumHeight((int) (size.heightDp * density));
		setGravity(Gravity.CENTER);
		setTextColor(Color.DKGRAY);
	}

	/** loadAd */
	public void a(c_2 request) {
		setBackgroundColor(Color.LTGRAY);
		setText("AD");
	}

	/** destroy */
	public void a() {
		setBackgroundColor(Color.TRANSPARENT);
		setText(null);
	}
}
