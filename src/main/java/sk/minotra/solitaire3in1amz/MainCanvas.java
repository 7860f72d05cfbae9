package sk.minotra.solitaire3in1amz;

import com.heyzap.sdk.ads.BannerAd;

import inlogic.android.app.InGameButton;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.solitaire3in1amz.fx.SoundManager;
import sk.minotra.solitaire3in1amz.screen.IScreen;
import sk.minotra.solitaire3in1amz.screen.ScreenMain;
import sk.minotra.solitaire3in1amz.util.Keys;

/**
 * The game canvas. Its loop thread updates the screen about every LOOP_SLEEP ms; input, paint
 * and interruptions are handed to the same screen, one at a time.
 */
public class MainCanvas extends Canvas implements Runnable {
  private static final int LOOP_SLEEP = 20;

  public static int WIDTH;
  public static int HEIGHT;

  /** The y of the last pointer press or drag step; instruction scrolling measures from it. */
  public static int lastPointerPressedY;

  public static SoundManager soundManager;
  public static InGameButton inGameButton = new InGameButton();
  public static BannerAd bannerAd = new BannerAd();

  private final IScreen screen;
  private boolean interrupted;
  private volatile Thread loop;

  public MainCanvas() {
    WIDTH = getWidth();
    HEIGHT = getHeight();
    // the one art set that ships
    Resources.initGraphicsDirs(480, 800);
    soundManager = new SoundManager();
    screen = new ScreenMain(this);
    screen.beforeShow();
    loop = new Thread(this, "game loop");
    loop.setDaemon(true);
    loop.start();
  }

  /** Ends the game loop. */
  public void stop() {
    loop = null;
  }

  public boolean isInterrupted() {
    return interrupted;
  }

  public void run() {
    long last = System.currentTimeMillis();
    while (loop == Thread.currentThread()) {
      long now = System.currentTimeMillis();
      synchronized (this) {
        screen.update(now - last);
      }
      last = now;
      try {
        Thread.sleep(LOOP_SLEEP);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  protected synchronized void paint(Graphics g) {
    screen.paint(g);
  }

  protected synchronized void keyPressed(int keyCode) {
    Keys.setKey(keyCode);
    screen.keyPressed(keyCode);
  }

  protected synchronized void keyReleased(int keyCode) {
    screen.keyReleased(keyCode);
    Keys.clearKey();
  }

  protected synchronized void pointerPressed(int x, int y) {
    lastPointerPressedY = y;
    screen.pointerPressed(x, y);
  }

  protected synchronized void pointerDragged(int x, int y) {
    screen.pointerDragged(x, y);
  }

  protected synchronized void pointerReleased(int x, int y) {
    screen.pointerReleased(x, y);
  }

  public synchronized void hideNotify() {
    interrupted = true;
    screen.beforeInteruption();
  }

  public synchronized void showNotify() {
    interrupted = false;
    screen.afterInteruption();
  }
}
