package com.facebook.widget;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.model.JsonGraphObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Plain stand-in for the app's friend picker on the Facebook SDK 3.x (a sign-in service, not
 * rebuilt): it lists the friends that the graph host (see Request) gives for
 * {user}/friends, where the user is the argument "com.facebook.widget.FriendPickerFragment.UserId"
 * (default "me"), and preselects the ids of setInitialSelection.
 */
public class FriendPickerFragment2 extends PickerFragment<GraphUser> {
	private static final String USER_ID = "com.facebook.widget.FriendPickerFragment.UserId";

	private List<String> initialSelection = new ArrayList<String>();

	public FriendPickerFragment2() {
	}

	public FriendPickerFragment2(Bundle arguments) {
		setArguments(arguments);
	}

	/** Comma-separated ids of the friends to select once they are loaded. */
	public void setInitialSelection(String ids) {
		initialSelection = Arrays.asList(ids.split(","));
	}

	public void showInitialSelection() {
		for (GraphUser user : items)
			if (initialSelection.contains(user.getId()) && !selection.contains(user))
				selection.add(user);
		showItems();
	}

	public List<String> getSelectedIds() {
		List<String> ids = new ArrayList<String>();
		for (GraphUser user : selection)
			ids.add(user.getId());
		return ids;
	}

	@Override
	public void loadData(boolean forceReload) {
		if (!forceReload && !items.isEmpty())
			return;
		String userId = getArguments() != null && getArguments().getString(USER_ID) != null ? getArguments().getString(USER_ID) : "me";
		new Request(Session.getActiveSession(), userId + "/friends", null, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				JSONArray data = response.getGraphObject() == null ? null
						: response.getGraphObject().getInnerJSONObject().optJSONArray("data");
				if (data == null) {
					if (onErrorListener != null)
						onErrorListener.onError(FriendPickerFragment2.this, new FacebookException("Loading the friends failed"));
					return;
				}
				items.clear();
				selection.clear();
				for (int i = 0; i < data.length(); i++)
					items.add(new JsonGraphObject(data.optJSONObject(i)));
				showInitialSelection();
			}
		}).executeAsync();
	}

	@Override
	String titleOf(GraphUser user) {
		return user.getName();
	}
}
