package lib.api.session;

import android.content.Context;

import lib.util.DataUtils;
import lib.util.UserSessionPrefs;

import org.apache.http.impl.cookie.DateParseException;

/**
 * Base class for session checks
 */
public abstract class SessionChecker{
	/**
	 * 
	 * @param context		current context
	 * @return				api session id if avaliable, null otherwise
	 */
	public String getSessionId(Context context) {
		return UserSessionPrefs.getToken(context);
	}
	
	/**
	 * 
	 * @param context		current context
	 * @return				token expiration time, as date in milliseconds, 0 if not stored
	 * @throws DateParseException
	 */
	public long getExpirationTime(Context context) throws DateParseException {
		String s = UserSessionPrefs.getExpires(context);
		return (s != null) ? DataUtils.parseDate(s).getTime() : 0;
	}

	/**
	 * 
	 * @param context		current context
	 * @return				true if api session id exists and has no expiration time or has not expired yet
	 */
	public boolean isSessionValid(Context context) {
		// If reading the expiry throws DateParseException, the session is reported invalid and the
		// exception does not reach the caller.
		try {
			if(getSessionId(context) != null) {
				// A token with no stored expiry counts as valid with no time limit. Otherwise the
				// expiry is read again, and the session is valid only while the current time is
				// before it.
				if(getExpirationTime(context) == 0) {
					return true;
				} else if(System.currentTimeMillis() < getExpirationTime(context)) {
					return true;
				}
			}
		} catch(DateParseException e) {
			// not valid, false will be returned
		}
		return false;
	}	
}
