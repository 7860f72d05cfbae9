package sk.minotra.solitaire3in1amz.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that MainCanvas runs: it is updated and painted by the game loop and gets the
 * canvas's input and interruption events.
 */
public interface IScreen {
  /** Called BEFORE this screen is made visible. */
  void beforeShow();

  /** Advances the screen by lTick milliseconds. */
  void update(long lTick);

  void paint(Graphics g);

  void beforeInteruption();

  void afterInteruption();

  void keyPressed(int keyCode);

  void keyReleased(int keyCode);

  void pointerPressed(int x, int y);

  void pointerDragged(int x, int y);

  void pointerReleased(int x, int y);
}
