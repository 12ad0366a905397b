/*
 * Stores filter choices (sort, category, rating, range, minimum and maximum price) in the
 * "POIFilter" preference file. Each method reopens that file into the static prefs field through
 * initPrefs and does nothing when ctx is null, so setters then write nothing and getters return 0
 * or null. Every setter commits synchronously.
 */
package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PoiFilterPrefs {
	
	private static SharedPreferences prefs;
	
	public static void setSort(Context ctx, int sort) {
		if (ctx != null) {
			initPrefs(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("sort", sort);
			// commit writes to disk before returning, unlike apply.
			editor.commit();
		}
	}
	
	public static int getSort(Context ctx) {
		int sort = 0;
		if (ctx != null) {
			initPrefs(ctx);
			// 0 is both the default and a storable value, so callers cannot tell an unset sort
			// from sort 0.
			sort = prefs.getInt("sort", 0);
		}
		return sort;
	}
	
	public static void setCategory(Context ctx, String category) {
		if (ctx != null) {
			initPrefs(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("category", category);
			editor.commit();
		}
	}
	
	/**
	 * Afterwards getCategory returns null. setCategory(ctx, null) has the same effect, since
	 * putString with null removes the key.
	 */
	public static void clearCategory(Context ctx) {
		if (ctx != null) {
			initPrefs(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("category");
			editor.commit();
		}
	}
	
	public static String getCategory(Context ctx) {
		String category = null;
		if (ctx != null) {
			initPrefs(ctx);
			category = prefs.getString("category", null);
		}
		return category;
	}
	
	public static void setRating(Context ctx, int rating) {
		if (ctx != null) {
			initPrefs(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("rating", rating);
			editor.commit();
		}
	}
	
	public static int getRating(Context ctx) {
		int rating = 0;
		if (ctx != null) {
			initPrefs(ctx);
			rating = prefs.getInt("rating", 0);
		}
		return rating;
	}
	
	public static int getRange(Context ctx) {
		int range = 0;
		if (ctx != null) {
			initPrefs(ctx);
			range = prefs.getInt("range", 0);
		}
		return range;
	}
	
	/**
	 * Prices are kept as the strings given, with no parsing; passing null removes the key, so the
	 * getter returns null.
	 */
	public static void setMinPrice(Context ctx, String minPrice) {
		if (ctx != null) {
			initPrefs(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("minPrice", minPrice);
			editor.commit();
		}
	}
	
	public static String getMinPrice(Context ctx) {
		String minPrice = null;
		if (ctx != null) {
			initPrefs(ctx);
			minPrice = prefs.getString("minPrice", null);
		}
		return minPrice;
	}
	
	public static void setMaxPrice(Context ctx, String maxPrice) {
		if (ctx != null) {
			initPrefs(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("maxPrice", maxPrice);
			editor.commit();
		}
	}
	
	public static String getMaxPrice(Context ctx) {
		String maxPrice = null;
		if (ctx != null) {
			initPrefs(ctx);
			maxPrice = prefs.getString("maxPrice", null);
		}
		return maxPrice;
	}
	
    private static void initPrefs(Context ctx) {
    	if (ctx != null) {
    		prefs = ctx.getSharedPreferences("POIFilter", Context.MODE_PRIVATE);
    	}
    }
}
