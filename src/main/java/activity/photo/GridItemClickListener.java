/*
 * When a grid cell is tapped, opens the full-size viewer through NewMainActivity, passing the
 * grid's whole URL array, the tapped position and its allowMultiple flag.
 */
package activity.photo;

import activity.NewMainActivity;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PhotoGridFragment gridFragment;
  
  GridItemClickListener(PhotoGridFragment paramPhotoGridFragment)
  {
    this.gridFragment = paramPhotoGridFragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ((NewMainActivity)gridFragment.getActivity()).showFullSizeImage(gridFragment.imageUrls, paramInt, gridFragment.allowMultiple);
  }
}
