/*
 * Displays the owner PhotoPageFragment's picUrl in the given ImageView with the given options,
 * then switches the view to centre-crop scaling. Any exception from either step is caught and
 * ignored.
 */
package activity.photo;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

class ImageLoadRunnable implements Runnable {
	final PhotoPageFragment owner;
	private final DisplayImageOptions options;
	private final ImageView imageView;
	
	ImageLoadRunnable(PhotoPageFragment owner, ImageView imageView, DisplayImageOptions options){
		this.owner = owner;
		this.imageView = imageView;
		this.options = options;
	}
	
	@Override
	public void run() {
		try {
			owner.imageLoader.displayImage(owner.picUrl, imageView, options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception ignored) {
		}
	}
	
}
