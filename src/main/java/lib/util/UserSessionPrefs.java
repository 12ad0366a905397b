/*
 * Keeps the signed-in user's session in the "UserSession" preference file. The two save methods
 * record the login type with token, expiry and profile fields; getters read them back with fixed
 * defaults; isSessionValid checks the stored expiry against the clock; and clear removes the
 * session keys. Each method first calls initPrefs, which reassigns the static prefs field, and
 * every write commits synchronously. FacebookPrefs reads the same file and relies on the
 * "logintype" value written here.
 */
package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;

public class UserSessionPrefs {
    
    private static SharedPreferences prefs;
    
    /**
     * Each constant's int code is what gets stored under "logintype". get maps a code back and
     * returns null for a code no constant has, such as 3.
     */
    public enum LoginType {
        GUEST(0),
        YOACCOUNT(1),
        FACEBOOK(2);
        
        private int type;
        private static final Map<Integer, LoginType> typeLookup = new HashMap<Integer, LoginType>();
        
        private LoginType(int type) {
            this.type = type;
        }
        
        public int getType() {
            return type;
        }
        
        public static LoginType get(int val) {
            return typeLookup.get(val);
        }
        
        static {
            // Runs after all constants exist and fills the lookup that get reads; without it every
            // get would return null.
            for (LoginType v: EnumSet.allOf(LoginType.class))
                typeLookup.put(v.getType(), v);
        }
    }
    
