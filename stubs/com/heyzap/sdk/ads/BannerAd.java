/*
 * Stand-in for the ad network's banner: it shows nothing and only logs the requests.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class BannerAd {
  public void forceShowAd(Activity activity) {
    Log.v("BannerAd", "show");
  }

  public void hideAd() {
    Log.v("BannerAd", "hide");
  }
}
