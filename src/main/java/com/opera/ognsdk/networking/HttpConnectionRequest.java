package com.opera.ognsdk.networking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.opera.ognsdk.OGN;
import com.opera.ognsdk.callbacks.HttpResponseListener;
import com.opera.ognsdk.callbacks.HttpResponseScoreListener;

import org.json.JSONObject;

/**
 * Http connection request is a class are responsible for makes network requests using
 * Volley network library.
 */

class HttpConnectionRequest {
	private final static String TAG = "HttpConnectionRequest";
	
	// PostEvent object
	private PostEvent event;
	// PostScore object 
	private PostScore score;
	// Http response listener 
	
	private HttpResponseListener<JSONObject> listener = null;
	private HttpResponseScoreListener<JSONObject> scoreListener = null;
	
	// method is responsible for making network request for GetSiteDetails and GetAccessTokenRequest
	private void makeGetRequest(String url, Context session){
		
			// Each GET request gets its own queue. The queue is stopped in both the success and
			// error callbacks so its worker threads do not outlive the call.
			RequestQueue queue = Volley.newRequestQueue(session);
		 	com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url , 
		 			new Response.Listener<JSONObject> () {
				 @Override
				 public void onResponse(JSONObject response){
						// Only the success path reaches the listener. Volley errors are logged,
						// and onFailure is not called from here.
						listener.onResponse(response);
						queue.stop();
				 }
		 	}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error){
					Log.i("HttpConnection", "Error: " + error.getMessage());
					queue.stop();
				}
				
			});		
		 	queue.add(jsObjRequest);
	}
	/**
	 * Only one of listener and scoreListener is set and the other stays null, so an instance
	 * serves only the matching kind of request.
	 */
	public HttpConnectionRequest(HttpResponseListener<JSONObject> callBack){
		listener = callBack;
	}
	public HttpConnectionRequest(HttpResponseScoreListener<JSONObject> callBack) {
		scoreListener = callBack;
	}
	
	// method to make Post score API call.
	private synchronized void makePostScoreRequest(String url, Context session, PostScore scoreObj){
		score = scoreObj;
		// Score posts share the HttpRequestQueue queue, which is not stopped here, unlike the
		// per-request queues used for GETs and events.
		RequestQueue queue = HttpRequestQueue.getInstance(session).getRequestQueue();
		// The Request.Method.POST is set to make post request
		com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, 
				url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				scoreListener.onResponse(response, score);
			}
		},   new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error){
				Log.i("HttpConnection", "Error: "+ error.getMessage());
				score.setRowId(-1);
			}	    	
		});
		// The tag is the PostScore itself, so the finished-listener below can pick out its own
		// request on the shared queue.
		jsObjRequest.setTag(score);
		queue.add(jsObjRequest);
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<com.android.volley.toolbox.JsonObjectRequest>() {
			@Override
			public void onRequestFinished(Request<com.android.volley.toolbox.JsonObjectRequest> request) {
				// Volley calls this whether the post succeeded or failed. A failed post has set the
				// row ID to -1 above, so only a sent score's stored row is deleted.
				if (score.equals((PostScore)request.getTag())){
					Log.i(TAG,"Request finsihed ");
					PostScore obj = (PostScore) request.getTag();
					int rowID = obj.getRowID();
					if (rowID != -1){
						SqlDatabaseHelper scoreDb = new SqlDatabaseHelper(OGN.getAppContext());
						SQLiteDatabase db = scoreDb.getWritableDatabase();
						scoreDb.deleteRowId(db, rowID);
					}
				}	
			}
		});
	}
	
	// method to make Post event API call.
	private synchronized void makePosteventRequest(String url, Context session, PostEvent postEvent){
		// The callbacks read event from this field, so each instance should carry one request.
		// PostEvent makes a new instance for every post.
		event = postEvent;
		RequestQueue queue = Volley.newRequestQueue(session);
		// The Request.Method.POST is set to make post request
		com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, 
				url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("HttpConnection", "Response is "+ response.toString());
				listener.onEventResponse(response, event);
				queue.stop();				
			}
		},   new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error){
				Log.i("HttpConnection", "Error: "+ error.getMessage());
				event.setRowId(-1);
				queue.stop();
			}	    	
		});
		jsObjRequest.setTag(event);
		queue.add(jsObjRequest);
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<com.android.volley.toolbox.JsonObjectRequest>() {
			@Override
			public void onRequestFinished(Request<com.android.volley.toolbox.JsonObjectRequest> request) {
				if (event.equals((PostEvent)request.getTag())){
					Log.i(TAG,"Request finsihed ");
					PostEvent obj = (PostEvent) request.getTag();
					int rowID = obj.getRowID();
					if (rowID != -1){
						SqlDatabaseHelper eventDb = new SqlDatabaseHelper(OGN.getAppContext());
						SQLiteDatabase db = eventDb.getWritableDatabase();
						eventDb.deleteEventRowId(db, rowID);
					}
				}		
			}
		});
	}
	
	protected void GetSiteDetails(String params) {
		// Concatenate the variables which holds the parameters sent to make request.
		String url = Constants.GetSiteUrl();
		// The site URL already has a query string, hence the '&'.
		url += "&";
		url += params;
		Log.i(TAG, "GetSiteDetails API call " + url);
		makeGetRequest(url, OGN.getAppContext());
	}

	protected void GetAccessTokenDetails(String params){
		String url = Constants.GetAccessUrl();
		// The access URL ends in '?', so the parameters are appended directly.
		url += params;
		// The parameters carry the app secret, so only the endpoint is logged.
		Log.i(TAG, "GetAccessTokenDetails API call " + Constants.GetAccessUrl());
		makeGetRequest(url, OGN.getAppContext());
	}
	
	protected void PostScore(String params, PostScore scoreObj){
		String url = SessionStorage.getInstance().getOGNBaseURL() + "/1.0/OGNPostScore?";
		// The parameters carry the access token, so only the endpoint is logged.
		Log.i(TAG, "PostScore API call " + url);
		url += params;
		makePostScoreRequest(url, OGN.getAppContext(), scoreObj);
	}
	
	protected  void PostEvent(String params, PostEvent event){
		String url = SessionStorage.getInstance().getOGNBaseURL() + "/1.0/OGNPostEvent?";
		// The parameters carry the access token, so only the endpoint is logged.
		Log.i(TAG, "PostEvent API call " + url);
		url += params;
		makePosteventRequest(url, OGN.getAppContext(), event);
	}
}
