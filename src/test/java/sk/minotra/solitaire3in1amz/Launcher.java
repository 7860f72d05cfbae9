package sk.minotra.solitaire3in1amz;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The start command: runs the launcher activity on a 480x800 screen, lets the game loop run,
 * delivers the steps of -Dtouch in order and writes the screen to target/screens/ after each.
 * Steps are separated by ';': "x,y" taps, "x,y>x,y" drags, "wait N" waits N ms more, "back"
 * presses the back key. -Dlang=de sets the device language.
 */
@RunWith(MidletTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Launcher {
  private InlogicMidletActivity activity;
  private final File dir = new File("target/screens");

  @Test
  public void run() throws Exception {
    if (!System.getProperty("lang", "").isEmpty()) {
      Locale.setDefault(new Locale(System.getProperty("lang")));
    }
    dir.mkdirs();
    activity = Robolectric.buildActivity(InlogicMidletActivity.class).setup().get();
    // logo and splash take 3 s each, then the menu slides in
    pause(Integer.getInteger("start", 7500));
    shoot("00-start");
    String[] steps = System.getProperty("touch", "").split(";");
    for (int i = 0; i < steps.length; i++) {
      String step = steps[i].trim();
      if (step.isEmpty()) {
        continue;
      }
      if (step.startsWith("wait")) {
        pause(Integer.parseInt(step.substring(4).trim()));
      } else if (step.equals("back")) {
        View view = activity.getWindow().getDecorView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      } else {
        String[] ends = step.split(">");
        int[] from = point(ends[0]);
        int[] to = point(ends[ends.length - 1]);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int k = 1; k <= 10; k++) {
          pause(20);
          touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * k / 10, from[1] + (to[1] - from[1]) * k / 10);
        }
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
      }
      pause(800);
      shoot(String.format("%02d-%s", i + 1, step.replaceAll("[^0-9a-z]+", "_")));
    }
  }

  private static int[] point(String text) {
    String[] xy = text.split(",");
    return new int[] { Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()) };
  }

  private void touch(int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  private void pause(long ms) throws InterruptedException {
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private void shoot(String name) throws Exception {
    View view = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File file = new File(dir, name + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + file);
  }
}
