/*
 * Toggles a tapped grid image in and out of the picker's selected list. It writes
 * MultiPhotoSelectActivity's selectedPhotos and allPhotos fields directly and sets the tapped
 * cell's check mark itself, without notifying the adapter.
 */
package activity.multiphotoselect;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final MultiPhotoSelectActivity activity;

	PhotoItemClickListener(MultiPhotoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The holder is the one getView stored in the cell's tag.
        MultiPhotoSelectActivity.ViewHolder holder = (MultiPhotoSelectActivity.ViewHolder) view.getTag();
        // An empty list cannot contain the path, so this branch adds just as the not-contained
        // branch does. New picks go to index 0, so the latest pick comes first; a path already in
        // the list is removed by string equality.
        if (!activity.selectedPhotos.isEmpty()) {
            if (activity.selectedPhotos.contains(activity.allPhotos.get(position))){
                holder.checkMark.setVisibility(View.GONE);
                activity.selectedPhotos.remove(activity.allPhotos.get(position));
            }else {
                holder.checkMark.setVisibility(View.VISIBLE);
                activity.selectedPhotos.add(0, activity.allPhotos.get(position));
            }
        } else{
            holder.checkMark.setVisibility(View.VISIBLE);
            activity.selectedPhotos.add(0, activity.allPhotos.get(position));
        }
	}

}
