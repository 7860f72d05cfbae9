package sk.minotra.solitaire3in1amz.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.solitaire3in1amz.util.Rectangle;

/**
 * Low-level 2D sprite and image fill rendering helpers (three-part skins and tiling).
 */
public class Rendering2D {

  /**
   * Paints a three-part horizontal skin (left edge, tiled center, right edge).
   *
   * @param g    the graphics target
   * @param skin a 3-frame sprite (left, center, right)
   * @param dest the destination rectangle to fill
   */
  public static void paintImageFromSkin3H(Graphics g, Sprite skin, Rectangle dest) {
    // Frame 1 is tiled between the frame 0 left edge and the frame 2 right edge. The sprite is
    // left on frame 2 at the right edge position.
    int xPos;
    int yPos;
    int skinWidth;
    int xTo;

    skinWidth = skin.getWidth();
    skin.setFrame(1);

    xPos = dest.x + skin.getWidth();
    xTo = dest.getRight() - skin.getWidth();
    yPos = dest.y;

    Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    Rectangle r = new Rectangle(xPos, yPos, xTo - xPos, skin.getHeight());
    // A null result means no overlap with the center band; the center is then skipped, and the
    // edges are still painted.
    r = clip.getIntersectsRectangle(r);
    if (r != null) {
      g.setClip(r.x, r.y, r.width, r.height);
      // The last tile may overrun xTo, and the clip cuts it off. For example, with dest width 50
      // and skin width 8, the center spans 8 to 42. The tile at 40 would reach 48 but stops at 42.
      while (xPos < xTo) {
        skin.setPosition(xPos, yPos);
        skin.paint(g);
        xPos += skinWidth;
      }
    }

    // The clip is restored before the edges so the edges are not cut by the center band clip.
    g.setClip(clip.x, clip.y, clip.width, clip.height);
    skin.setFrame(0);
    skin.setPosition(dest.x, dest.y);
    skin.paint(g);

    skin.setFrame(2);
    skin.setPosition(dest.getRight() - skin.getWidth(), dest.y);
    skin.paint(g);

    g.setClip(clip.x, clip.y, clip.width, clip.height);
  }

  /**
   * Paints a three-part vertical skin (top edge, tiled center, bottom edge).
   *
   * @param g    the graphics target
   * @param skin a 3-frame sprite (top, center, bottom)
   * @param dest the destination rectangle to fill
   */
  public static void paintImageFromSkin3V(Graphics g, Sprite skin, Rectangle dest) {
    // This is the vertical counterpart of paintImageFromSkin3H: frame 0 at the top, frame 1 tiled,
    // frame 2 at the bottom.
    int xPos;
    int yPos;
    int skinHeight;
    int yTo;

    skinHeight = skin.getHeight();
    skin.setFrame(1);

    yPos = dest.y + skin.getHeight();
    yTo = dest.getBottom() - skin.getHeight();
    xPos = dest.x;

    Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    Rectangle r = new Rectangle(xPos, yPos, skin.getWidth(), yTo - yPos);
    r = clip.getIntersectsRectangle(r);
    if (r != null) {
      g.setClip(r.x, r.y, r.width, r.height);
      while (yPos < yTo) {
        skin.setPosition(xPos, yPos);
        skin.paint(g);
        yPos += skinHeight;
      }
    }

    g.setClip(clip.x, clip.y, clip.width, clip.height);
    skin.setFrame(0);
    skin.setPosition(dest.x, dest.y);
    skin.paint(g);

    skin.setFrame(2);
    skin.setPosition(dest.x, dest.getBottom() - skin.getHeight());
    skin.paint(g);

    g.setClip(clip.x, clip.y, clip.width, clip.height);
  }

  /**
   * Fills a horizontal strip with repeated copies of a one-dimensional image skin.
   *
   * @param g    the graphics target
   * @param skin the image to tile horizontally
   * @param dest the destination rectangle to fill
   */
  public static void paintImageFromSkin1H(Graphics g, Image skin, Rectangle dest) {
    int xPos;
    int skinWidth;
    int xTo;

    skinWidth = skin.getWidth();

    Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    Rectangle r = clip.getIntersectsRectangle(dest);
    if (r != null) {
      g.setClip(r.x, r.y, r.width, r.height);
      // Tiles start at dest.x so the pattern stays aligned to dest whatever the clip is. Tiles
      // ending left of r.x are skipped.
      xPos = dest.x;
      xTo = r.getRight();

      while (xPos < xTo) {
        if (xPos + skinWidth >= r.x)
          g.drawImage(skin, xPos, dest.y, Graphics.LEFT | Graphics.TOP);

        xPos += skinWidth;
      }

      g.setClip(clip.x, clip.y, clip.width, clip.height);
    }
  }

  /**
   * Fills a vertical strip with repeated copies of a one-dimensional image skin.
   *
   * @param g    the graphics target
   * @param skin the image to tile vertically
   * @param dest the destination rectangle to fill
   */
  public static void paintImageFromSkin1V(Graphics g, Image skin, Rectangle dest) {
    int xPos;
    int yPos;
    int skinHeight;
    int yTo;

    skinHeight = skin.getHeight();

    Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    Rectangle r = clip.getIntersectsRectangle(dest);
    if (r != null) {
      g.setClip(r.x, r.y, r.width, r.height);
      // Tiles start at dest so the pattern stays aligned to dest whatever the clip is.
      xPos = dest.x;
      yPos = dest.y;
      yTo = r.getBottom();

      while (yPos < yTo) {
        g.drawImage(skin, xPos, yPos, Graphics.LEFT | Graphics.TOP);
        yPos += skinHeight;
      }

      g.setClip(clip.x, clip.y, clip.width, clip.height);
    }
  }

