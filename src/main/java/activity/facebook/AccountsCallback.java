/*
 * Turns the Graph API reply to the accounts request into the settings fragment's fansPages list
 * and posts the share-target dialog on the UI thread. A null response, graph object or inner JSON
 * object leaves the list untouched and shows nothing.
 */
package activity.facebook;

import com.facebook.Request;
import com.facebook.Response;

import lib.api.model.Account;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountsCallback implements Request.Callback {
	final AccountsRequestRunnable parent;
	
	AccountsCallback(AccountsRequestRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCompleted(Response response) {
		/* handle the result */
		if (response != null && response.getGraphObject() != null && response.getGraphObject().getInnerJSONObject() != null) {
			try {
				JSONArray jArr;
				Object data = response.getGraphObject().getInnerJSONObject().get("data");
				// The data field may hold an array or a single object; a single object is wrapped
				// in an array so one loop handles both.
				if (data instanceof JSONArray) {
					jArr = (JSONArray) data;
				} else {
					JSONObject jObj = (JSONObject) data;
					jArr = new JSONArray();
					jArr.put(jObj);
				}
				
				// The list is cleared only after data was read, so a reply without data keeps the
				// old list. An entry that fails to parse leaves the list partly filled and skips
				// the dialog.
				parent.parent.owner.owner.fansPages.clear();
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject account = (JSONObject) jArr.get(i);
					
					Account a = new Account();
					a.setId(account.getString("id"));
					a.setName(account.getString("name"));
					a.setAccesstoken(account.getString("access_token"));
					
					parent.parent.owner.owner.fansPages.add(a);
				}
				//show the select fan page fragment on ui thread
				parent.parent.owner.owner.getActivity().runOnUiThread(new ShowShareDialogRunnable(this));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				parent.parent.owner.owner.getActivity().runOnUiThread(new NoOpFinallyRunnable(this));
			}
		}
	}
}
