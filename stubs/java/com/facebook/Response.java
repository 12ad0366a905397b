package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Plain stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt): a Graph request's
 * reply; its graph object is null when the call failed.
 */
public class Response {
	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
