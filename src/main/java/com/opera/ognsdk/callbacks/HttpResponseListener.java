package com.opera.ognsdk.callbacks;

import com.opera.ognsdk.networking.PostEvent;

/**
 * HttpResponseListener is a interface for callback methods in case of different scenarios
 *
 */

public interface HttpResponseListener<JSONObject> {
	// Override this method to get response in case of success.
	public void onResponse(JSONObject response);
	
	// Override to get failure response.
	public void onFailure(String errorResponse);
	
	//Override to fetch the response in case of events are send to server.
	public void onEventResponse(JSONObject response, PostEvent postObj);
}
