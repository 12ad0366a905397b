package activity.photo;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Listener whose three callbacks are all empty, so it reacts to none of them.
 */
class EmptyImageLoadListener
  extends com.b.a.b.f.d
{
  final FullSizeImageFragment.FullSizePagerAdapter adapter;
  
  EmptyImageLoadListener(FullSizeImageFragment.FullSizePagerAdapter paramFullSizePagerAdapter)
  {
    this.adapter = paramFullSizePagerAdapter;
  }
  
  @Override
  public void a(String paramString, View paramView) {}
  
  @Override
  public void a(String paramString, View paramView, Bitmap paramBitmap) {}
  
  @Override
  public void a(String paramString, View paramView, com.b.a.b.a.b paramb) {}
}
