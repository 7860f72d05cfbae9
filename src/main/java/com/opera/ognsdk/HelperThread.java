package com.opera.ognsdk;

import com.opera.ognsdk.networking.DetectSite;

/**
 * 
 * HelperThread is a thread class which is responsible for making Detect site API call to get
 * site details.
 */

class HelperThread extends Thread{
	private DetectSite siteDetails;
	
	public HelperThread(String name){
		super(name);
	}
	
	public void run(){
		// Holds this thread's monitor so waiters are notified once the site request is queued,
		// before any reply.
		synchronized (this) {
			siteDetails = new DetectSite();
			siteDetails.GetSiteDetails(OGN.getMcc(), OGN.getMnc());
			notify();
		}
	
	}
}
