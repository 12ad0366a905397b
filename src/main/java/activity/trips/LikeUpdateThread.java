/*
 * Sends the start or stop request for a trip off the UI thread. A start is sent once. A stop is
 * repeated, up to ten attempts in total, until a response reports ok. Every exception is printed
 * and otherwise ignored.
 */
package activity.trips;

import org.json.JSONException;

import lib.api.ApiException;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

class LikeUpdateThread extends Thread{
	final TripDetailFragment fragment;
	private final boolean state;
	private final String tripIdText;
	
	LikeUpdateThread(TripDetailFragment tripdetailfragment, boolean state, String tripIdText) {
		fragment = tripdetailfragment;
		this.state = state;
		this.tripIdText = tripIdText;
	}

	@Override
	public void run() {
		try {
			// A detached fragment sends nothing. The activity is fetched again for each attempt
			// and used as the request context.
			if(fragment.getActivity() != null){
				if(state){	// 開始
					ApiResponse request = SocialService.getInstance().startTrip(fragment.getActivity(), true, tripIdText);
					request.getCode();
				}
				else{	// 結束
					// Example: if every stopTrip response fails isOk, exactly ten requests are
					// sent and the thread ends with no other effect.
					for(int i = 0; i < 10; i++){
						ApiResponse request = SocialService.getInstance().stopTrip(fragment.getActivity(), true, tripIdText);
						if(request.isOk()){
							break;
						}
					}
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
