/*
 * Settings screen for the Facebook connection, sharing, fans-page sharing and clearing cached
 * data. onCreateView restores the toggle states from UserSessionPrefs and wires the click
 * listeners, which set the pending flags and open the shared FacebookSessionManager session.
 * SessionStatusCallback then walks the granted permissions from email to publish_stream to
 * manage_pages, asking for the next one and posting UI Runnables that flip fbConnected,
 * shareEnabled and the button images. Server calls go through the synchronized loginWithToken and
 * loginWithoutToken on background threads, and activity results either feed the Facebook helper or
 * clear app data and restart the app.
 */
package activity.facebook;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;
import activity.splash.SplashActivity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Account;
import lib.api.session.FacebookSessionManager;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.AppActions;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

public class SettingsFragment extends BaseFragment {
	private View rootView;	
	/**
	 * Image level 1 shows the toggle as on and 0 as off; the listeners and Runnables keep it in
	 * step with fbConnected.
	 */
	ImageButton fbConnectButton;	
	/**
	 * Its image level mirrors shareEnabled the same way.
	 */
	ImageButton fbShareButton;
	private RelativeLayout fansPageLayout;
	private ImageButton fansPageButton;
	private Button clearButton;
	/**
	 * Bundle kept from onCreateView and passed to the helper's restore and permission-request
	 * calls.
	 */
	Bundle savedState;
	/**
	 * Callback for sessions opened by the connect, share and fans-page toggles; it drives the
	 * permission stages.
	 */
	Session.StatusCallback sessionCallback = new SessionStatusCallback();
	/**
	 * Callback for the first read session opened when no service is stored; it only fires the
	 * Graph me request.
	 */
	Session.StatusCallback openSessionCallback = new SessionOpenCallback();
	/**
	 * Reused message list for showReturnedMessage; callers clear it and add one map with message,
	 * title and image keys.
	 */
	ArrayList<HashMap<String, String>> pageItems = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Static, so every instance of this fragment and all its listeners share one session helper.
	 */
	static FacebookSessionManager facebookHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();

	/**
	 * pendingLogin, pendingShare and pendingFansPage record which toggle started the current
	 * session request; SessionStatusCallback ignores callbacks while all three are false, and
	 * onPause or a detached activity clears them.
	 */
	boolean pendingLogin = false;
	boolean pendingShare = false;
	boolean pendingFansPage = false;
	/**
	 * pendingEmail and pendingPublish each guard one extra permission request: set before asking,
	 * cleared when the next callback returns, so a stage is not asked twice in a row.
	 */
	private boolean pendingEmail = false;
	boolean fbConnected = false;
	boolean shareEnabled = false;
	private boolean pendingPublish = false;

	/**
	 * Page accounts listed by FanspagesDialogFragment after the user's own name.
	 */
	List<Account> fansPages = new ArrayList<Account>();
	
	/**
	 * Sends the token and expiry as "token" and "expires" to FacebookManager.connectFacebook; a
	 * JSONException or ApiException is swallowed and yields null, so callers get null then.
	 * Synchronized on the fragment, so it never overlaps loginWithoutToken.
	 */
	synchronized ApiResponse loginWithToken(String token, String exp) {		
		ApiResponse res = null;
		final Bundle params = new Bundle();
		params.putString("token", token);
		params.putString("expires", exp);
		try {
			res = FacebookManager.getInstance().connectFacebook(getActivity(), params);
		} catch (JSONException e) {
		} catch (ApiException e) {
		}
		return res;
	}

	/**
	 * Me request whose callback, MeRequestCallback, may start the server token login.
	 */
	private void requestFacebookMe(Session session) {
		Request.executeMeRequestAsync(session, new MeRequestCallback(this));
	}
	
	/**
	 * Me request whose callback, MeResponseCallback, stores id and name and may start
	 * FacebookConnectThread with this session.
	 */
	private void requestFacebookMeWithSession(Session session) {
		Request.executeMeRequestAsync(session, new MeResponseCallback(this, session));
	}

	/**
	 * Disconnect counterpart of loginWithToken, with the same lock and the same null result on
	 * error; called from FbDisconnectThread.
	 */
	final synchronized ApiResponse loginWithoutToken() {
		ApiResponse res = null;
		try {
			res = FacebookManager.getInstance().disconnectFacebook(getActivity());
		} catch (JSONException e) {
		} catch (ApiException e) {
		}
		return res;
	}
	
