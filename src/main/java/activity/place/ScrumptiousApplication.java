/*
 * Holds app-wide lists and a search keyword that screens share through getters and setters. On
 * process start it configures the Universal Image Loader singleton once, before any screen can ask
 * it for images.
 */
package activity.place;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ScrumptiousApplication extends Application {
	/**
	 * Shared between screens by reference; the setters store the caller's list, not a copy.
	 */
	private ArrayList<String> placeList;
	private ArrayList<String> photoList;
	private ArrayList<String> filterList;
	private String searchKeyword;
	 
	public ArrayList<String> getPlaceList() {
		return this.placeList;
	}
	
	public void setSearchKeyword(String keyword) {
		this.searchKeyword = keyword;
	}

	
	public void setPlaceList(ArrayList<String> placeList) {
		this.placeList = placeList;
	}
	public String getSearchKeyword() {
		return this.searchKeyword;
	}
	
	public ArrayList<String> getPhotoList() {
		return this.photoList;
	}

	public void setPhotoList(ArrayList<String> photoList) {
		this.photoList = photoList;
	}
	
	public void setFilterList(ArrayList<String> filterList) {
		this.filterList = filterList;
	}

	@Override		
	public void onCreate() {
	    super.onCreate();
        // Three low-priority loader threads, a memory cache of about 1.5 MB keeping one size per
        // image, and disk cache files named by the MD5 of each image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.threadPoolSize(3) 
        .threadPriority(3)
        .memoryCacheSize(1500000)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .build();
        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);

	}
}
