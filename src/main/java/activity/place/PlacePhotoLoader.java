/*
 * Loads one review photo into a row's image view with Picasso, resized to the given width and
 * height and center-cropped. While the fragment is still attached, it then binds the row's view so
 * that a tap receives all the photo entries. The context and fragment come through the parent
 * ReviewImageLoadThread's adapter.
 */
package activity.place;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

class PlacePhotoLoader implements Runnable {
	final ReviewImageLoadThread parent;
	private final List photos;
	private final String url;
	private final int width, height;
	private final ImageView imageView;
	private final View view;
	
	PlacePhotoLoader(ReviewImageLoadThread parent, List photos, String url, int width, int height, ImageView imageView, View view) {
		this.parent = parent;
		this.photos = photos;
		this.url = url;
		this.width = width;
		this.height = height;
		this.imageView = imageView;
		this.view = view;
	}
	
	@Override
	public void run() {
		if (photos.size()==1) {
			com.squareup.picasso.Picasso.with(parent.adapter.context).load(url).resize(width, height).centerCrop().into(imageView);
		} else {
			com.squareup.picasso.Picasso.with(parent.adapter.context).load(url).resize(width, height).centerCrop().into(imageView);
		}
		
		if (parent.adapter.fragment.getActivity()!=null) {
			// Converting to a String array requires every element of the raw list to be a String;
			// otherwise toArray throws ArrayStoreException.
			parent.adapter.fragment.bindClick(view, (String[]) photos.toArray(new String[photos.size()]), parent.adapter.fragment.getActivity());
		}
	}
	
}