  /**
   * Paints a nine-part skin with tiled edges and center.
   *
   * @param g    the graphics target
   * @param skin a nine-frame sprite (corners, edges, and center)
   * @param dest the destination rectangle to fill
   */
  public static void paintImageFromSkin3HV(Graphics g, Sprite skin, Rectangle dest) {
    // Frames form a 3x3 grid in row order: 0 to 2 is the top row, 3 and 5 are the sides, 4 is the
    // center, and 6 to 8 is the bottom row. Edges are painted first, then corners with the full
    // clip, then the center. Each band is painted only where it meets the clip.
    int xPos;
    int yPos;
    int skinWidth;
    int yTo;
    int skinHeight;
    int xTo;

    skinWidth = skin.getWidth();
    skinHeight = skin.getHeight();

    xPos = dest.x + skinWidth;
    yPos = dest.y + skinHeight;

    xTo = dest.getRight() - skinWidth;
    yTo = dest.getBottom() - skinHeight;

    Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    // This band covers the top and bottom edges, spanning the full height but only the columns
    // between the corners.
    Rectangle r = new Rectangle(xPos, dest.y, dest.width - 2 * skinWidth, dest.height);

    Rectangle intersect = clip.getIntersectsRectangle(r);
    if (intersect != null) {
      g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
      while (xPos < xTo) {
        skin.setFrame(1);
        skin.setPosition(xPos, dest.y);
        skin.paint(g);

        skin.setFrame(7);
        skin.setPosition(xPos, yTo);
        skin.paint(g);

        xPos += skinWidth;
      }
    }

    r.x = dest.x;
    r.y = yPos;
    r.width = dest.width;
    r.height = dest.height - 2 * skinHeight;
    intersect = clip.getIntersectsRectangle(r);
    if (intersect != null) {
      g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
      yPos = dest.y + skinHeight;
      while (yPos < yTo) {

        skin.setFrame(3);
        skin.setPosition(dest.x, yPos);
        skin.paint(g);

        skin.setFrame(5);
        // The right edge tiles sit at xTo and the bottom ones at yTo, so they end flush with
        // dest.
        skin.setPosition(xTo, yPos);
        skin.paint(g);

        yPos += skinHeight;
      }
    }

    g.setClip(clip.x, clip.y, clip.width, clip.height);
    skin.setFrame(0);
    skin.setPosition(dest.x, dest.y);
    skin.paint(g);

    skin.setFrame(2);
    skin.setPosition(dest.getRight() - skinWidth, dest.y);
    skin.paint(g);

    skin.setFrame(6);
    skin.setPosition(dest.x, dest.getBottom() - skinHeight);
    skin.paint(g);

    skin.setFrame(8);
    skin.setPosition(dest.getRight() - skinWidth, dest.getBottom() - skinHeight);
    skin.paint(g);

    r.x = dest.x + skinWidth;
    r.y = dest.y + skinHeight;
    r.width = dest.width - 2 * skinWidth;
    r.height = dest.height - 2 * skinHeight;
    intersect = clip.getIntersectsRectangle(r);
    if (intersect != null) {
      g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
      int ct = 0;
      xPos = dest.x + skinWidth;
      yPos = dest.y + skinHeight;
      while (xPos < xTo) {
        while (yPos < yTo) {
          ct++;
          skin.setFrame(4);
          skin.setPosition(xPos, yPos);
          skin.paint(g);
          yPos += skinHeight;
        }
        xPos += skinWidth;
        // yPos is reset for each column, because the inner loop leaves it at yTo or beyond.
        yPos = dest.y + skinHeight;
      }

      g.setClip(clip.x, clip.y, clip.width, clip.height);
    }
  }

  /**
   * Tiles a bitmap horizontally and vertically to fill a rectangular area.
   *
   * @param g    the graphics target
   * @param skin the image to tile on both axes
   * @param dest the destination rectangle to fill
   */
  public static void paintImageFromSkin1HV(Graphics g, Image skin, Rectangle dest) {
    int xPos;
    int yPos;
    int skinWidth;
    int yTo;
    int skinHeight;
    int xTo;

    skinWidth = skin.getWidth();
    skinHeight = skin.getHeight();

    // The pattern is anchored at the dest origin. Tiles wholly left of or above r are skipped, and
    // the clip trims the rest.
    xPos = dest.x;
    yPos = dest.y;

    Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    Rectangle r = clip.getIntersectsRectangle(dest);
    if (r != null) {

      g.setClip(r.x, r.y, r.width, r.height);

      xPos = dest.x;

      xTo = r.getRight();
      yTo = r.getBottom();

      while (yPos < yTo) {
        while (xPos < xTo) {
          if (xPos + skinWidth >= r.x && yPos + skinHeight >= r.y)
            g.drawImage(skin, xPos, yPos, Graphics.LEFT | Graphics.TOP);
          xPos += skinWidth;
        }
        yPos += skinHeight;
        xPos = dest.x;
      }

      g.setClip(clip.x, clip.y, clip.width, clip.height);

    }
  }

}
