/*
 * Holds one permission record read from JSON: four action flags, creation and expiry dates, a
 * token id and the owning user. Every key is read with a strict getter, so any missing or mistyped
 * key aborts construction with a JSONException.
 */
package lib.api.model;

import java.util.Date;

import lib.util.DataUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Permission {

	private boolean	canApprove;
	private boolean	canCreate;
	private Date	createdAt;
	private boolean	canDelete;
	private Date	expires;
	private String	tokenId;
	private boolean	canUpdate;
	private User	user;

	/**
	 * Both date strings go through DataUtils.parseDate, and the nested "user" object goes through
	 * the User constructor. Exceptions from either propagate to the caller unchanged.
	 */
	public Permission(JSONObject data) throws org.apache.http.impl.cookie.DateParseException, JSONException {
		super();

		canApprove = data.getBoolean("approve");
		canCreate = data.getBoolean("create");
		createdAt = DataUtils.parseDate(data.getString("created"));
		canDelete = data.getBoolean("delete");
		expires = DataUtils.parseDate(data.getString("expires"));
		tokenId = data.getString("id");
		canUpdate = data.getBoolean("update");
		user = new User(data.getJSONObject("user"));
	}

	/**
	 * @return the expires
	 */
	public Date getExpires() {
		return expires;
	}

	/**
	 * @return the tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

}
