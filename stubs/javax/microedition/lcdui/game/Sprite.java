/*
 * Stand-in for the J2ME Sprite: an image split into equal frames, numbered row by row.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
  private final Image image;
  private final int frameWidth;
  private final int frameHeight;
  private final int columns;
  private int frame;
  private int x;
  private int y;

  public Sprite(Image image, int frameWidth, int frameHeight) {
    if (image == null) {
      throw new NullPointerException();
    }
    if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0
        || image.getHeight() % frameHeight != 0) {
      throw new IllegalArgumentException("frame size");
    }
    this.image = image;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    columns = image.getWidth() / frameWidth;
  }

  public void setFrame(int frame) {
    if (frame < 0 || frame >= columns * (image.getHeight() / frameHeight)) {
      throw new IndexOutOfBoundsException("frame " + frame);
    }
    this.frame = frame;
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int getWidth() {
    return frameWidth;
  }

  public int getHeight() {
    return frameHeight;
  }

  /**
   * Always draws, unlike MIDP's Sprite, which paints nothing while it is set invisible.
   */
  public void paint(Graphics g) {
    g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight,
        frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
