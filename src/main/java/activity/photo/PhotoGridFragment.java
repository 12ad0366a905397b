/*
 * Shows an array of image URLs as a grid whose cells load through Universal Image Loader, each
 * with its own progress bar, and opens the full-size viewer on tap. The URL array and
 * allowMultiple flag are kept both in fields and in the argument bundle, so onCreate can restore
 * them after the framework recreates the fragment through the no-argument constructor. onCreate
 * also builds the display options that getView passes to every load, so it must run before the
 * adapter binds a cell. The title and listView fields are inherited.
 */
package activity.photo;

import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taiwanyo.places.android.newversion.R;

@SuppressLint("ValidFragment")
public class PhotoGridFragment
  extends ScrollPauseFragment
{
  /**
   * Passed unchanged to the full-size viewer on item click; the grid does not read it itself.
   */
  boolean allowMultiple;
  DisplayImageOptions displayOptions;
  /**
   * Gives the cell count and each position's URL; it must be non-null by onCreateView, where the
   * title and getCount read its length.
   */
  String[] imageUrls;
  
  /** Used when the framework restores the fragment; onCreate reads the arguments back. */
  public PhotoGridFragment()
  {
  }
  
  @SuppressLint("ValidFragment")
  public PhotoGridFragment(String[] paramArrayOfString)
  {
    this(paramArrayOfString, false);
  }
  
  /**
   * The arguments are set here, before the fragment is added, because setArguments is not allowed
   * once the fragment's state has been saved.
   */
  public PhotoGridFragment(String[] paramArrayOfString, boolean paramBoolean)
  {
    this.imageUrls = paramArrayOfString;
    this.allowMultiple = paramBoolean;
    Bundle args = new Bundle();
    args.putStringArray("imageUrls", paramArrayOfString);
    args.putBoolean("allowMultiple", paramBoolean);
    setArguments(args);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Null arguments keep whatever the fields already hold.
    if (getArguments() != null)
    {
      this.imageUrls = getArguments().getStringArray("imageUrls");
      this.allowMultiple = getArguments().getBoolean("allowMultiple");
    }
    // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves thumbnail memory. An
    // empty URI or a failed load shows the app icon, and images are cached both in memory and on
    // disk.
    this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.app_icon).showImageOnFail(R.drawable.app_icon).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.new_gallery_image_grid, paramViewGroup, false);
    // The URL count fills the string resource's placeholder; for example, 12 URLs put 12 into the
    // title.
    this.title = String.format(getResources().getString(R.string.str_mulit_photo_number, new Object[] { Integer.valueOf(this.imageUrls.length) }));
   
    this.listView = ((GridView)localView.findViewById(R.id.gallery_gridview)); 
    ((GridView)this.listView).setAdapter(new GridAdapter());
    // The listener reads imageUrls and allowMultiple at click time, not when it is created.
    this.listView.setOnItemClickListener(new GridItemClickListener(this));
    return localView;
  }
  
  @Override
  public void onResume()
  {
    // Sliding touch is turned off while the grid is resumed; the cast requires a NewMainActivity
    // host.
    super.onResume();
    ((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
  }
  
  public class GridAdapter
    extends BaseAdapter
  {
    /**
     * Taken from the activity when the adapter is built in onCreateView, while getActivity is
     * non-null.
     */
    private LayoutInflater inflater = LayoutInflater.from(PhotoGridFragment.this.getActivity());
    
    GridAdapter() {}
    
    @Override
    public int getCount()
    {
      return PhotoGridFragment.this.imageUrls.length;
    }
    
    @Override
    public Object getItem(int paramInt)
    {
      // No item object is exposed; clicks are resolved by position through imageUrls.
      return null;
    }
    
    @Override
    public long getItemId(int paramInt)
    {
      // The position itself serves as a stable id.
      return paramInt;
    }
    
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ViewHolder localViewHolder;
      // A new cell is inflated and its child views are looked up once, then stored as its tag. A
      // recycled cell reuses that holder, so the listeners below update whichever position the
      // cell now shows.
      if (paramView == null)
      {
        paramView = this.inflater.inflate(R.layout.item_grid_image, paramViewGroup, false);
        localViewHolder = new ViewHolder();
        assert (paramView != null);
        localViewHolder.image = ((ImageView)paramView.findViewById(R.id.image));
        localViewHolder.progress = ((ProgressBar)paramView.findViewById(R.id.progress));
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ViewHolder)paramView.getTag();
      }
      // New listener objects are made on every bind and tied to this cell's holder, so the
      // progress bar follows the load started most recently for the cell.
      ImageLoader.getInstance().displayImage(PhotoGridFragment.this.imageUrls[paramInt], localViewHolder.image, PhotoGridFragment.this.displayOptions, new GridImageLoadListener(this, localViewHolder), new GridImageProgressListener(this, localViewHolder));
      return paramView;
    }
  }
  
  /**
   * Cached child views of one grid cell, kept as the cell view's tag; the load and progress
   * listeners write to its progress bar.
   */
  static class ViewHolder
  {
    ImageView image;
    ProgressBar progress;
  }
}
