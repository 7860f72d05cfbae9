/*
 * Sends a game score, optionally with level and level-cleared data, to the server as a
 * form-encoded POST, and queues scores in a local database while the device is offline. Each
 * sendScores overload checks for a network and an access token. When online, it first re-posts
 * every row stored in SqlDatabaseHelper's scores table and then the new score; when offline, it
 * inserts the score into that table. getParamString builds each body, HttpConnectionRequest sends
 * it with this object as the listener, and onResponse reads the returned status code. On two
 * token-related codes it clears the stored token, starts a token fetch, and a background thread
 * resends the score once OGN.fetching turns false.
 */
package com.opera.ognsdk.networking;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.opera.ognsdk.OGN;
import com.opera.ognsdk.callbacks.HttpResponseScoreListener;
import com.opera.ognsdk.common.Score;
import com.opera.ognsdk.util.UtilHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostScore implements HttpResponseScoreListener<JSONObject> {
	private static final String TAG = "PostScore";

	private Score points = null;
	/**
	 * Null when built with the score-only constructor; onResponse relies on that null to choose
	 * which sendScores overload to resend through.
	 */
	private Integer gameLevel = null;
	private Boolean cleared = null;
	/**
	 * Rowid of the queued database row this score was rebuilt from; it stays -1 for a new score or
	 * when no matching row was found.
	 */
	private int tableEntry = -1;

	/**
	 * Replaced for every post, so it only references the most recently started request.
	 */
	HttpConnectionRequest request;

	public PostScore(Score score, Integer level, Boolean levelCleared) {
		points = score;
		gameLevel = level;
		cleared = levelCleared;
	}

	public PostScore(Score score) {
		points = score;
	}

	public Score getScore() {
		return points;
	}

	public Integer getLevel() {
		return gameLevel;
	}

	public Boolean getLevelCleared() {
		return cleared;
	}

	protected void setRowId(int rowId) {
		tableEntry = rowId;
	}

	protected int getRowID() {
		return tableEntry;
	}

	/**
	 * Posts a score with level data, or stores it when offline; timeStamp is sent as CurrentTime
	 * and saved with a queued row. With a network but an empty access token, nothing is sent and
	 * nothing is stored.
	 */
	public void sendScores(Score score, Integer level, Boolean levelCleared,
			PostScore scoreObj, String timeStamp) {
		PostScore postscoreObj = null;

		boolean networkStatus = UtilHelper.isNetworkAvailable(OGN
				.getAppContext());

		if (networkStatus) {
			String accessToken = SessionStorage.getInstance().getAccessToken();

			if (!accessToken.isEmpty() && !accessToken.equals("")) {
				String paramString;
				SqlDatabaseHelper dbHelper = new SqlDatabaseHelper(
						OGN.getAppContext());
				SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();

				int count = dbHelper.getDbCount(sqlDb);
				int rowId;

				// Queued rows are posted before the new score, and this method does not remove
				// them from the table.
				if (count > 0) {
					List<PostScoreHelper> list = dbHelper.getAllScores(sqlDb);

					Iterator<PostScoreHelper> itr = list.iterator();

					while (itr.hasNext()) {
						PostScoreHelper obj = itr.next();

						postscoreObj = new PostScore(new Score(obj.getScore(),
								obj.getAppLabel()), obj.getLevel(),
								obj.getLevelCleared());

						// Looks the row up by its timestamp and score text; if several rows share
						// both, the first match's rowid is used.
						rowId = dbHelper.getRowId(sqlDb, obj.getTimeStamp(),
								obj.getScore().toString());

						// When no row matches, the rebuilt object keeps its default rowid of -1.
						if (rowId != -1) {
							postscoreObj.setRowId(rowId);
						}

						paramString = getParamString(new Score(obj.getScore(),
								obj.getAppLabel()), obj.getLevel(),
								obj.getLevelCleared(), obj.getTimeStamp());
						request = new HttpConnectionRequest(this);
						request.PostScore(paramString, postscoreObj);
					}

					// The new score goes out after all queued ones, carrying the caller's
					// timestamp.
					paramString = getParamString(score, level, levelCleared,
							timeStamp);
					request = new HttpConnectionRequest(this);
					request.PostScore(paramString, scoreObj);
				} else {
					paramString = getParamString(score, level, levelCleared,
							timeStamp);
					request = new HttpConnectionRequest(this);
					request.PostScore(paramString, scoreObj);
				}
				sqlDb.close();
			}
			return;
		}
		// Offline path: addScore closes the database handle itself after the insert.
		SqlDatabaseHelper dbHelper = new SqlDatabaseHelper(OGN.getAppContext());
		SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();

		dbHelper.addScore(sqlDb, score, level, levelCleared, timeStamp);
		return;
	}

	/**
	 * Builds the body in the order AccessToken, SiteID, AppPackage, Score, Label, Level,
	 * LevelCleared, CurrentTime, AuthString. URLEncodedUtils joins the pairs as name=value with &
	 * and UTF-8 form encoding, so score 1500, level 3 and cleared true give Score=1500 ...
	 * Level=3&LevelCleared=true, and a label "my game" becomes Label=my+game. level and
	 * levelCleared must be non-null because toString is called on them.
	 */
	private String getParamString(Score score, Integer level,
			Boolean levelCleared, String timeStamp) {
		List<NameValuePair> postDataList = new ArrayList<NameValuePair>();

		postDataList.add(new BasicNameValuePair("AccessToken", SessionStorage
				.getInstance().getAccessToken()));
		postDataList.add(new BasicNameValuePair("SiteID", SessionStorage
				.getInstance().getSiteId()));
		postDataList.add(new BasicNameValuePair("AppPackage", OGN.appPackage));
		postDataList
				.add(new BasicNameValuePair("Score", score.getScore()
						.toString()));
		postDataList.add(new BasicNameValuePair("Label", score.getLabel()));
		postDataList.add(new BasicNameValuePair("Level", level.toString()));
		postDataList.add(new BasicNameValuePair("LevelCleared", levelCleared
				.toString()));
		postDataList.add(new BasicNameValuePair("CurrentTime", timeStamp));
		// A new auth string is generated for every body, with its length taken from Constants and
		// the app key value passed to randomString.
		postDataList.add(new BasicNameValuePair("AuthString", UtilHelper
				.randomString(Constants.GetAuthStringLen(),
						OGN.getAppKeyValue())));

		String paramString = URLEncodedUtils.format(postDataList, "utf-8");
		return paramString;
	}

	/**
	 * Same flow as the level variant, except the new score and any offline row carry no level
	 * data. Queued rows still post through the level-aware builder using their stored level
	 * fields.
	 */
	public void sendScores(Score score, PostScore scoreObj, String timeStamp) {
		PostScore postscoreObj = null;

		boolean networkStatus = UtilHelper.isNetworkAvailable(OGN
				.getAppContext());

		if (networkStatus) {
			String accessToken = SessionStorage.getInstance().getAccessToken();

			if (!accessToken.isEmpty() && !accessToken.equals("")) {
				String paramString;
				SqlDatabaseHelper dbHelper = new SqlDatabaseHelper(
						OGN.getAppContext());
				SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();

				int count = dbHelper.getDbCount(sqlDb);
				int rowId;

				if (count > 0) {
					List<PostScoreHelper> list = dbHelper.getAllScores(sqlDb);

					Iterator<PostScoreHelper> itr = list.iterator();

					while (itr.hasNext()) {
						PostScoreHelper obj = itr.next();

						postscoreObj = new PostScore(new Score(obj.getScore(),
								obj.getAppLabel()), obj.getLevel(),
								obj.getLevelCleared());

						rowId = dbHelper.getRowId(sqlDb, obj.getTimeStamp(),
								obj.getScore().toString());

						if (rowId != -1) {
							postscoreObj.setRowId(rowId);
						}

						paramString = getParamString(new Score(obj.getScore(),
								obj.getAppLabel()), obj.getLevel(),
								obj.getLevelCleared(), obj.getTimeStamp());
						request = new HttpConnectionRequest(this);
						request.PostScore(paramString, postscoreObj);
					}
					request = new HttpConnectionRequest(this);
					request.PostScore(getParamString(score, timeStamp), scoreObj);
				} else {
					request = new HttpConnectionRequest(this);
					request.PostScore(getParamString(score, timeStamp), scoreObj);
				}
				sqlDb.close();
			}
			return;
		}
		SqlDatabaseHelper dbHelper = new SqlDatabaseHelper(OGN.getAppContext());
		SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();

		// The offline row stores only label, score and timestamp, leaving the level columns NULL.
		dbHelper.addScore(sqlDb, score, timeStamp);
		return;
	}

	/**
	 * Builds the form body without level fields; unlike the level variant, it sends AppID and
	 * names the package field AppPackageName.
	 */
	private String getParamString(Score score, String timeStamp) {
		List<NameValuePair> postDataList = new ArrayList<NameValuePair>();

		postDataList.add(new BasicNameValuePair("AccessToken", SessionStorage
				.getInstance().getAccessToken()));
		postDataList.add(new BasicNameValuePair("SiteID", SessionStorage
				.getInstance().getSiteId()));
		postDataList.add(new BasicNameValuePair("AppID", "YOUR_APP_ID"));
		postDataList.add(new BasicNameValuePair("AppPackageName", OGN.appPackage));
		postDataList
				.add(new BasicNameValuePair("Score", score.getScore()
						.toString()));
		postDataList.add(new BasicNameValuePair("Label", score.getLabel()));
		postDataList.add(new BasicNameValuePair("CurrentTime", timeStamp));

		postDataList.add(new BasicNameValuePair("AuthString", UtilHelper
				.randomString(Constants.GetAuthStringLen(),
						OGN.getAppKeyValue())));

		String paramString = URLEncodedUtils.format(postDataList, "utf-8");
		return paramString;
	}

	@Override
	public void onResponse(JSONObject response, final PostScore score) {
		Log.i(TAG, "Post Score Response: " + response.toString());

		try {
			JSONObject isStatus = response.getJSONObject("Status");
			int returnCode = isStatus.getInt("StatusCode");

			switch (returnCode) {
			case 0:
				Log.i(TAG, "Post Score Success" + returnCode);
				break;

			case 153:
				Log.i(TAG, "Expired Token " + returnCode);
				// With the token cleared, any sendScores call made before the refresh skips
				// posting. Setting OGN.fetching to true holds the resend thread until the fetch
				// flow sets it back to false.
				SessionStorage.getInstance().setAccessToken("");
				OGN.fetching = true;

				new DetectSite().getAccessToken();

				Thread scoreThread = new Thread(new Runnable() {
					public void run() {
						// Polls every 3 seconds on its own thread; if fetching never turns false,
						// the thread keeps waiting.
						while (OGN.fetching) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// A null level means the score was created without level data, so it
						// resends through the score-only overload. The timestamp sent is the
						// resend time in milliseconds, not the original one.
						if (score.getLevel() == null)
							score.sendScores(score.getScore(), score,
									String.valueOf(System.currentTimeMillis()));
						else
							score.sendScores(score.getScore(), score.getLevel(),
									score.getLevelCleared(), score,
									String.valueOf(System.currentTimeMillis()));
					}
				});
				scoreThread.start();
				break;

			case 1000:
				Log.i(TAG, "Invalid Access token with error code "
						+ returnCode);
				SessionStorage.getInstance().setAccessToken("");

				OGN.fetching = true;

				new DetectSite().getAccessToken();

				// Same recovery as the branch above, taken for code 1000.
				Thread scoreThread1 = new Thread(new Runnable() {
					public void run() {
						while (OGN.fetching) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (score.getLevel() == null)
							score.sendScores(score.getScore(), score,
									String.valueOf(System.currentTimeMillis()));
						else
							score.sendScores(score.getScore(), score.getLevel(),
									score.getLevelCleared(), score,
									String.valueOf(System.currentTimeMillis()));
					}
				});
				scoreThread1.start();
				break;
			default:
				Log.i(TAG, "Failed with unKnown error Code" + returnCode);
				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String content) {
		Log.i(TAG, "onFailure: " + content);
	}
}
