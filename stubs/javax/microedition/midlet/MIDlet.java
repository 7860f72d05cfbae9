/*
 * Stand-in for the J2ME MIDlet class: the application lifecycle that the bridge activity
 * (inlogic.android.app.InlogicMidletActivity) drives. Only the members the game calls.
 */
package javax.microedition.midlet;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {
  /** The running MIDlet, the last one created. */
  public static MIDlet DEFAULT_MIDLET;

  protected MIDlet() {
    DEFAULT_MIDLET = this;
  }

  /** Answers from the app descriptor; "locale" answers the device's current locale. */
  public final String getAppProperty(String key) {
    return InlogicMidletActivity.DEFAULT_ACTIVITY.getAppProperty(key);
  }

  public abstract void startApp();

  public abstract void pauseApp();

  public abstract void destroyApp(boolean unconditional);

  /** Tells the host that the MIDlet has ended: the activity finishes. */
  public final void notifyDestroyed() {
    InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
  }
}
