package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the token and expiry that UserSessionPrefs.saveFacebookSession stores in the
 * "UserSession" preference file; each getter returns null when nothing is stored, or when the
 * stored session is not a Facebook sign-in.
 */
public class FacebookPrefs {
    
    private static SharedPreferences prefs;

    public static String getToken(Context ctx) {
    	initPrefs(ctx);
        return isFacebookLogin(ctx) ? prefs.getString("token", null) : null;
    }
    
    public static String getExpires(Context ctx) {
    	initPrefs(ctx);
        return isFacebookLogin(ctx) ? prefs.getString("expires", null) : null;
    }
    
    private static boolean isFacebookLogin(Context ctx) {
        return UserSessionPrefs.getLoginType(ctx) == UserSessionPrefs.LoginType.FACEBOOK;
    }
    
    private static void initPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("UserSession", Context.MODE_PRIVATE); 
    }
}
