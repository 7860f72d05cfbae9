package sk.minotra.solitaire3in1amz;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the app descriptor names. It shows the game canvas and ends the app.
 */
public class X extends MIDlet {
  public static X singleton;

  private MainCanvas canvas;

  public X() {
    singleton = this;
  }

  public void startApp() {
    if (canvas == null) {
      canvas = new MainCanvas();
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    if (canvas != null) {
      canvas.stop();
    }
  }

  /**
   * Ends the app: the game loop stops and the host is told that the MIDlet is done.
   */
  public static void quitApp() {
    singleton.destroyApp(true);
    singleton.notifyDestroyed();
  }
}
