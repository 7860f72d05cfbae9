/*
 * Keeps session values in a private SharedPreferences file named ogn-sdk, reached through a single
 * lazily created instance. Each setter writes with commit, and each getter returns an empty string
 * when its key is absent. The app key and secret are read from OGN instead of being stored.
 */
package com.opera.ognsdk.networking;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.ognsdk.OGN;

final class SessionStorage {
	static SessionStorage sessionInstance = null;

	private String fileName = "ogn-sdk";

	/**
	 * These fields hold preference keys, not the values themselves.
	 */
	private String accessToken = "access-token";
	private String androidAdId = "ad-id";
	private String siteID = "site-id";
	private String mcc = "mcc";
	private String mnc = "mnc";
	private String msisdn = "msisdn";
	private String ognBaseUrl = "ogn-baseurl";
	private String ossBaseUrl = "oss-baseurl";
	private String opxBaseUrl = "opx-baseurl";

	/**
	 * Built when the instance is created, so OGN must already have an app context before the first
	 * getInstance call.
	 */
	private SharedPreferences preference = OGN.getAppContext()
			.getSharedPreferences(fileName, Context.MODE_PRIVATE);

	private SessionStorage() {

	}

	public static SessionStorage getInstance() {
		// The instance is built on the first call and reused afterwards.
		if (sessionInstance == null) {
			sessionInstance = new SessionStorage();
		}
		return sessionInstance;
	}

	/**
	 * Unlike the other setters, this one accepts an empty string, which PostScore uses to clear an
	 * expired or rejected token.
	 */
	public void setAccessToken(String token) {
		preference.edit().putString(accessToken, token).commit();
	}

	public String getAccessToken() {
		return preference.getString(accessToken, "");
	}

	public String getAppKey() {
		return OGN.getAppKeyName();
	}

	public String getAppSecret() {
		return OGN.getAppKeyValue();
	}

	public void setAdId(String adId) {
		// Empty input is ignored so the stored value is kept; the same rule holds for every setter
		// below.
		if (!adId.isEmpty()) {
			preference.edit().putString(androidAdId, adId).commit();
		}
	}

	public String getAdId() {
		return preference.getString(androidAdId, "");
	}

	public void setSiteId(String siteId) {
		if (!siteId.isEmpty()) {
			preference.edit().putString(siteID, siteId).commit();
		}
	}

	public String getSiteId() {
		return preference.getString(siteID, "");
	}

	public void setMCC(String mcc_id) {
		if (!mcc_id.isEmpty()) {
			preference.edit().putString(mcc, mcc_id).commit();
		}
	}

	public String getMCC() {
		return preference.getString(mcc, "");
	}

	public void setMNC(String mnc_id) {
		if (!mnc_id.isEmpty()) {
			preference.edit().putString(mnc, mnc_id).commit();
		}
	}

	public String getMNC() {
		return preference.getString(mnc, "");
	}

	public void setMSISDN(String ms_isdn) {
		if (!ms_isdn.isEmpty()) {
			preference.edit().putString(msisdn, ms_isdn).commit();
		}
	}

	public String getMSISDN() {
		return preference.getString(msisdn, "");
	}

	public void setOGNBaseURL(String baseURL) {
		if (!baseURL.isEmpty()) {
			preference.edit().putString(ognBaseUrl, baseURL).commit();
		}
	}

	public String getOGNBaseURL() {
		return preference.getString(ognBaseUrl, "");
	}

	public void setOSSBaseURL(String baseURL) {
		if (!baseURL.isEmpty()) {
			preference.edit().putString(ossBaseUrl, baseURL).commit();
		}
	}

	public String getOSSBaseURL() {
		return preference.getString(ossBaseUrl, "");
	}

	public void setOPXBaseURL(String baseURL) {
		if (!baseURL.isEmpty()) {
			preference.edit().putString(opxBaseUrl, baseURL).commit();
		}
	}

	public String getOPXBaseURL() {
		return preference.getString(opxBaseUrl, "");
	}
}
