/*
 * Lays out the photo pager on the UI thread, but only once the fragment has both a pager and an
 * adapter. It shows the gallery and camera areas, sizes the pager to the screen and attaches the
 * adapter, touch listener and page indicator. Last, it writes the photo count.
 */
package activity.place;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

class PhotoPagerLayoutRunnable implements Runnable {

	final PlaceDetailFragment owner;

	PhotoPagerLayoutRunnable(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.photoPager != null && owner.photoPagerAdapter != null && owner.getActivity() != null)
		{
			owner.galleryLayout.setVisibility(View.VISIBLE);
			owner.cameraLayout.setVisibility(View.VISIBLE);
			owner.photoPager.setPageMargin(0);

			// let's scale according to device...
			DisplayMetrics metrics = new DisplayMetrics();
			owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;

			ViewGroup.LayoutParams params = owner.photoPager.getLayoutParams();
			// The height is the screen height divided by 2.3 and truncated, so 1920 pixels gives
			// 834.
			params.height = (int) (Double.parseDouble(Integer.toString(height)) / 2.3);

			owner.photoPager.setLayoutParams(params);

			owner.photoPager.setAdapter(owner.photoPagerAdapter);
			
			owner.photoPager.setOnTouchListener(new PagerTouchListener(this));

			owner.pageIndicator.setViewPager(owner.photoPager);

			// An empty adapter shows 0 and sets usingDefaultPhotos. While that flag stays set, a
			// non-empty adapter also shows 0, since this runnable never clears it.
			if (owner.photoPagerAdapter.getCount() == 0)
			{

				owner.picAmountText.setText(String.valueOf(0));
				owner.usingDefaultPhotos = true;

			}
			else if (owner.photoPagerAdapter.getCount() > 0)
			{
				if (owner.usingDefaultPhotos)
				{
					owner.picAmountText.setText(String.valueOf(0));							
				}
				else
				{
					owner.picAmountText.setText(String.valueOf(owner.photoPagerAdapter.getCount()));
				}
			}
		}
	}
}
