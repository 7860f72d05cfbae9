package com.opera.ognsdk.callbacks;

import com.opera.ognsdk.networking.PostScore;

/**
 * HttpResponse Score is a interface for callback methods in case of different scenarios
 *
 */
public interface HttpResponseScoreListener<JSONObject> {
	
	// Override this method to get response in case of success.
	public void onResponse(JSONObject response, PostScore postObj);
	
	// Override to get failure response.
	public void onFailure(String errorResponse);
}
