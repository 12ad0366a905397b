package activity.place;

import android.app.Application;

import com.b.a.b.d_2;
import com.b.a.b.e_2;

import java.util.ArrayList;

/**
 * Lists and keyword live for the whole process. The setters keep the caller's own list, so later
 * changes by the caller show through getPlaceList. Every field stays null until it is set.
 */
public class ScrumptiousApplication extends Application {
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
        e_2 config = new e_2.a_2(getApplicationContext())
		.a(3) 
        .b(3)
        .c(1500000)
        .a()
        .a(new com.b.a.a.a.b.c_2())
        .b();
        // Initialize ImageLoader with configuration
        d_2.a().a(config);

	}
}
