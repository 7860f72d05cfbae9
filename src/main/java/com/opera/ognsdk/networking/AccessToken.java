/*
 * Fetches an access token for the SDK session. GetAccessToken builds a query from the stored site
 * ID, the app key and secret, the device ID and a random ECID, and hands it to
 * HttpConnectionRequest with this object as listener. The parsed JSON reply comes back through
 * onResponse, which stores the token in SessionStorage and clears OGN.fetching.
 */
package com.opera.ognsdk.networking;

import android.util.Log;

import com.opera.ognsdk.OGN;
import com.opera.ognsdk.callbacks.HttpResponseListener;
import com.opera.ognsdk.util.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccessToken is the class which makes Access token API call to fetch the accesstoken
 */
class AccessToken implements HttpResponseListener<JSONObject>{

	private final static String TAG = "AccessToken";
	// Http connection request variable
	HttpConnectionRequest request;
	
	public AccessToken(){
		
	}
	/**
	 * Needs the site ID already stored, which DetectSite.onResponse does before calling its
	 * getAccessToken. The call returns at once and the result arrives later in onResponse.
	 */
	protected void GetAccessToken() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SiteID", SessionStorage.getInstance().getSiteId()));
		params.add(new BasicNameValuePair("AppKey", OGN.getAppKeyName()));
		params.add(new BasicNameValuePair("AppSecret", OGN.getAppKeyValue() ));
		params.add(new BasicNameValuePair("DeviceID", OGN.getAdId() ));
		// The ECID is built by UtilHelper.randomString from the length of 10 in Constants and the
		// app secret.
		params.add(new BasicNameValuePair("ECID", UtilHelper.randomString(Constants.GetAuthStringLen(),OGN.getAppKeyValue()) ));
		
		String paramString = URLEncodedUtils.format(params, "utf-8");
		request = new HttpConnectionRequest(this);
		request.GetAccessTokenDetails(paramString);		
	}

	@Override
	public void onResponse(JSONObject response) {
		// The response carries the access token, so it is not written to the log.
		Log.i(TAG, "Access Token Response received");
		
		int statusCode;
		try {
			statusCode = response.getInt("StatusCode");
			// Every branch clears OGN.fetching, which PostEvent's retry thread polls. Only code 0
			// stores a token, and code 155 logs the Reason.
			switch(statusCode){
			case 0:
				String reason = response.getString("AccessToken");
				SessionStorage.getInstance().setAccessToken(reason);
				OGN.fetching = false;
				break;
			case 155:
				String error = response.getString("Reason");
				Log.i(TAG, " " + error);
				OGN.fetching = false;
				break;
			default:
				OGN.fetching = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String errorResponse) {
		Log.i(TAG, "onFailure: " + errorResponse);
		
	}
	@Override
	public void onEventResponse(JSONObject response, PostEvent postObj) {}

}