	/**
	 * Shows FeedbackDialogFragment with the given items, targeting this fragment with requestCode;
	 * the callers here pass -1, which onActivityResult handles in its restart branch.
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> toastsArray, int requestCode) {
		DialogFragment md = FeedbackDialogFragment.newInstance(toastsArray);
		md.setTargetFragment(this, requestCode);
		md.show(getFragmentManager(), "ReturnedMessageDialog");		
	}
	
	/**
	 * Acts only while attached and resumed, because committing a transaction after state is saved
	 * would throw; it removes itself and pops the back stack through the entry named
	 * SettingsFragment.
	 */
	public void closeFragment() {
		if (getActivity() != null && isResumed()) {
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("SettingsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Positive codes go to super and the Facebook helper; zero or negative codes, such as the
		// -1 given to the feedback dialogs, take the restart branch.
		if (requestCode >  0) {
			super.onActivityResult(requestCode, resultCode, data);
			facebookHelper.handleFragmentResult(this, requestCode, resultCode, data);
		} else {
			// clear the app data and restart from the splash screen
			AppActions.clearAppData(getActivity());
			Intent restartIntent = new Intent(getActivity(), SplashActivity.class);
			// FLAG_CANCEL_CURRENT replaces any earlier pending restart intent with the same
			// request code.
			PendingIntent intent = PendingIntent.getActivity(getActivity(), 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
			// The alarm launches the splash screen about 100 ms later, after System.exit has ended
			// the process, so the app starts fresh on the cleared data.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, intent);
			System.exit(0);
		}
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Not logged in: the main activity shows its login screen tagged with this fragment's
		// name; the view is still built below.
		if (!((NewMainActivity) getActivity()).isLoggedIn()) {
			((NewMainActivity) getActivity()).showLoginByName("SettingsFragment");
		}
		this.savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.new_fragment_settings, container,
				false);
		title = getResources().getString(R.string.str_actionbar_title_settings);
		
		fbConnectButton = (ImageButton) rootView.findViewById(R.id.chkFBConnect);
		String types = UserSessionPrefs.getConnectedServices(getActivity());
		fbShareButton = (ImageButton) rootView.findViewById(R.id.chkFBShareToReviewCheckin);
		fansPageButton = (ImageButton) rootView.findViewById(R.id.imageButtonFBShareToFansPage);
		fansPageLayout = ((RelativeLayout) rootView.findViewById(R.id.settingsFBShareToFansPageLayout));
		clearButton = (Button) rootView.findViewById(R.id.clearButton);
		clearButton.setOnClickListener(new ClearCacheClickListener(this));
		
		// Restore toggle states, e.g. services containing facebook, first-time use false, canRead
		// true and canPublish false give connect on and share off; with first-time use true,
		// canRead is not checked and connect shows on.
		if (types != null) {
			boolean isRead = UserSessionPrefs.getCanRead(getActivity());
			boolean isPublish = UserSessionPrefs.getCanPublish(getActivity());
			if (types.contains("facebook")) {
				if (UserSessionPrefs.getFirstTimeUse(getActivity())) {
					fbConnected = true;
					fbConnectButton.setImageLevel(1);
					if (isPublish) {
						fbShareButton.setImageLevel(1);
						UserSessionPrefs.setCanPublish(getActivity(), true);
						shareEnabled = true;
					}
				} else {
					if (isRead) {				
						fbConnected = true;	
						fbConnectButton.setImageLevel(1);			
						if (isPublish) {
							UserSessionPrefs.setCanPublish(getActivity(), true);
							fbShareButton.setImageLevel(1);
							shareEnabled = true;
						}
					} else {
						fbConnected = false;
						fbConnectButton.setImageLevel(0);
						fbShareButton.setImageLevel(0);
						shareEnabled = false;
					}
				}
			} else {
				fbConnected = false;
				fbConnectButton.setImageLevel(0);
				fbShareButton.setImageLevel(0);
				shareEnabled = false;
			}
		} else {
			// No stored services means nothing is shown as connected.
			fbConnectButton.setImageLevel(0);
			fbShareButton.setImageLevel(0);
			fbConnected = false;
			shareEnabled = false;
		}

		fbConnectButton.setOnClickListener(new FbConnectClickListener(this));
		 
		fbShareButton.setOnClickListener(new FbShareClickListener(this));
		
		fansPageLayout.setOnClickListener(new FansPageClickListener(this));
				
		return rootView;
	}
	
	/**
	 * Checks the helper's own state rather than the state argument, and on OPENED only fires the
	 * me request; no pending flags are involved.
	 */
	public class SessionOpenCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (facebookHelper.getState().equals(SessionState.OPENED)) {
				requestFacebookMe(session);
			}
		}
	}
	
