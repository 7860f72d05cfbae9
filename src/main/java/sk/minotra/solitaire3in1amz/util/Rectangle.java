package sk.minotra.solitaire3in1amz.util;

/**
 * An integer rectangle; the right and bottom edges lie outside it.
 */
public class Rectangle {
  public int x;
  public int y;
  public int width;
  public int height;

  public Rectangle(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public int getRight() {
    return x + width;
  }

  public int getBottom() {
    return y + height;
  }

  public int getCenterX() {
    return x + width / 2;
  }

  public boolean contains(int px, int py) {
    return px >= x && px < getRight() && py >= y && py < getBottom();
  }

  /**
   * The part both rectangles cover, or null when they do not overlap.
   */
  public Rectangle getIntersectsRectangle(Rectangle r) {
    int left = Math.max(x, r.x);
    int top = Math.max(y, r.y);
    int right = Math.min(getRight(), r.getRight());
    int bottom = Math.min(getBottom(), r.getBottom());
    if (left >= right || top >= bottom) {
      return null;
    }
    return new Rectangle(left, top, right - left, bottom - top);
  }
}
