/*
 * One page of a photo pager that shows either a fixed placeholder background or one picture loaded
 * into a full-screen ImageView. newInstance copies the photo list and derives a matching URL
 * array. newPlaceholder marks the page so that onCreateView shows a bundled drawable instead. For
 * a real page, onCreateView measures the display, builds display options and hands the fragment,
 * view and options to an ImageLoadRunnable on the UI thread; any exception there leaves the view
 * blank. Only picUrl goes through the saved-state bundle.
 */
package activity.photo;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taiwanyo.places.android.newversion.R;

import lib.api.model.Photo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPageFragment
  extends BaseFragment
{
  /**
   * Initialised to null here.
   */
  Bitmap loadedBitmap = null;
  ImageLoader imageLoader = ImageLoader.getInstance();
  String[] imageUrls;
  private ArrayList<Photo> photos;
  private boolean placeholder = false;
  String picUrl;
  Point screenSize;
  Display display;
  WindowManager windowManager;
  /**
   * Initialised to a fixed text here.
   */
  private String content = "???";
  private int loadState;
  
  public static PhotoPageFragment newInstance(String paramString, List<Photo> paramList)
  {
    PhotoPageFragment localPhotoPageFragment = new PhotoPageFragment();
    localPhotoPageFragment.picUrl = paramString;
    // Copied, so later changes to the caller's list do not alter this page. imageUrls keeps the
    // same order; for example, photos [a, b] give [a.getUrl(), b.getUrl()].
    localPhotoPageFragment.photos = new ArrayList<Photo>(paramList);
    List<String> localUrls = new ArrayList<String>();
    for (Photo localPhoto : localPhotoPageFragment.photos) {
      localUrls.add(localPhoto.getUrl());
    }
    localPhotoPageFragment.imageUrls = localUrls.toArray(new String[localUrls.size()]);
    return localPhotoPageFragment;
  }
  
  public static PhotoPageFragment newPlaceholder()
  {
    PhotoPageFragment localPhotoPageFragment = new PhotoPageFragment();
    localPhotoPageFragment.placeholder = true;
    return localPhotoPageFragment;
  }
  public void goBack()
  {
	// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not only this
	// page.
	this.getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }
  
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Placeholders have no URL to restore, and a missing key keeps any picUrl set by newInstance.
    if ((!this.placeholder) && (paramBundle != null) && (paramBundle.containsKey("GalleryImageFragment:PicURL"))) {
      this.picUrl = paramBundle.getString("GalleryImageFragment:PicURL");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    ImageView localImageView = new ImageView(getActivity());
    // The page fills its container in both directions.
    localImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
    if (this.placeholder)
    {
      localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // CENTER_CROP fills the page with the drawable and trims whatever overflows.
      localImageView.setImageBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.bg_placedetail_gallery)).getBitmap());
    }
    else
    {
      try
      {
        // The load runs only when loadState is 0 and a URL is present; otherwise the ImageView is
        // returned empty with no click listener.
        if ((loadState == 0) && (picUrl != null))
        {
          windowManager = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE));
          display = windowManager.getDefaultDisplay();
          screenSize = new Point();
          // getSize writes the display's width and height in pixels into screenSize, which is kept
          // in a field.
          display.getSize(screenSize);
          int i = screenSize.x;
          int j = screenSize.y;
          DisplayMetrics localDisplayMetrics = new DisplayMetrics();
          getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
          // One drawable covers loading, failure and an empty URI, so the page keeps the same
          // background until a bitmap arrives.
          DisplayImageOptions localDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.place_photo_bg).showImageOnFail(R.drawable.place_photo_bg).showImageForEmptyUri(R.drawable.place_photo_bg).imageScaleType(ImageScaleType.EXACTLY).build();
          // runOnUiThread runs the Runnable at once when called on the UI thread, which
          // onCreateView is, so the load starts before the view is returned.
          getActivity().runOnUiThread(new ImageLoadRunnable(this, localImageView, localDisplayImageOptions));
          // Taps are handled only on pages that took the load branch.
          localImageView.setOnClickListener(new ActionClickListener(this));
        }
      }
      catch (Exception localException)
      {
      }
    }
    return localImageView;
  }
  
  @Override
  public void onResume()
  {
    // Sliding touch is turned off whenever this page resumes.
    super.onResume();
    ((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
    if (getActivity() == null)
    {
    	goBack();
    	return;
    }   
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Written even when null, so a recreated page finds the key and restores null.
    paramBundle.putString("GalleryImageFragment:PicURL", picUrl);
  }
}
