package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the token and expiry that UserSessionPrefs.saveFacebookSession stores in the
 * "UserSession" preference file; each getter returns null when nothing is stored.
 */
public class FacebookPrefs {
    
    private static SharedPreferences prefs;

    public static String getToken(Context ctx) {
    	initPrefs(ctx);
        return prefs.getString("token", null);
    }
    
    public static String getExpires(Context ctx) {
    	initPrefs(ctx);
        return prefs.getString("expires", null);
    }
    
    private static void initPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("UserSession", Context.MODE_PRIVATE); 
    }
}
