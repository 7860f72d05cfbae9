package sk.minotra.solitaire3in1amz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import sk.minotra.solitaire3in1amz.game.MainGame;
import sk.minotra.solitaire3in1amz.screen.ScreenMain;
import sk.minotra.solitaire3in1amz.util.Rectangle;

/**
 * Starts the app from its launcher activity and plays it as a player does: touches and keys go
 * through the activity while the game's own loop runs. State is read under the canvas's lock,
 * which the loop holds while it updates.
 */
@RunWith(MidletTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class AppDriver {
  static final int SCREEN_INTRO = 0;
  static final int SCREEN_MENU = 1;
  static final int SCREEN_GAME = 2;
  static final int LEFT_X = 50;
  static final int RIGHT_X = 430;
  static final int BUTTON_Y = 760;

  ActivityController<InlogicMidletActivity> controller;
  InlogicMidletActivity activity;
  MainCanvas canvas;
  ScreenMain screen;

  @Before
  public void resetAds() {
    setStatic(ScreenMain.class, "showAD", false);
    ScreenMain.shouldShowAd = false;
  }

  @After
  public void stopApp() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  /** Starts the app and waits for the logo. */
  void start() {
    controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
    activity = controller.get();
    canvas = (MainCanvas) get(X.singleton, "canvas");
    screen = (ScreenMain) get(canvas, "screen");
    waitFor("logo", () -> screenId() == SCREEN_INTRO && screen.subScreen == screen.INTRO_LOGO_INLOGIC);
  }

  /** Starts the app and taps through logo and splash to the main menu. */
  void startToMenu() {
    start();
    tap(240, 400);
    waitFor("splash", () -> screen.subScreen == screen.INTRO_SPLASH);
    tap(240, 400);
    waitForMenu();
  }

  void waitForMenu() {
    waitFor("main menu", () -> screenId() == SCREEN_MENU && screen.subScreen == screen.MENU_MAIN && !screen.bAnimationIn);
  }

  /** From the main menu: Play, then the game type; waits for the new deal or the question. */
  void choose(int gameType) {
    tapItem("rectMenuItems", 0);
    waitFor("game types", () -> screen.subScreen == screen.MENU_SELECT_GAMETYPE && !screen.bAnimationIn);
    tapItem("rectSelectGameItems", gameType);
    waitFor("game", () -> screenId() == SCREEN_GAME);
  }

  /** Deals a new game of the type and starts play past the tutorial text. */
  void play(int gameType) {
    choose(gameType);
    tap(LEFT_X, BUTTON_Y);
    waitFor("play", () -> !screen.bStart);
  }

  void pauseGame() {
    tap(RIGHT_X, BUTTON_Y);
    waitFor("pause", () -> screen.subScreen == ScreenMain.GAME_PAUSE && !screen.bAnimationIn);
  }

  /** From play: pause, quit to menu, confirm. */
  void quitToMenu() {
    pauseGame();
    tapPauseItem(2);
    waitFor("question", () -> screen.subScreen == ScreenMain.GAME_CONFIRM_MESSAGE);
    assertEquals(Resources.resTexts[0].getHashedString(14), screen.sTextTitle);
    tap(LEFT_X, BUTTON_Y);
    waitForMenu();
  }

  void tapItem(String rectangles, int index) {
    Rectangle r = ((Rectangle[]) get(screen, rectangles))[index];
    tap(r.getCenterX(), r.y + r.height / 2);
  }

  void tapPauseItem(int index) {
    Rectangle r = MainGame.rectPauseItems[index];
    tap(r.getCenterX(), r.y + r.height / 2);
  }

  int screenId() {
    return (Integer) get(screen, "screen");
  }

  MainGame game() {
    return (MainGame) get(screen, "game");
  }

  Object game(String field) {
    synchronized (canvas) {
      return get(game(), field);
    }
  }

  void setGame(String field, Object value) {
    synchronized (canvas) {
      set(game(), field, value);
    }
  }

  static final byte NONE = -100;

  byte[][] columns() {
    return (byte[][]) game("gColumns");
  }

  /** Lays the given cards into the columns, bottom card first; columns not given are empty. */
  void arrange(byte[]... cards) {
    synchronized (canvas) {
      byte[][] columns = columns();
      for (int i = 0; i < columns.length; i++) {
        java.util.Arrays.fill(columns[i], NONE);
        if (i < cards.length) {
          System.arraycopy(cards[i], 0, columns[i], 0, cards[i].length);
        }
      }
    }
  }

  static byte[] cards(int... ids) {
    byte[] cards = new byte[ids.length];
    for (int i = 0; i < ids.length; i++) {
      cards[i] = (byte) ids[i];
    }
    return cards;
  }

  Rectangle cell(int column, int index) {
    return ((Rectangle[][]) game("rectSecondRow"))[column][index];
  }

  Rectangle topRow(int index) {
    return ((Rectangle[]) game("rectFirstRow"))[index];
  }

  /** Drags the card at the index of a column by the strip of it that shows. */
  void dragCard(int column, int index, Rectangle to) {
    Rectangle from = cell(column, index);
    drag(from.getCenterX(), from.y + 4, to.getCenterX(), to.y + to.height / 2);
  }

  int score() {
    return (Integer) game("score");
  }

  void tap(int x, int y) {
    drag(x, y, x, y);
  }

  /** Presses at the first point, moves to the second in steps and lets go there. */
  void drag(int x1, int y1, int x2, int y2) {
    touch(MotionEvent.ACTION_DOWN, x1, y1);
    for (int i = 1; i <= 4; i++) {
      touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
    }
    touch(MotionEvent.ACTION_UP, x2, y2);
  }

  /** Drags from the centre of one rectangle to the centre of another. */
  void drag(Rectangle from, Rectangle to) {
    drag(from.getCenterX(), from.y + from.height / 2, to.getCenterX(), to.y + to.height / 2);
  }

  private void touch(int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  /** Taps and draws the screen before the game loop can update again, as the next frame may. */
  void tapAndDraw(int x, int y) {
    synchronized (canvas) {
      tap(x, y);
      screenshot();
    }
  }

  /** What the screen shows now. */
  Bitmap screenshot() {
    View view = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  void key(int keyCode) {
    activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  /** Lets the game loop run until the condition holds. */
  void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      synchronized (canvas) {
        if (condition.getAsBoolean()) {
          return;
        }
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      pause(10);
    }
  }

  /** Waits in real time, as the game loop runs in it. */
  void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  ShadowSoundPool sounds() {
    return shadowOf((SoundPool) getStatic(sk.minotra.solitaire3in1amz.fx.SoundManager.class, "pool"));
  }

  /** Whether the class path sound was played since the last clearPlayed. */
  boolean played(String sound) {
    return sounds().wasPathPlayed(new File(activity.getCacheDir(), sound.substring(1).replace('/', '_')).getPath());
  }

  boolean musicPlaying() {
    return (Integer) get(MainCanvas.soundManager, "musicStream") != 0;
  }

  static Object get(Object target, String name) {
    try {
      return field(target.getClass(), name).get(target);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  static void set(Object target, String name, Object value) {
    try {
      field(target.getClass(), name).set(target, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  static Object getStatic(Class<?> type, String name) {
    try {
      return field(type, name).get(null);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  static void setStatic(Class<?> type, String name, Object value) {
    try {
      field(type, name).set(null, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Field field(Class<?> type, String name) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    throw new IllegalArgumentException(name);
  }
}
