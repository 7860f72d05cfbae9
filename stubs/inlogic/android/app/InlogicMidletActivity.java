/*
 * Stand-in for the bridge activity that runs a J2ME MIDlet on Android. It reads the app
 * descriptor (/app.jad on the class path), creates the MIDlet that MIDlet-1 names and passes
 * the activity's lifecycle on to it and to the canvas it shows.
 */
package inlogic.android.app;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity {
  /** The running activity. */
  public static InlogicMidletActivity DEFAULT_ACTIVITY;

  private final Properties descriptor = new Properties();
  private MIDlet midlet;
  private Canvas current;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DEFAULT_ACTIVITY = this;
    try (InputStream in = getClass().getResourceAsStream("/app.jad")) {
      descriptor.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      String className = descriptor.getProperty("MIDlet-1").split(",")[2].trim();
      midlet = (MIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (IOException | ReflectiveOperationException e) {
      throw new IllegalStateException("cannot start the MIDlet", e);
    }
    midlet.startApp();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (current != null) {
      current.showNotify();
    }
  }

  @Override
  protected void onPause() {
    if (current != null) {
      current.hideNotify();
    }
    midlet.pauseApp();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    midlet.destroyApp(true);
    super.onDestroy();
  }

  /** A descriptor entry; "locale" is the device's current locale, such as pt_BR. */
  public String getAppProperty(String key) {
    if ("locale".equals(key)) {
      return Locale.getDefault().toString();
    }
    return descriptor.getProperty(key);
  }

  public void setCurrent(Canvas canvas) {
    current = canvas;
    setContentView(canvas.getView());
    canvas.getView().requestFocus();
  }

  public int getScreenWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  public int getScreenHeight() {
    return getResources().getDisplayMetrics().heightPixels;
  }
}
