package sk.minotra.solitaire3in1amz;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.junit.Test;

/**
 * The start command: runs the launcher activity on a 480x800 screen, lets the game loop run,
 * delivers the steps of -Dtouch in order and writes the screen to target/screens/ after each.
 * Steps are separated by ';': "x,y" taps, "x,y>x,y" drags, "wait N" waits N ms more, "back"
 * presses the back key. -Dlang=de sets the device language.
 */
public class Launcher extends AppDriver {
  private final File dir = new File("target/screens");

  @Test
  public void run() throws Exception {
    if (!System.getProperty("lang", "").isEmpty()) {
      Locale.setDefault(new Locale(System.getProperty("lang")));
    }
    dir.mkdirs();
    start();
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
        key(KeyEvent.KEYCODE_BACK);
      } else {
        String[] ends = step.split(">");
        int[] from = point(ends[0]);
        int[] to = point(ends[ends.length - 1]);
        drag(from[0], from[1], to[0], to[1]);
      }
      pause(800);
      shoot(String.format("%02d-%s", i + 1, step.replaceAll("[^0-9a-z]+", "_")));
    }
  }

  private static int[] point(String text) {
    String[] xy = text.split(",");
    return new int[] { Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()) };
  }

  private void shoot(String name) throws Exception {
    File file = new File(dir, name + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + file);
  }
}
