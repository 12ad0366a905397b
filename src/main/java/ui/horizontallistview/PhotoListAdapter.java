/*
 * Backs a HorizontalListView with the chosen photo strings: each position is both the item and its
 * id, and each row is a fixed-size square ImageView. A row passed back as convertView is reused,
 * but its bitmap is decoded again from the file every time.
 */
package ui.horizontallistview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import lib.util.bitmap.BitmapUtil;

import org.lucasr.twowayview.TwoWayView;

/**
 * Shows the chosen photos, given as file paths or file URIs, as square thumbnails in a
 * HorizontalListView.
 */
public class PhotoListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> photoPaths;

	public PhotoListAdapter(Context context, ArrayList<String> photoPaths) {
		this.context = context;
		this.photoPaths = photoPaths;
	}

	@Override
	public int getCount() {
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when an earlier photo is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// 80dp thumbnails with a small gap between them.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new TwoWayView.LayoutParams(size, size));
			// At density 2, size is 160 px and each side gets 8 px of padding.
			imageView.setPadding(size / 20, 0, size / 20, 0);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = Uri.parse(photoPaths.get(position)).getPath();
		// A sample size of 4 decodes a 4000x3000 photo at 1000x750. If the file can't be decoded,
		// decodeFile returns null and the row shows no image.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, BitmapUtil.createDecodeOptions(4)));
		return imageView;
	}
}
