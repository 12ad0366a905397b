package activity.photo;

import android.widget.ImageView;

class ImageLoadRunnable implements Runnable {
	final PhotoPageFragment owner;
	private final com.b.a.b.c_2 options;
	private final ImageView imageView;
	
	ImageLoadRunnable(PhotoPageFragment owner, ImageView imageView, com.b.a.b.c_2 options){
		this.owner = owner;
		this.imageView = imageView;
		this.options = options;
	}
	
	@Override
	public void run() {
		// If the load call throws, the exception is swallowed and the scale type is not set.
		try {
			owner.imageLoader.a(owner.picUrl, imageView, options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception ignored) {
		}
	}
	
}
