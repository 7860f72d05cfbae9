/*
 * Stand-in for the J2ME Canvas: an Android view that hands drawing, touches, keys and
 * show/hide to the MIDP callbacks. BACK arrives as the right soft key (-7), MENU as the left
 * soft key (-6); every other key passes its Android key code.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas {
  private final View view;

  protected Canvas() {
    view = new View(InlogicMidletActivity.DEFAULT_ACTIVITY) {
      @Override
      protected void onDraw(android.graphics.Canvas canvas) {
        int saved = canvas.save();
        paint(new Graphics(canvas, getWidth(), getHeight()));
        canvas.restoreToCount(saved);
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            pointerPressed(x, y);
            break;
          case MotionEvent.ACTION_MOVE:
            pointerDragged(x, y);
            break;
          case MotionEvent.ACTION_UP:
            pointerReleased(x, y);
            break;
        }
        return true;
      }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressed(toMidpKey(keyCode));
        return true;
      }

      @Override
      public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyReleased(toMidpKey(keyCode));
        return true;
      }
    };
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
  }

  private static int toMidpKey(int keyCode) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        return -7;
      case KeyEvent.KEYCODE_MENU:
        return -6;
      default:
        return keyCode;
    }
  }

  /** The Android view that shows this canvas. */
  public View getView() {
    return view;
  }

  /** The canvas size: the view's once it is laid out, the screen's before. */
  public int getWidth() {
    return view.getWidth() > 0 ? view.getWidth() : InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
  }

  public int getHeight() {
    return view.getHeight() > 0 ? view.getHeight() : InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
  }

  /** Asks for a paint; callable from any thread. */
  public void repaint() {
    view.postInvalidate();
  }

  protected abstract void paint(Graphics g);

  protected void keyPressed(int keyCode) {
  }

  protected void keyReleased(int keyCode) {
  }

  protected void pointerPressed(int x, int y) {
  }

  protected void pointerDragged(int x, int y) {
  }

  protected void pointerReleased(int x, int y) {
  }

  public void showNotify() {
  }

  public void hideNotify() {
  }
}