	/**
	 * Handles every status change of sessions opened by the toggles. Nothing happens unless a
	 * pending flag is set. A cancellation resets each pending toggle and logs out; otherwise, once
	 * OPENED or OPENED_TOKEN_UPDATED, the granted permissions decide the next step.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		/**
		 * Lets the posted Runnables reach the outer fragment's fields.
		 */
		final SettingsFragment fragment = SettingsFragment.this;

		@Override
		public void call(final Session session, SessionState state, Exception exception) {
			if (pendingLogin || pendingShare || pendingFansPage) {
				// Detached: all pending requests are dropped because nothing can be shown.
				if (getActivity() == null) {
					pendingLogin = false;
					pendingShare = false;
					pendingFansPage = false;
				} else {
					if (exception != null ) {
						// User cancelled: each pending toggle gets its own UI reset, then the
						// session is logged out and processing stops.
						if (exception instanceof FacebookOperationCanceledException) {
							if (pendingLogin) {
								pendingLogin=false;
								getActivity().runOnUiThread(new ResetLoginStateRunnable(this));
							}
							if (pendingShare) {
								pendingShare = false;
								getActivity().runOnUiThread(new ResetFbStateRunnable(this));
							}
							if (pendingFansPage) {
								pendingFansPage = false;
								getActivity().runOnUiThread(new ClearFbSessionRunnable(this));
							}
							facebookHelper.logout();
							return;
						} else {
							// Other exceptions are only printed; processing continues with the
							// session state.
							exception.printStackTrace();
						}
					}
					if(facebookHelper.getState().equals(SessionState.OPENED) || facebookHelper.getState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
						if (session != null) {
							List<String> permissions = session.getPermissions();
							StringBuilder sb = null;
							if (permissions != null) {
								// Permissions are joined with tabs, e.g. [email, publish_stream]
								// gives "email\tpublish_stream\t", and then matched by substring.
								sb = new StringBuilder();
								for (int j = 0; j < permissions.size(); j++) {
									sb.append(permissions.get(j));
									sb.append("\t");

								}
								String premStr = sb.toString();
	
								if (pendingLogin || pendingShare || pendingFansPage){
									// ask for the next missing permission depending on what is granted so far
									if (premStr.indexOf("email") >=0 && premStr.indexOf("publish_stream") < 0) {
										UserSessionPrefs.setCanRead(getActivity(), true);
										if (exception != null) {
											exception.printStackTrace();
											if (exception instanceof FacebookOperationCanceledException) {
											}
											if (pendingEmail) pendingEmail =false;
											getActivity().runOnUiThread(new DeniedPermissionRunnable(this));
											return;
										} else {
											if (pendingEmail) {
												pendingEmail =false;
												if (getActivity() != null) {
													if (premStr.indexOf("email") >=0 && premStr.indexOf("publish_stream") < 0) {
														getActivity().runOnUiThread(new ShareOffRunnable(this));
													} 
												}
												getActivity().runOnUiThread(new PermissionDoneRunnable(this));
												return;
											} else {
												if (pendingLogin) {
													requestFacebookMeWithSession(session);
												} else {
													pendingEmail = true;
													String fragmentSession = facebookHelper.requestPublishPermission(SettingsFragment.this,savedState,sessionCallback);
													// A null result from requestPublishPermission makes
													// the helper open a publish session instead.
													if (fragmentSession == null) {
														facebookHelper.openFragmentForPublish(SettingsFragment.this, sessionCallback);
													}												
												}
											}
										}									
									} else if (premStr.indexOf("email") >=0 && premStr.indexOf("publish_stream") >= 0 && premStr.indexOf("manage_pages") < 0) {
										if (getActivity() != null) {
											UserSessionPrefs.setCanPublish(getActivity(), true);
											getActivity().runOnUiThread(new ShareOnRunnable(this));
											if (pendingShare) {
												if (!pendingFansPage) {
													requestFacebookMeWithSession(session);
												} else {
													if (pendingEmail) {
														pendingEmail = false;
													} else {
														pendingEmail = true;
														String fragmentSession = facebookHelper.requestPagesPermission(SettingsFragment.this,savedState,sessionCallback);
														if (fragmentSession == null) {
															facebookHelper.openFragmentForPublishPages(SettingsFragment.this, sessionCallback);
														}	
													}
												}
											} else {
												// pendingPublish true means page permission was
												// already asked for and not granted, so it is not
												// asked again.
												if (pendingPublish) {
													pendingPublish=false;
												} else {
													pendingPublish = true;
													String fragmentSession = facebookHelper.requestPagesPermission(SettingsFragment.this,savedState,sessionCallback);
													if (fragmentSession == null) {
														facebookHelper.openFragmentForPublishPages(SettingsFragment.this, sessionCallback);
													}	
												}
											}
											
										}
										return;
									} else if (premStr.indexOf("email") >=0 && premStr.indexOf("publish_stream") >= 0 && premStr.indexOf("manage_pages") >= 0) {
										if (getActivity() != null) {
											UserSessionPrefs.setCanRead(getActivity(), true);
											UserSessionPrefs.setCanPublish(getActivity(), true);
											getActivity().runOnUiThread(new FbConnectedRunnable(this));
											requestFacebookMeWithSession(session);
										}	
										return;
									} else if (exception != null) {
										exception.printStackTrace();
										if (exception instanceof FacebookOperationCanceledException) {
										}
										return;
									}

								} else {
									return;
								}
			
							}
						} else {
							// OPENED without a session: an error Runnable is posted on the UI
							// thread.
							if (getActivity() != null) {
								getActivity().runOnUiThread(new SessionErrorRunnable(this));
							}

						}
					}
					// Reached when the state is not open, there is no session, permissions are
					// null, or no stage matched and there was no exception.
					getActivity().runOnUiThread(new EmptyStatusRunnable(this));
				}

			} 
		}

	}

	/**
	 * Non-static inner dialog so it can read fansPages; the lint annotation suppresses the warning
	 * about that.
	 */
	@SuppressLint("ValidFragment")
	public class FanspagesDialogFragment extends DialogFragment {

		public FanspagesDialogFragment() {
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			LayoutInflater inflater = getActivity().getLayoutInflater();
			

			View view = inflater.inflate(R.layout.dialog_fanspagelist, null);
			
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fansPageDialogContent);
			// Each creation rebuilds the list from scratch: the user's name first, then one row
			// per page.
			linearLayout.removeAllViews();
			
			View.OnClickListener shareMeListener = null;
			
			List<Account> accounts = fansPages;

			String fbMeName = UserSessionPrefs.getName(getActivity());
			TextView textView = new TextView(getActivity());
			textView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setText(fbMeName);
			textView.setTextColor(Color.parseColor("#636363"));
			textView.setTextSize(20);
			textView.setPadding(6, 6, 0, 6);
			// The row's own text, the stored user name, becomes the share target.
			String target = textView.getText().toString();
			shareMeListener = new ShareTargetClickListener(this, target);

			textView.setOnClickListener(shareMeListener);
			linearLayout.addView(textView);

			
			// An empty fansPages list leaves only the user's row.
			for (int i = 0; i < accounts.size(); i++) {
				Account account = accounts.get(i);
				textView = new TextView(getActivity());
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setText(account.getName());
				textView.setTextColor(Color.parseColor("#636363"));
				textView.setTextSize(20);
				textView.setPadding(6, 6, 0, 6);
				
				View.OnClickListener shareAccountListener = null;
				
				shareAccountListener = new ShareAccountClickListener(this, account);
				textView.setOnClickListener(shareAccountListener);
				
				linearLayout.addView(textView);
			}
			builder.setView(view);

			return builder.create();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pausing abandons any pending request, so later session callbacks are ignored by
		// SessionStatusCallback.
		pendingLogin=false;
		pendingShare=false;
		pendingFansPage=false;
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
			closeFragment();
		}			
		
	}
}
