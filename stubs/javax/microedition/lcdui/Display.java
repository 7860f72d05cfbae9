/*
 * Stand-in for the J2ME Display: shows a Canvas as the bridge activity's content.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

public class Display {
  private static final Display DISPLAY = new Display();

  public static Display getDisplay(MIDlet midlet) {
    return DISPLAY;
  }

  public void setCurrent(Canvas canvas) {
    InlogicMidletActivity.DEFAULT_ACTIVITY.setCurrent(canvas);
  }
}
