/*
 * Builds requests for the placeCategories endpoint through one lazily created instance. Both
 * fetchCategories forms pass a bundle holding Version "1" as the fourth ApiClient.get argument and
 * pass false as the last one. A non-null parentId adds a "parent" query value, so the one-argument
 * form requests categories with no parent filter.
 */
package lib.api.categories;

import android.content.Context;
import android.os.Bundle;

import lib.api.ApiClient;
import lib.util.ApiResponse;

import org.json.JSONException;

public class CategoryManager {
    private static CategoryManager instance;

    private CategoryManager() {}

    /**
     * Turns the id into its decimal string, so parentId 12 yields parent="12".
     */
    private Bundle parentArgs(int parentId) {
        Bundle b = new Bundle();
        b.putString("parent", String.valueOf(parentId));
        return b;
    }


    public static CategoryManager getInstance() {
        if(instance == null) instance = new CategoryManager();
        return instance;
    }

    public ApiResponse fetchCategories(Context ctx) throws JSONException {
        return fetchCategories(ctx, null);
    }

    public ApiResponse fetchCategories(Context ctx, Integer parentId) throws JSONException {
        ApiResponse response;
        Bundle headers = new Bundle();
        headers.putString("Version", "1");
        if(parentId != null) {
            response = new ApiResponse(ApiClient.get(ctx, "placeCategories", parentArgs(parentId), headers, false));
        } else {
            response = new ApiResponse(ApiClient.get(ctx, "placeCategories", null, headers, false));
        }
        return response;
    }

}
