package com.opera.ognsdk.networking;

final class Constants {
	/**
	 * Constants class holds the url defination and length of authentication String
	 * to be used to query to server for registration, access token.
	 */
	// Network url
	
	private static final String accessTokenURL = "https://api.example/opx/1.0/OPXGetAccessToken?";
	/**
	 * This URL already carries a query, so callers append '&' before their parameters. The access
	 * URL ends in '?' instead.
	 */
	private static final String detectSiteURL = "https://api.example/opx/1.0/OPXDetectSite?XOperator=mwc-operator-three";
	
	private static final int authStringLen = 10;
	
	protected static String GetSiteUrl(){
		return detectSiteURL;
	}
	
	protected static String GetAccessUrl(){
		return accessTokenURL;
	}
	
	protected static int GetAuthStringLen(){
		return authStringLen;
	}
}
