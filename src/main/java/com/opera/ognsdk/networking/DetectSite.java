/*
 * Looks up the site for the device's mcc and mnc and then makes sure an access token exists.
 * GetSiteDetails sends mcc, mnc and a random ecid through HttpConnectionRequest. onResponse copies
 * the base URLs, status, reason and site ID into fields, writing the URLs and site ID to
 * SessionStorage, and then calls getAccessToken. isSiteDetailsAvailable reads SessionStorage
 * rather than this object's fields, so a fresh instance can answer it.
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
 * DetectSite class to parse the site details from response of site details.
 * 
 * The details parsed from JSON SiteName, SiteID, StatusCode, Reason, OPXBaseURL, OSSBaseURL, OGNBaseURL
 */

public final class DetectSite implements HttpResponseListener<JSONObject>{
	
	private final static String TAG = "DetectSite";
	
	// Details of the site
	private String OPXBaseURL = "";
	/**
	 * Fields start empty, so the getters return "" until a reply has been parsed.
	 */
	private String OSSBaseURL = "";
	private String OGNBaseURL = "";
	private String StatusCode = "";
	private String Reason = "";
	private String SiteID = "";
	private String SiteName = "";
	
	HttpConnectionRequest request;
	AccessToken token;
	
	/**
	 * Asynchronous; the reply is delivered to onResponse of this same object.
	 */
	public void GetSiteDetails(String mcc, String mnc){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mcc",mcc));
		params.add(new BasicNameValuePair("mnc", mnc));
		params.add(new BasicNameValuePair("ecid", UtilHelper.randomString(Constants.GetAuthStringLen(),OGN.getAppKeyValue())  ));
		
		String paramString = URLEncodedUtils.format(params,"utf-8");
		request = new HttpConnectionRequest(this);
		request.GetSiteDetails(paramString);		
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i(TAG,"Site details: "+ response.toString());
		
		// Each value goes to SessionStorage as soon as it is read, so a missing key throws and
		// stops the rest. For example, a reply with no "Reason" stores the three URLs but no site
		// ID, and no token is requested.
		try {
			OPXBaseURL = response.getString("OPXBaseURL");
			SessionStorage.getInstance().setOPXBaseURL(OPXBaseURL);
			OSSBaseURL = response.getString("OSSBaseURL");
			SessionStorage.getInstance().setOSSBaseURL(OSSBaseURL);
			OGNBaseURL = response.getString("OGNBaseURL");
			SessionStorage.getInstance().setOGNBaseURL(OGNBaseURL);
			StatusCode = response.getString("StatusCode");
			Reason = response.getString("Reason");
			SiteID = response.getString("SiteID");
			SessionStorage.getInstance().setSiteId(SiteID);
			SiteName = response.getString("SiteName");
			// Runs after setSiteId because AccessToken.GetAccessToken reads the site ID from
			// SessionStorage.
			getAccessToken();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String errorResponse) {
		Log.i(TAG, "onFailure: " + errorResponse);
	}
	
	protected String getOPXBaseURL(){
		return OPXBaseURL;
	}
	
	protected String getOSSBaseURL(){
		return OSSBaseURL;
	}
	
	protected String getOGNBaseURL(){
		return OGNBaseURL;
	}
	
	protected String getStatusCode(){
		return StatusCode;
	}
	
	protected String getReason(){
		return Reason;
	}
	
	protected String getSiteID(){
		return SiteID;
	}
	
	protected String getSiteName(){
		return SiteName;
	}
	
	/**
	 * With a stored token no request is made, so OGN.fetching is cleared here. Otherwise
	 * AccessToken.onResponse clears it. PostEvent blanks the token first to force a new one.
	 */
	protected void getAccessToken(){
		String accessToken = SessionStorage.getInstance().getAccessToken();
		if ((accessToken.isEmpty()) || (accessToken.equals(""))) {
			token = new AccessToken();
			token.GetAccessToken();
		} else {
			OGN.fetching = false;
		}
	}

	/**
	 * True only when both the OPX and OGN base URLs are stored and non-empty. The OSS URL and site
	 * ID are not checked.
	 */
	public boolean isSiteDetailsAvailable(){
		
		if( SessionStorage.getInstance().getOPXBaseURL().isEmpty() ||  (SessionStorage.getInstance().getOPXBaseURL().equals("")) ){
			return false;
		} else if((SessionStorage.getInstance().getOGNBaseURL().isEmpty()) || (SessionStorage.getInstance().getOGNBaseURL().equals(""))){
				return false;
		} else {
				return true;
		}
	}
	
	@Override
	public void onEventResponse(JSONObject response, PostEvent postObj) {
		
	}

}
