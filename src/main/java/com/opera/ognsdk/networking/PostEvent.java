/*
 * Sends one game event to the server and queues it in a local database when there is no network.
 * With network and a stored access token, sendEvents first posts every stored event, each as its
 * own PostEvent and request, and then this one. After a post finishes, HttpConnectionRequest
 * deletes the stored row whose ID the object carries, unless that ID is -1. A reply with status
 * 1000 clears the token, requests a new one and resends the event once OGN.fetching drops.
 */
package com.opera.ognsdk.networking;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.opera.ognsdk.OGN;
import com.opera.ognsdk.callbacks.HttpResponseListener;
import com.opera.ognsdk.common.Event;
import com.opera.ognsdk.util.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PostEvent class to make Post event API call and handle its JSON response.
 * 
 */

public final class PostEvent implements HttpResponseListener<JSONObject>{
	
	private final static String TAG = "PostEvent";
	// Variables to hold the event type, its name (also of a stored event), timestamp and table row id.
	private Event type;
	/**
	 * eventDb is the event name sent as "Event" and stored offline. A tableEntry of -1 means there
	 * is no stored row to delete after posting.
	 */
	private String eventDb = "";
	private String timeStamp = "";
	private int tableEntry = -1;
	
	//HttpConnectionRequest object to establish connection.	
	HttpConnectionRequest request;
	
	/**
	 * Leaves type null; the name and time then come from setEvent and setTimeStamp.
	 */
	public PostEvent() {
		
	}
	
	public PostEvent(Event eventType){
		type = eventType;
		eventDb = eventType.toString();
	}
	
	/**
	 * When there is network but no stored access token, the event is neither sent nor stored.
	 */
	public void sendEvents(String time){
		timeStamp = time;
		if(UtilHelper.isNetworkAvailable(OGN.getAppContext())){
			String accessToken = SessionStorage.getInstance().getAccessToken();
			if ((!accessToken.isEmpty()) && (!accessToken.equals(""))){					
				SqlDatabaseHelper eventDb = new SqlDatabaseHelper(OGN.getAppContext());
				SQLiteDatabase db = eventDb.getWritableDatabase();
				int count = eventDb.getEventCount(db);
				if (count > 0){
					// Send the events stored while offline before the current one.
					List<PostEvent> eventList = eventDb.getAllEvents(db);
					for(PostEvent eventItem:eventList){
						// The row is found by timestamp and event name. If none matches, the row
						// ID stays -1 and nothing is deleted after the post.
						int number = eventDb.getEventRowId(db, eventItem.getTimeStamp(), eventItem.getEvent());
						if (number != -1)
							eventItem.setRowId(number);
						// Each stored event is its own listener, so its reply reaches
						// onEventResponse with that item.
						request = new HttpConnectionRequest(eventItem);
						request.PostEvent(eventItem.getParams(eventItem.getTimeStamp()),eventItem);
					}
					request = new HttpConnectionRequest(this);
					request.PostEvent(getParams(time),this);	
				} else {
					request = new HttpConnectionRequest(this);
					request.PostEvent(getParams(time),this);
				}
				// The finished-request handler opens its own database helper, so closing here does
				// not block row deletion.
				db.close();
			}
		} else {		
			// Offline, only the name and time are stored. This object's row ID stays -1, and the
			// next online sendEvents posts the stored copy.
			SqlDatabaseHelper scoreDb = new SqlDatabaseHelper(OGN.getAppContext());
			SQLiteDatabase db = scoreDb.getWritableDatabase();
			scoreDb.addEvent(db,getEvent(),time);
		}
	}
	// method to make parameters
	private String getParams(String timeStamp) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("AccessToken", SessionStorage.getInstance().getAccessToken()));
		params.add(new BasicNameValuePair("SiteID", SessionStorage.getInstance().getSiteId()));
		params.add(new BasicNameValuePair("AppPackage", OGN.appPackage));
		params.add(new BasicNameValuePair("Event", getEvent()));
		params.add(new BasicNameValuePair("CurrentTime", timeStamp));
		params.add(new BasicNameValuePair("AuthString", UtilHelper.randomString(Constants.GetAuthStringLen(),OGN.getAppKeyValue())));
		String paramString = URLEncodedUtils.format(params, "utf-8");
		return paramString;
	}
	
	@Override
	public void onEventResponse(JSONObject response, final PostEvent event) {
		Log.i(TAG,"Site details: "+ response.toString());
		try {
			JSONObject responseObj = response.getJSONObject("Status");
			int statusCode = responseObj.getInt("StatusCode");
			// Code 0 only logs, and codes other than 0 and 1000 are ignored.
			if(statusCode == 0){
				Log.i(TAG,"Post Event Success");
				
			} else if(statusCode == 1000){
				Log.i(TAG,"Invalid Access token with error code "+responseObj);
				// The token is blanked so that getAccessToken requests a new one instead of
				// clearing fetching. fetching is set true first so the thread below waits.
				SessionStorage.getInstance().setAccessToken("");
				OGN.fetching = true;
				DetectSite siteObj = new DetectSite();
				siteObj.getAccessToken();
				// Wait for the new access token, then resend the event.
				Thread eventThread = new Thread(new Runnable(){
					@Override
					public void run(){
						// Polls every 3 seconds. For example, a token that arrives after 4 seconds
						// leads to a resend at about 6 seconds, with the event's original
						// timestamp. The resend also posts any events stored offline.
						while(true == OGN.fetching){
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						event.sendEvents(event.getTimeStamp());
					}
				});
				eventThread.start();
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
	public void onResponse(JSONObject response) {
		
	}
	
	protected void setEvent(String event){
		eventDb = event;
	}
	protected String getEvent(){
		return eventDb;
	}
	protected void setTimeStamp(String time){
		timeStamp = time;
	}
	protected String getTimeStamp() {
		return timeStamp;
	}
	protected void setRowId(int id){
		tableEntry = id;
	}
	protected int getRowID(){
		return tableEntry;
	}
}
