/*
 * Stand-in for the J2ME Graphics, drawing on an android.graphics.Canvas. As in MIDP, setClip
 * replaces the clip instead of narrowing it.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {
  public static final int HCENTER = 1;
  public static final int VCENTER = 2;
  public static final int LEFT = 4;
  public static final int RIGHT = 8;
  public static final int TOP = 16;
  public static final int BOTTOM = 32;
  public static final int BASELINE = 64;

  private final android.graphics.Canvas canvas;
  private final Paint paint = new Paint();
  private int clipX;
  private int clipY;
  private int clipWidth;
  private int clipHeight;

  public Graphics(android.graphics.Canvas canvas, int width, int height) {
    this.canvas = canvas;
    paint.setStyle(Paint.Style.FILL);
    canvas.save();
    setClip(0, 0, width, height);
  }

  public void setColor(int rgb) {
    paint.setColor(0xFF000000 | rgb);
  }

  public void fillRect(int x, int y, int width, int height) {
    canvas.drawRect(x, y, x + width, y + height, paint);
  }

  public void setClip(int x, int y, int width, int height) {
    canvas.restore();
    canvas.save();
    canvas.clipRect(x, y, x + width, y + height);
    clipX = x;
    clipY = y;
    clipWidth = width;
    clipHeight = height;
  }

  public int getClipX() {
    return clipX;
  }

  public int getClipY() {
    return clipY;
  }

  public int getClipWidth() {
    return clipWidth;
  }

  public int getClipHeight() {
    return clipHeight;
  }

  public void drawImage(Image img, int x, int y, int anchor) {
    drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
  }

  /** Draws a part of an image; only transform 0 (none) is supported. */
  public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
      int xDest, int yDest, int anchor) {
    // The transform argument is ignored, and neither the anchor nor the source region is checked.
    // MIDP throws IllegalArgumentException for a bad anchor or a region outside the image.
    if ((anchor & HCENTER) != 0) {
      xDest -= width / 2;
    } else if ((anchor & RIGHT) != 0) {
      xDest -= width;
    }
    if ((anchor & VCENTER) != 0) {
      yDest -= height / 2;
    } else if ((anchor & BOTTOM) != 0) {
      yDest -= height;
    }
    canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
        new Rect(xDest, yDest, xDest + width, yDest + height), null);
  }
}
