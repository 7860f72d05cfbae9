/*
 * Stand-in for the ad network's interstitial: it shows nothing and only logs the request.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
  public static void display(Activity activity) {
    Log.i("InterstitialAd", "display");
  }
}
