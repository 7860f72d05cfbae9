/*
 * Stand-in for the host's in-game button overlay: it shows nothing and only logs the requests.
 */
package inlogic.android.app;

import android.util.Log;

public class InGameButton {
  public void showButton() {
    Log.v("InGameButton", "show");
  }

  public void hideButton() {
    Log.v("InGameButton", "hide");
  }
}
