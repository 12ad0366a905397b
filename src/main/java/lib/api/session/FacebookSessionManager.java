/*
 * Drives the Facebook SDK's active Session: it restores or creates the session across lifecycle
 * changes and opens it for read with a fixed list of profile permissions. It also asks for publish
 * or page-management rights, forwards activity results to the SDK, and reports state, token and
 * expiry. Every method except setSession and getSession works on Session.getActiveSession(), not
 * on the static session field. Status callbacks arrive as Object and are cast to
 * Session.StatusCallback, so passing any other type throws ClassCastException. The restore methods
 * read what saveSession writes into a Bundle, and the open requests finish only once the matching
 * handle method passes the activity result to the SDK.
 */
package lib.api.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FacebookSessionManager extends SessionChecker {
	/**
	 * Read from the SDK once, when the class loads, and changed afterwards only through
	 * setSession.
	 */
	public static Session session = Session.getActiveSession();
    private static FacebookSessionManager instance;
    private FacebookSessionManager() {
    }
    
    /**
     * Left-pads values below 10 with one zero: 7 gives "07", 23 gives "23".
     */
    private String padTwoDigits(int p) { return p<10 ? "0"+p : new StringBuilder(String.valueOf(p)).toString(); }
	/**
	 * Declared to return SessionChecker, so callers must cast to FacebookSessionManager to reach
	 * the Facebook-specific methods; the instance is created on the first call.
	 */
	public static final SessionChecker getInstance() {
        if (instance == null) {
            instance = new FacebookSessionManager();
        }       
        return instance;
    }

	/**
	 * Updates only the static field; the SDK's active session, which the other methods use, stays
	 * as it was.
	 */
	public static void setSession(Session session) {
		FacebookSessionManager.session = session;
	}

	public static Session getSession() {
		return FacebookSessionManager.session;
	}
	
	public final void handleActivityResult(Context context, int requestCode, int resultCode, Intent data){
		// Throws ClassCastException unless context is an Activity; with no active session the
		// result is dropped.
		Activity activity = (Activity)context; 
		Session session = Session.getActiveSession();
	    if (session != null)
	    	session.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public final void restoreLogin(Context context, Bundle savedInstanceState, Object statusCallback){
		List<String> permissions = new ArrayList<String>();
		permissions.add("user_birthday");
		permissions.add("user_hometown");
		permissions.add("user_location");
		permissions.add("user_friends");			
		permissions.add("email");
    	Session.StatusCallback callback = (Session.StatusCallback)statusCallback;
		Session session = Session.getActiveSession();			
	    // Acts only when there is no active session; an existing one is left untouched.
	    if (session == null) {
	    	if (savedInstanceState != null) {
	    		// restoreSession can return null, in which case the check below creates a fresh
	    		// session for the context.
	    		session = Session.restoreSession(context, null, callback, savedInstanceState);
	        }
	        if (session == null) {
	            session = new Session(context);
	        }
	        Session.setActiveSession(session);
	        // A session that loaded a cached token is opened for read at once; this cast needs
	        // context to be an Activity.
	        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) 
	            session.openForRead(new Session.OpenRequest((Activity)context).setPermissions(permissions).setCallback(callback));			            	
	    }
	}
		
	public final void loginWithReadPermissions(Context context, Object statusCallback){		
		List<String> permissions = new ArrayList<String>();
		permissions.add("user_birthday");
		permissions.add("user_hometown");
		permissions.add("user_location");
		permissions.add("user_friends");			
		permissions.add("email");			
		Activity activity = (Activity)context;
	    Session.StatusCallback callback = (Session.StatusCallback)statusCallback;		
		Session session = Session.getActiveSession();		
        // A missing, already opened or closed session is replaced through openActiveSession with
        // login UI allowed, and that branch passes no permission list. A session still in a
        // created state is opened with the five read permissions.
        if (session == null || session.isOpened() || session.isClosed()) 
            Session.openActiveSession(activity, true, callback);
        else 
            session.openForRead(new Session.OpenRequest(activity).setPermissions(permissions).setCallback(callback));					    
	}
	
	public void saveSession(Bundle outState){
		Session session = Session.getActiveSession();
		// Stores the session in outState so the restore methods can rebuild it from
		// savedInstanceState.
		if (session != null) 
            Session.saveSession(session, outState);        
	}
	
	public final void handleFragmentResult(Fragment fragment, int requestCode, int resultCode, Intent data){
		Session session = Session.getActiveSession();
	    if (session != null)
	    	session.onActivityResult(fragment.getActivity(), requestCode, resultCode, data);
	}
	
	public final void restoreFragmentLogin(Fragment fragment, Bundle savedInstanceState, Object statusCallback){
		List<String> permissions = new ArrayList<String>();
		permissions.add("user_birthday");
		permissions.add("user_hometown");
		permissions.add("user_location");
		permissions.add("user_friends");			
		permissions.add("email");
    	Session.StatusCallback callback = (Session.StatusCallback)statusCallback;
		Session session = Session.getActiveSession();			
	    if (session == null) {
	    	if (savedInstanceState != null) {
	    		session = Session.restoreSession(fragment.getActivity(), null, callback, savedInstanceState);
	        }
	        if (session == null) {
	            session = new Session(fragment.getActivity());
	        }
	        Session.setActiveSession(session);
	        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) 
	            session.openForRead(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));			            	
	    }
	}
	
	public final void openFragmentForRead(Fragment fragment, Object statusCallback){
		List<String> permissions = new ArrayList<String>();
		permissions.add("user_birthday");
		permissions.add("user_hometown");
		permissions.add("user_location");
		permissions.add("user_friends");			
		permissions.add("email");
	    Session.StatusCallback callback = (Session.StatusCallback)statusCallback;		    
		Session session = Session.getActiveSession();		
        if (session == null || session.isOpened() || session.isClosed()) 
            Session.openActiveSession(fragment.getActivity(), fragment, true, callback);
        else 
            session.openForRead(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));					    
	}
	
	/**
	 * Registers the callback only when an active session exists; otherwise the call does nothing,
	 * and removeStatusCallback follows the same rule.
	 */
	public final void addStatusCallback(Object statusCallback){
		Session.StatusCallback callback = (Session.StatusCallback)statusCallback;		
		Session session = Session.getActiveSession();
	    if (session != null) 
	        session.addCallback(callback);
	}
	
	/**
	 * Returns "askPublishPermission" when a publish request was started and null otherwise. With
	 * no active session it restores or creates one, and requests publish rights only if a cached
	 * token was loaded. An opened session gets the callback and a new publish-permission request.
	 * Any other state, including CLOSED_LOGIN_FAILED, returns null. savedInstanceState is read
	 * only in the no-session case.
	 */
	public final String requestPublishPermission(Fragment fragment, Bundle savedInstanceState, Object statusCallback){		
		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_stream");
		Session.StatusCallback callback = (Session.StatusCallback)statusCallback;
		Session session = Session.getActiveSession();
		if (session == null) {
            if (savedInstanceState != null) 
                session = Session.restoreSession(fragment.getActivity(), null, callback, savedInstanceState);
            if (session == null) 
                session = new Session(fragment.getActivity());
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) { 
                session.openForPublish(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));
                return "askPublishPermission";
            }
        } else if (session.isOpened()) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(fragment, permissions);
			// The callback is attached to the session here because the NewPermissionsRequest above
			// is built without one.
			session.addCallback(callback);
			session.requestNewPublishPermissions(newPermissionsRequest);
			return "askPublishPermission";
        } else {
        	final String state = session.getState().toString();        	
        	// This branch returns the same null as the final return, so every state that is
        	// neither missing nor opened ends in null.
        	if("CLOSED_LOGIN_FAILED".equals(state))
        		return null;        	
        }	
		return null;
	}

	/**
	 * Branches exactly like openFragmentForRead: openActiveSession for a missing, opened or closed
	 * session, otherwise openForRead with the five read permissions.
	 */
	public final void openFragmentForReadOrLogin(Fragment fragment, Object statusCallback){
		List<String> permissions = new ArrayList<String>();
		permissions.add("user_birthday");
		permissions.add("user_hometown");
		permissions.add("user_location");
		permissions.add("user_friends");			
		permissions.add("email");
		Session.StatusCallback callback = (Session.StatusCallback)statusCallback;		
		Session session = Session.getActiveSession();
        if (session == null || session.isOpened() || session.isClosed()) 
            Session.openActiveSession(fragment.getActivity(), fragment, true, callback);
        else			
            session.openForRead(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));					            
	}
	
	public final void removeStatusCallback(Object statusCallback){
		Session.StatusCallback callback = (Session.StatusCallback)statusCallback;		
		Session session = Session.getActiveSession();
	    if (session != null)
	    	session.removeCallback(callback);		
	}
	
	public SessionState getState(){
		final Session session = Session.getActiveSession();
		// Reports CLOSED when no active session exists, so callers get a state without a null
		// check.
		return session != null ? session.getState() : SessionState.CLOSED;		
	}

	/**
	 * Mirrors requestPublishPermission with manage_pages as the only permission and
	 * "askPublishToFansPagePermission" as the started-request result.
	 */
	public final String requestPagesPermission(Fragment fragment, Bundle savedInstanceState, Object statusCallback){		
		List<String> permissions = new ArrayList<String>();
		permissions.add("manage_pages");
		Session.StatusCallback callback = (Session.StatusCallback)statusCallback;
		Session session = Session.getActiveSession();
		if (session == null) {
            if (savedInstanceState != null) 
                session = Session.restoreSession(fragment.getActivity(), null, callback, savedInstanceState);
            if (session == null) 
                session = new Session(fragment.getActivity());
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) { 
                session.openForPublish(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));
                return "askPublishToFansPagePermission";
            }
        } else if (session.isOpened()) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(fragment, permissions);
			session.addCallback(callback);
			session.requestNewPublishPermissions(newPermissionsRequest);
			return "askPublishToFansPagePermission";
        } else {
        	final String state = session.getState().toString();        	
        	if("CLOSED_LOGIN_FAILED".equals(state))
        		return null;        	
        }	
		return null;
	}
	
	public final void openFragmentForPublish(Fragment fragment, Object statusCallback){
		List<String> permissions = new ArrayList<String>();		
		permissions.add("publish_stream");
	    Session.StatusCallback callback = (Session.StatusCallback)statusCallback;
		Session session = Session.getActiveSession();		
        // Only a session still in a created state is opened for publish here; the
        // openActiveSession branch does not pass publish_stream.
        if (session == null || session.isOpened() || session.isClosed()) 
            Session.openActiveSession(fragment.getActivity(), fragment, true, callback);
        else 
            session.openForPublish(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));					    
	}

	/**
	 * Null when there is no active session.
	 */
	public String getAccessToken(){
		Session session = Session.getActiveSession();
		return session != null ? session.getAccessToken() : null;
	}
	
	public final void openFragmentForPublishPages(Fragment fragment, Object statusCallback){
		List<String> permissions = new ArrayList<String>();		
		permissions.add("manage_pages");
	    Session.StatusCallback callback = (Session.StatusCallback)statusCallback;
		Session session = Session.getActiveSession();		
        if (session == null || session.isOpened() || session.isClosed()) 
            Session.openActiveSession(fragment.getActivity(), fragment, true, callback);
        else 
            session.openForPublish(new Session.OpenRequest(fragment).setPermissions(permissions).setCallback(callback));					    
	}

	/**
	 * Formats the active session's expiry as year-month-day hour:minute:second in the device's
	 * default time zone with a 24-hour clock and an unpadded year. It calls getExpirationDate
	 * directly, so it needs an active session that has an expiration date.
	 */
	public String getExpirationDateString(){
		final Session session = Session.getActiveSession();		
		final Date date = session.getExpirationDate();		
		String dateTime = null;		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date.getTime());
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence month + 1 below: a MONTH of 0 prints "01" and 11
		// prints "12".
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);	
		int hour = cal.get(Calendar.HOUR_OF_DAY); 
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// far-future or maximal expiration years are replaced by a fixed placeholder date
		if(year != 292278994 && year <= 5000)
			dateTime = new StringBuilder(String.valueOf(year)).append("-").append(padTwoDigits(month + 1)).append("-").append(padTwoDigits(day)).append(" ").append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":").append(padTwoDigits(second)).toString();
		else
			dateTime = "4001-01-01 08:00:00";       
        return dateTime;			
	}
	
	public void logout() {
		Session session = Session.getActiveSession();
        if (session != null) {
            // Both branches run the same three steps, so opened and unopened sessions are torn
            // down alike: token data is cleared, removeCallback is called with null, and the SDK's
            // active session is unset.
            if (!session.isOpened()) {
            	session.closeAndClearTokenInformation();
            	session.removeCallback(null);	
            	Session.setActiveSession(null);		            		                 
            } else {
            	session.closeAndClearTokenInformation();
            	session.removeCallback(null);	
            	Session.setActiveSession(null);		            	
            }
        }
	} 
}
