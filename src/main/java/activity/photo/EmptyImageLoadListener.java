/*
 * Image-loading listener for the full-size pager adapter whose start, completion and failure
 * callbacks all do nothing, so a load given this listener changes no view on any of those events.
 * It keeps only the adapter reference it is built with.
 */
package activity.photo;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class EmptyImageLoadListener
  extends SimpleImageLoadingListener
{
  final FullSizeImageFragment.FullSizePagerAdapter adapter;
  
  EmptyImageLoadListener(FullSizeImageFragment.FullSizePagerAdapter paramFullSizePagerAdapter)
  {
    this.adapter = paramFullSizePagerAdapter;
  }
  
  @Override
  public void onLoadingStarted(String paramString, View paramView) {}
  
  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {}
  
  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {}
}
