// Stand-in for the Baidu map SDK's CloudSearchResult: the result of a cloud (POI) search, with its status.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchResult {

	public int status;

	/** Reads the reply's status; a reply without one gives -1. */
	public void parseFromJSON(JSONObject json) throws JSONException {
		status = json.optInt("status", -1);
	}
}
