/*
 * Holds one row read from the scores table by SqlDatabaseHelper.getAllScores, which PostScore
 * turns back into a score to re-post. Unset fields default to an empty label and timestamp, score
 * 0, level 0 and not cleared.
 */
package com.opera.ognsdk.networking;

class PostScoreHelper {
	private String appLabel = "";
	private Long score = 0L;
	private Integer level = 0;
	private Boolean levelCleared = false;
	private String timeStamp = "";

	public PostScoreHelper() {
	}

	protected void setAppLabel(String label) {
		this.appLabel = label;
	}

	protected void setScore(long score) {
		this.score = score;
	}

	protected void setLevel(Integer level) {
		this.level = level;
	}

	protected void setLevelCleared(Boolean level) {
		this.levelCleared = level;
	}

	protected void setTimeStamp(String time) {
		this.timeStamp = time;
	}

	protected String getAppLabel() {
		return appLabel;
	}

	protected Long getScore() {
		return score;
	}

	protected Integer getLevel() {
		return level;
	}

	protected Boolean getLevelCleared() {
		return levelCleared;
	}

	protected String getTimeStamp() {
		return timeStamp;
	}
}
