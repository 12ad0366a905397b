/*
 * Per-cell Universal Image Loader listener for the photo grid that drives the cell's ProgressBar.
 * GridAdapter.getView creates one for each displayImage call, together with a
 * GridImageProgressListener on the same ViewHolder, which fills the bar between start and end.
 */
package activity.photo;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GridImageLoadListener
  extends SimpleImageLoadingListener
{
  final PhotoGridFragment.GridAdapter adapter;
  /**
   * The holder of the cell being loaded; its progress bar is the only view these callbacks touch.
   */
  private final PhotoGridFragment.ViewHolder holder;
  
  GridImageLoadListener(PhotoGridFragment.GridAdapter paramGridAdapter, PhotoGridFragment.ViewHolder paramViewHolder)
  {
    adapter = paramGridAdapter;
    holder = paramViewHolder;
  }
  
  /**
   * Resets the cell's bar to 0 and shows it; the other two callbacks hide it again.
   */
  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
    this.holder.progress.setProgress(0);
    this.holder.progress.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    this.holder.progress.setVisibility(View.GONE);
  }
  
  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
  {
    // A failed load hides the bar just as a successful one does; the grid's display options then
    // show the app icon.
    this.holder.progress.setVisibility(View.GONE);
  }
}
