/*
 * Starts or stops a trip on the server for a numeric id, on a background thread, using the context
 * it was given. Success is recorded in the fragment's loadResult, which the caller has just reset
 * to false. A start is retried once when the first response has status 201, and a stop is tried
 * once. Every exception is swallowed, leaving loadResult unchanged.
 */
package activity.trips;

import android.content.Context;
import android.os.Bundle;

import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

class TripStateThread extends Thread{
	final TripDetailFragment fragment;
	/**
	 * True means start and false means stop.
	 */
	private final boolean stackFragAtFirst;
	private final Context context;
	private final int tripId;
	
	TripStateThread(TripDetailFragment tripdetailfragment, boolean stackFragAtFirst, Context context, int tripId) {
		fragment = tripdetailfragment;
		this.stackFragAtFirst = stackFragAtFirst;
		this.context = context;
		this.tripId = tripId;
	}

	@Override
	public void run() {
		try {
			if(fragment.getActivity() != null){
				if(stackFragAtFirst){
					ApiResponse post = SocialService.getInstance().startTrip(context, true, String.valueOf(tripId));
					if(post.isOk()){	// 開始心跳成功
						fragment.loadResult = true;
					}
					else{	// status code 201 時再試一次
						int code = post.getCode();
						// Example: a first response that is not ok and has code 201 triggers one
						// more startTrip call. Any other code leaves loadResult false.
						if(201 == code){
							post = SocialService.getInstance().startTrip(context, true, String.valueOf(tripId));
							if(post.isOk()){	// 開始心跳成功
								fragment.loadResult = true;
							}	
						}
					}
				}
				else{
					new Bundle();
					ApiResponse post = SocialService.getInstance().stopTrip(context, true, String.valueOf(tripId));
					if(post.isOk()){
						fragment.loadResult = true;
					}
				}
			}
		} 
		catch (RequestException e) {
		} catch (Exception e) {
		}
	}

}
