/*
 * Starts the Facebook read-permission login from a background thread, passing a new
 * MemberSessionCallback bound to the listener's activity.
 */
package activity.test;

class MemberLoginThread extends Thread {

	final MemberLoginClickListener listener;
	
	MemberLoginThread(final MemberLoginClickListener mlc) {
		
		this.listener = mlc;
	}
	
	@Override
	public void run() {

		TestYoMemberLogin.sessionHelper.loginWithReadPermissions(listener.activity, listener.activity.new MemberSessionCallback());
	}
}
