/*
 * Manages the local SQLite database scoreDb, which queues scores and game events while they cannot
 * be sent. Rows are added with addScore or addEvent, read back as lists, located by timestamp
 * through getRowId or getEventRowId, and removed by rowid. The add and delete methods close the
 * database handle they are given, so a caller needs a fresh handle from getWritableDatabase after
 * each of them.
 */
package com.opera.ognsdk.networking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.opera.ognsdk.common.Score;

import java.util.ArrayList;
import java.util.List;

public class SqlDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "SqlDatabaseHelper";
    private static final String DB_NAME = "scoreDb";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SCORES = "scoresTable";
    
    /**
     * Queued events share this database, and their table is created and dropped together with the
     * scores table.
     */
    private static final String TABLE_EVENTS = "eventsTable";
    /**
     * Declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid, which the lookup and delete
     * queries use.
     */
    private static final String COLUMN_ID = "_id";
    private static final String SCORE = "score";
    private static final String APPLABEL = "applabel";
    private static final String LEVEL = "level";
    private static final String LEVELCLEARED = "levelcleared";
    private static final String TIMESTAMP = "timestamp";
    
    private static final String EVENT = "event";

	public SqlDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Score is stored as TEXT and level-cleared as INTEGER 1 or 0. The level and levelcleared
		// columns stay NULL for rows added without level data.
		String CREATE_SCORES_TABLE = "CREATE TABLE " + TABLE_SCORES + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + APPLABEL + " TEXT,"
                + SCORE + " TEXT,"+LEVEL+" INTEGER,"+LEVELCLEARED+" INTEGER,"+TIMESTAMP+" TEXT)";
		
		String CREATE_EVENTS_TABLE = "CREATE TABLE " + TABLE_EVENTS + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + EVENT + " TEXT,"+TIMESTAMP+" TEXT)";
        db.execSQL(CREATE_SCORES_TABLE);
        db.execSQL(CREATE_EVENTS_TABLE);
        
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
		onCreate(db);
	}

	void addScore(SQLiteDatabase db, Score score, Integer level,
			Boolean levelCleared, String timeStamp) {
		// levelCleared must be non-null; true is stored as 1 and false as 0.
		int clearedFlag = ((levelCleared.booleanValue()) ? 1 : 0);

		ContentValues values = new ContentValues();
		values.put(APPLABEL, score.getLabel()); // Score Label
		values.put(SCORE, score.getScore().toString()); // Score
		values.put(LEVEL, level); // Level
		values.put(LEVELCLEARED, clearedFlag);
		values.put(TIMESTAMP, timeStamp);

		db.insert(TABLE_SCORES, null, values);
		db.close(); // Closing database connection
	}
	void addScore(SQLiteDatabase db, Score score, String timeStamp) {

		ContentValues values = new ContentValues();
		values.put(APPLABEL, score.getLabel()); // Score Label
		values.put(SCORE, score.getScore().toString()); // Score
		values.put(TIMESTAMP, timeStamp);

		db.insert(TABLE_SCORES, null, values);
		db.close(); // Closing database connection
	}
	void addEvent(SQLiteDatabase db, String event, String timeStamp) {

		ContentValues values = new ContentValues();
		values.put(EVENT, event);
		values.put(TIMESTAMP, timeStamp);

		db.insert(TABLE_EVENTS, null, values);
		db.close(); // Closing database connection
	}

	void getScore(SQLiteDatabase db, String appLabel) {

		Cursor cursor = db.query(TABLE_SCORES, new String[] { SCORE, LEVEL,
				LEVELCLEARED }, null, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			cursor.close();
		}
	}

	public List<PostScoreHelper> getAllScores(SQLiteDatabase db) {
		List<PostScoreHelper> scoresList = new ArrayList<PostScoreHelper>();

		String selectQuery = "SELECT  * FROM " + TABLE_SCORES;

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				PostScoreHelper obj = new PostScoreHelper();
				obj.setAppLabel(cursor.getString(cursor.getColumnIndexOrThrow(APPLABEL)));
				// The TEXT score is read with getLong, relying on SQLite's conversion of numeric
				// text, so "1500" becomes 1500.
				obj.setScore(cursor.getLong(cursor.getColumnIndexOrThrow(SCORE)));
				obj.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow(LEVEL)));
				int lc=cursor.getInt(cursor.getColumnIndexOrThrow(LEVELCLEARED));
				// Only 1 counts as cleared; 0 or any other value reads as false.
				if(lc==1)
				obj.setLevelCleared(true);
				else
				obj.setLevelCleared(false);
				obj.setTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow(TIMESTAMP)));
           
				scoresList.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return scoresList;
	}
	/**
	 * Reads every queued event in the order the cursor returns them, logging each event and
	 * timestamp before copying them into PostEvent objects. An empty table gives an empty list.
	 */
	public List<PostEvent> getAllEvents(SQLiteDatabase db) {
		List<PostEvent> eventList = new ArrayList<PostEvent>();

		String selectQuery = "SELECT  * FROM " + TABLE_EVENTS;

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				PostEvent obj = new PostEvent();
				Log.i(TAG, "Event details from Db: "+cursor.getString(cursor.getColumnIndexOrThrow(EVENT)));
				Log.i(TAG, "Event details 1 from Db: "+cursor.getString(cursor.getColumnIndexOrThrow(TIMESTAMP)));
				obj.setEvent(cursor.getString(cursor.getColumnIndexOrThrow(EVENT)));
				obj.setTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow(TIMESTAMP)));           
				eventList.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return eventList;
	}

	/**
	 * Counts scores by fetching every row and taking the cursor size, so an empty table returns 0.
	 */
	public int getDbCount(SQLiteDatabase db) {
		String countQuery = "SELECT  * FROM " + TABLE_SCORES;
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		return count;
	}
	public int getEventCount(SQLiteDatabase db) {
		String countQuery = "SELECT  * FROM " + TABLE_EVENTS;
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/**
	 * Matches the exact timestamp and score text, for example ("12345", "1500"). It returns the
	 * first matching rowid narrowed to int, or -1 when no row matches.
	 */
	public int getRowId(SQLiteDatabase db, String time, String score) {
		int lastId = -1;
		String rowIdQuery = "SELECT rowid, * FROM " + TABLE_SCORES + " "
				+ "WHERE " + " timestamp" + " = ?" + " AND score" + " = ?"
				+ " limit 1";
		Cursor cursor = db.rawQuery(rowIdQuery, new String[] { time, score });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lastId = (int) cursor.getLong(0);
			}
			cursor.close();
		}

		return lastId;
	}
	/**
	 * Matches on timestamp alone and returns the first matching event's rowid, or -1 when none
	 * matches.
	 */
	public int getEventRowId(SQLiteDatabase db, String time, String gameEvent) {
		int lastId = -1;
		String rowIdQuery = "SELECT rowid, * FROM " + TABLE_EVENTS + " "
				+ "WHERE " + " timestamp" + " = ?" + " limit 1";
		Cursor cursor = db.rawQuery(rowIdQuery, new String[] { time });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lastId = (int) cursor.getLong(0);
			}
			cursor.close();
		}

		return lastId;
	}

	/**
	 * Deletes the row with that rowid, then closes the given handle.
	 */
	public void deleteRowId(SQLiteDatabase db,int id) {

		db.delete(TABLE_SCORES, "rowid" + " = ?",
				new String[] { String.valueOf(id) });
		db.close();
	}
	public void deleteEventRowId(SQLiteDatabase db,int id) {

		db.delete(TABLE_EVENTS, "rowid" + " = ?",
				new String[] { String.valueOf(id) });
		db.close();
	}
}
