package activity.photo;

import android.graphics.Bitmap;
import android.view.View;

class GridImageLoadListener
  extends com.b.a.b.f.d
{
  final PhotoGridFragment.GridAdapter adapter;
  private final PhotoGridFragment.ViewHolder holder;
  
  GridImageLoadListener(PhotoGridFragment.GridAdapter paramGridAdapter, PhotoGridFragment.ViewHolder paramViewHolder)
  {
    adapter = paramGridAdapter;
    holder = paramViewHolder;
  }
  
  /**
   * Resets the cell's bar to 0 and shows it; the other two callbacks hide it again (8 is
   * View.GONE).
   */
  @Override
  public void a(String paramString, View paramView)
  {
    this.holder.progress.setProgress(0);
    this.holder.progress.setVisibility(0);
  }
  
  @Override
  public void a(String paramString, View paramView, Bitmap paramBitmap)
  {
    this.holder.progress.setVisibility(8);
  }
  
  @Override
  public void a(String paramString, View paramView, com.b.a.b.a.b paramb)
  {
    this.holder.progress.setVisibility(8);
  }
}