    /**
     * Pairs with getLongValue, which reads the same key and returns 0 until this is called; clear
     * leaves this value in place.
     */
    public static void setLongValue(Context ctx, long value) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putLong("", value);
    	editor.commit();
    }
    
    public static void setUsername(Context ctx, String username) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("username", username);
    	editor.commit();
    }
    
    /**
     * Marks the login as YOACCOUNT. photo is written only when non-null, so an earlier photo
     * survives; email and fbId from an earlier Facebook session are not overwritten.
     */
    public static void saveYoAccountSession(Context ctx, String token, String expires, String username, String fullname, String photo) {
    	initPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("logintype", LoginType.YOACCOUNT.getType());
        editor.putString("token", token);
        editor.putString("expires", expires);
        editor.putString("username", username);
        editor.putString("fullName", fullname);
        if (photo != null) {
            editor.putString("photo", photo);
        }
        editor.commit();
    }
    
    /**
     * Marks the login as FACEBOOK, which FacebookPrefs checks before returning the token and
     * expiry. A null argument removes its key, since putString with null acts as remove.
     */
    public static void saveFacebookSession(Context ctx, String token, String expires, String email, String fbId, String username, String fullname, String photo) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("logintype", LoginType.FACEBOOK.getType());
        editor.putString("token", token);
        editor.putString("expires", expires);
        editor.putString("email", email);
        editor.putString("fbId", fbId);
        editor.putString("username", username);
        editor.putString("fullName", fullname);
        editor.putString("photo", photo);
        editor.commit();
    }
    
    public static void setFirstTimeUse(Context ctx, boolean value) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTimeUseSettings", value);
        editor.commit();
    }
    
    public static void setFbShareTarget(Context ctx, String value) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fbShareTarget", value);
		editor.commit();
    }
    
    public static void setCanRead(Context ctx, boolean value) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("canRead", value);
		editor.commit();
    }
    
    public static void setFbShareTargetToken(Context ctx, String value) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fbShareTargetToken", value);
		editor.commit();
    }
    
    public static void setCanPublish(Context ctx, boolean value) {
    	initPrefs(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("canPublish", value);
		editor.commit();
    }
    
    public static void setConnectedServices(Context ctx, String value) {
    	initPrefs(ctx);
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putString("connectedServices", value);
		editor.commit();
    }

    public static void setFbConnect(Context ctx, boolean value) {
        initPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fbconnect", value);
        editor.commit();
    }
    
    public static void setFbId(Context ctx, String value) {
        initPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fbId", value);
        editor.commit();
    }
    
    public static void setName(Context ctx, String value) {
        initPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", value);
        editor.commit();
    }
    
    /**
     * True until setFirstTimeUse(false) is called, and again after clear, which removes the key.
     */
    public static Boolean getFirstTimeUse(Context ctx) {
    	initPrefs(ctx);
        return prefs.getBoolean("firstTimeUseSettings", true);
    }
    
    /**
     * canRead and canPublish read false when unset, as after clear.
     */
    public static boolean getCanRead(Context ctx) {
    	initPrefs(ctx);
    	return prefs.getBoolean("canRead", false);
    }

    public static boolean getCanPublish(Context ctx) {
    	initPrefs(ctx);
		return prefs.getBoolean("canPublish", false);
    }
    
    public static String getFbId(Context ctx) {
    	initPrefs(ctx);
		return prefs.getString("fbId", null);
    }
    
    public static String getFbShareTarget(Context ctx) {
    	initPrefs(ctx);
		return prefs.getString("fbShareTarget", null);
    }
    
    public static String getFbShareTargetToken(Context ctx) {
    	initPrefs(ctx);
		return prefs.getString("fbShareTargetToken", null);
    }
    
    /**
     * No stored type reads as GUEST, so a cleared session counts as a guest; a stored code without
     * a constant gives null.
     */
    public static LoginType getLoginType(Context ctx) {
    	initPrefs(ctx);
        return LoginType.get(prefs.getInt("logintype", LoginType.GUEST.getType()));
    }
    
    public static String getToken(Context ctx) {
    	initPrefs(ctx);
        return prefs.getString("token", null);
    }
    
    public static String getExpires(Context ctx) {
    	initPrefs(ctx);
        return prefs.getString("expires", null);
    }
    
    public static String getUsername(Context ctx) {
    	initPrefs(ctx);
        return prefs.getString("username", null);
    }
    
    public static String getName(Context ctx) {
    	initPrefs(ctx);
    	return prefs.getString("name", null);
    }
    
    public static String getConnectedServices(Context ctx) {
    	initPrefs(ctx);
    	return prefs.getString("connectedServices", null);
    }
    
    /**
     * Any Facebook login counts as connected. Other login types fall back to the flag written by
     * setFbConnect, which is false by default.
     */
    public static boolean isFbConnected(Context ctx) {
        initPrefs(ctx);
        return ((getLoginType(ctx).equals(LoginType.FACEBOOK)) ? true : prefs.getBoolean("fbconnect", false));
    }
    
    public static long getLongValue(Context ctx) {
    	initPrefs(ctx);
    	return prefs.getLong("", 0);
    }
    
    /**
     * Valid only when token and expires are both stored and the expiry, parsed by
     * DataUtils.parseDate, is later than now. An unparseable expiry counts as invalid, and the
     * token's value is never checked.
     */
    public static boolean isSessionValid(Context ctx) {
        boolean isSessionValid = false;
        initPrefs(ctx);
        if( prefs.contains("token") && prefs.contains("expires") ) {
            try {
                Date dateExpires = DataUtils.parseDate( prefs.getString("expires","") );
                Calendar currentDate = Calendar.getInstance();
                Calendar expiryDate = Calendar.getInstance();
                expiryDate.setTimeInMillis( dateExpires.getTime() );
                isSessionValid = currentDate.before(expiryDate);
            }catch (DateParseException e) {}
        }
        return isSessionValid;
    }
    
    /**
     * Removes the login, token, profile, permission and sharing keys plus firstTimeUseSettings, so
     * getFirstTimeUse returns true again; "name" and the setLongValue entry are kept.
     */
    public static void clear(Context ctx) {
    	initPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("logintype");
        editor.remove("token");
        editor.remove("expires");
        editor.remove("fbconnect");
        editor.remove("email");
        editor.remove("fbId");
        editor.remove("username");
        editor.remove("fullName");
        editor.remove("photo");
        editor.remove("canRead");
        editor.remove("canPublish");
        editor.remove("canPublishToFans");
        editor.remove("connectedServices");
        editor.remove("fbShareTarget");
        editor.remove("fbShareTargetToken");
        editor.remove("firstTimeUseSettings");
        editor.commit();
    }
    
    /**
     * Every public method calls this first, so the static prefs field holds the "UserSession" file
     * before it is read or edited.
     */
    private static void initPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("UserSession", Context.MODE_PRIVATE);
    }
}
