/*
 * Lets the user pick several images from the device's external image store in a four-column grid
 * and returns the picked file paths. onCreate reads any preselected paths from the "checkList"
 * extra, queries MediaStore for every image with the newest first, and hands both the path list
 * and the selected list to PhotoGridAdapter. PhotoItemClickListener edits the activity's
 * selectedPhotos directly, and the adapter holds that same list object, so the check marks and the
 * result read one shared list. btnChoosePhotosClick stores the list on the application and returns
 * it as the "checkList" result.
 */
package activity.multiphotoselect;

import activity.place.ScrumptiousApplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class MultiPhotoSelectActivity extends FragmentActivity {

	/**
	 * File paths of every gallery image in query order, newest first; grid positions index into
	 * it, and PhotoItemClickListener reads it by position.
	 */
	ArrayList<String> allPhotos = null;

	/**
	 * Shared Universal Image Loader instance; this activity only stops it in onStop, since
	 * thumbnails are loaded through Picasso.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PhotoGridAdapter adapter;
	/**
	 * Paths currently checked; it starts as the caller's "checkList" or as an empty list, and it
	 * is the same object the adapter and PhotoItemClickListener use.
	 */
	ArrayList<String> selectedPhotos = null;
	/**
	 * Obtained through managedQuery, so the activity manages its lifecycle and it is not closed
	 * here.
	 */
	private Cursor cursor;

	/**
	 * getSelectedPhotos returns the adapter's reference to selectedPhotos, so the list saved on
	 * the application and the list put in the result Intent are the same object, with the latest
	 * pick first.
	 */
	public void btnChoosePhotosClick(View v) {
		ArrayList<String> filters = adapter.getSelectedPhotos();
		((ScrumptiousApplication) getApplication()).setFilterList(filters);

		Intent i = new Intent();
		i.putStringArrayListExtra("checkList", selectedPhotos);
		setResult(RESULT_OK, i);
		finish();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);
		// Preselected paths arrive in the same "checkList" extra that the result uses, so a caller
		// can reopen the picker with its previous picks checked.
		if (getIntent() != null
				&& getIntent().getStringArrayListExtra("checkList") != null)
			selectedPhotos = getIntent().getStringArrayListExtra("checkList");

		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		// DATE_TAKEN descending puts the newest photos at the top of the grid.
		String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

		cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, // Which columns to return
				null, // Which rows to return (all rows)
				null, // Selection arguments (none)
				sortOrder // Ordering
		);

		// Guarantees a non-null list, because the adapter and the click listener call contains and
		// add on it.
		if (selectedPhotos == null)
			selectedPhotos = new ArrayList<String>();

		allPhotos = new ArrayList<String>();

		// add the file path of every gallery image to the list
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			int dataColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			allPhotos.add(cursor.getString(dataColumnIndex));
		}

		adapter = new PhotoGridAdapter(this, allPhotos, selectedPhotos);
		GridView imagegrid = (GridView) findViewById(R.id.gridview);
		imagegrid.setAdapter(adapter);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Splits the screen width minus 5 pixels into four columns. The division is on ints, so
		// for a 1080-pixel screen (1080 - 5) / 4 gives 268 before the casts.
		int columnWidth = (int) (float) ((dm.widthPixels - 5) / 4);
		imagegrid.setColumnWidth(columnWidth);

		imagegrid.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		imageLoader.stop();
		super.onStop();
	}

	/**
	 * Caches a grid cell's views in the cell's tag, so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		ImageView thumbnail;
		View checkMark;
		RelativeLayout container;
		boolean selected = false;
	}

	/**
	 * Binds one grid cell per path in allPhotos. getView reads selectedPhotos on each bind, so
	 * changes made by the click listener show on cells as they are rebound.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		Context context;
		SparseBooleanArray checkedStates;
		private LayoutInflater inflater;
		ArrayList<String> selectedPhotos;
		ArrayList<String> allPhotos;

		public PhotoGridAdapter(Context context, ArrayList<String> allPhotos,
				ArrayList<String> selectedPhotos) {
			this.context = context;
			inflater = LayoutInflater
					.from(MultiPhotoSelectActivity.this);
			checkedStates = new SparseBooleanArray();
			this.selectedPhotos = selectedPhotos;
			this.allPhotos = allPhotos;
		}

		public ArrayList<String> getSelectedPhotos() {
			return selectedPhotos;
		}

		@Override
		public int getCount() {
			return allPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			// Cells are bound by position from allPhotos directly, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no cell to recycle: inflate one, cache its views
			// in a new holder and hide the check mark until the state below is applied.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_multiphoto_item,
						null);
				holder = new ViewHolder();
				assert convertView != null;
				holder.container = (RelativeLayout) convertView
						.findViewById(R.id.multiphoto_item_relativeLayout);
				holder.checkMark = convertView.findViewById(R.id.view1);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.imageview);

				holder.checkMark.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled cell keeps the previous path's check mark, so the mark is set again on
			// every bind from membership in selectedPhotos, compared by path string.
			if (selectedPhotos.contains(allPhotos.get(position)))
				holder.checkMark.setVisibility(View.VISIBLE);
			else
				holder.checkMark.setVisibility(View.GONE);

			Picasso.with(MultiPhotoSelectActivity.this)
					.load("file://" + allPhotos.get(position)).resize(100, 100).centerCrop()
					.into(holder.thumbnail);

			return convertView;
		}
	}
}
