/*
 * Supplies one PhotoPageFragment per Photo, in reversed list order, or no pages when it is built
 * as empty. Each page fragment gets its photo's URL and the whole list. FragmentStatePagerAdapter
 * may destroy off-screen fragments and recreate them through getItem.
 */
package activity.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Collections;
import java.util.List;

import lib.api.model.Photo;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter implements com.viewpagerindicator.IconPagerAdapter {

	/**
	 * When true the adapter shows no pages
	 */
	private boolean empty = false;

	private List<Photo> items;

	public PhotoPagerAdapter(FragmentManager fragmentManager,
			List<Photo> items) {
		super(fragmentManager);
		this.items = items;
		// reverses the caller's list in place
		Collections.reverse(items);
	}

	/**
	 * With empty true, getCount returns 0, so items, which stays null here, is not read.
	 */
	public PhotoPagerAdapter(FragmentManager fragmentManager, boolean empty) {
		super(fragmentManager);
		this.empty = empty;
	}

	@Override
	public int getIconResId(int index) {
		// No icons are used; 0 is returned for every page.
		return 0;
	}

	@Override
	public int getCount() {
		return empty ? 0 : items.size();
	}

	@Override
	public Fragment getItem(int position) {
		return empty ? PhotoPageFragment.newPlaceholder()
				: PhotoPageFragment.newInstance(items.get(position).getUrl(),
						items);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

}
