/*
 * Turns Universal Image Loader byte progress into a 0 to 100 percentage on a grid cell's
 * ProgressBar, using the cell's ViewHolder.
 */
package activity.photo;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class GridImageProgressListener
  implements ImageLoadingProgressListener
{
  final PhotoGridFragment.GridAdapter adapter;
  private final PhotoGridFragment.ViewHolder holder;
  
  GridImageProgressListener(PhotoGridFragment.GridAdapter paramGridAdapter, PhotoGridFragment.ViewHolder paramViewHolder)
  {
    adapter = paramGridAdapter;
    holder = paramViewHolder;
  }
  
  @Override
  public void onProgressUpdate(String paramString, View paramView, int paramInt1, int paramInt2)
  {
    // Float math avoids integer truncation. For example, 512 of 2048 bytes gives 25.0, which
    // rounds to 25.
    this.holder.progress.setProgress(Math.round(paramInt1 * 100.0F / paramInt2));
  }
}
