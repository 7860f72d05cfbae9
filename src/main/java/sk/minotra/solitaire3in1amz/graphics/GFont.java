package sk.minotra.solitaire3in1amz.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.solitaire3in1amz.util.Rectangle;

/**
 * Bitmap font renderer that draws glyphs from a single sprite sheet image.
 */
public class GFont {
  private Image font = null;
  private short[] charLenght = null;
  private short[] charXPos = null;
  private short[] charYPos = null;

  private char[] chrs = null;

  private int height = 0;
  private int baseLineHeight = 0;

  private int spaceWidth = 0;
  private int charSpaceWidth = 0;

  /**
   * Creates a bitmap font from a packed character sprite sheet.
   *
   * @param fontImg       the source image containing all glyph rows
   * @param chars         characters to render, newline separated into rows
   * @param lenghts       pixel width for each character
   * @param charSpaceWidth extra pixel spacing inserted between characters
   * @param spaceWidth    pixel width used when drawing a space character
   */
  public GFont(Image fontImg, char[] chars, short[] lenghts, int charSpaceWidth, int spaceWidth) {
    // The chars array holds glyph rows separated by '\n'. The lenghts array is indexed by glyph
    // position with newlines skipped, so it needs one entry per non-newline char. For example,
    // "AB\nC" yields A at (0,0), B at (width of A,0) and C at (0,height).
    font = fontImg;
    charLenght = lenghts;
    this.spaceWidth = spaceWidth;
    this.charSpaceWidth = charSpaceWidth;

    int lines = 1;
    int i;
    for (i = 0; i < chars.length; i++) {
      if (chars[i] == '\n')
        lines++;
    }

    // Integer division: a 31 px image with 3 rows gives rows 10 px high.
    height = fontImg.getHeight() / lines;
    // The baseline starts as the full glyph height.
    setBaseLineHeight(height);

    chrs = new char[chars.length - (lines - 1)];
    charXPos = new short[chrs.length];
    charYPos = new short[chrs.length];
    int k = 0;
    int xPos = 0;
    int yPos = 0;
    for (i = 0; i < chars.length; i++) {
      if (chars[i] != '\n') {
        chrs[k] = chars[i];
        charXPos[k] = (short) xPos;
        charYPos[k] = (short) yPos;
        // The index is k, not i, because newlines have no width entry.
        xPos += lenghts[k];
        k++;
      } else {
        xPos = 0;
        yPos += height;
      }
    }
  }
  
  public int getSpaceWidth() {
	  return spaceWidth;
  }

  /**
   * Draws a single character at the given screen position.
   *
   * @param g   the graphics context to paint into
   * @param px  x screen position of the glyph's left edge
   * @param py  y screen position of the glyph's top edge
   * @param ch  the character to draw
   */
  public void drawChar(Graphics g, int px, int py, char ch) {
    // ch must be one of the font's characters, because an unknown char gives index -1. The clip is
    // left set to the glyph cell, so the caller must restore its own clip.
    int index = getIndex(ch);
    g.setClip(px, py, charLenght[index], height);
    g.drawImage(font, px - charXPos[index], py - charYPos[index], Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Draws a string with the specified anchor alignment.
   *
   * @param g    the graphics context to paint into
   * @param str  characters to render
   * @param px   x screen position used as the anchor origin
   * @param py   y screen position used as the anchor origin
   * @param anchr alignment flags using the {@code Graphics} anchor constants
   */
  public void drawString(Graphics g, char[] str, int px, int py, int anchr) {
    int length = str.length;

    // The caller's clip is saved here. Each glyph is clipped against it, and it is restored at the
    // end.
    Rectangle view = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

    if ((anchr & Graphics.VCENTER) == Graphics.VCENTER)
      py -= height/2;
    else if ((anchr & Graphics.BOTTOM) == Graphics.BOTTOM)
      py -= height;

    // the BASELINE flag is used here to request horizontal centering
    if ((anchr & Graphics.LEFT) == Graphics.LEFT || (anchr & Graphics.BASELINE) == Graphics.BASELINE) {

      if ((anchr & Graphics.BASELINE) == Graphics.BASELINE)
        px -= stringWidth(str) / 2;

      for (int i = 0; i < length; i++) {
        int index = getIndex(str[i]);
        // Chars the font lacks, including space, advance by spaceWidth and draw nothing.
        if (index == -1)
          px += spaceWidth;
        else {
          drawChar(g, view, px, py, index);
          px += charLenght[index] + charSpaceWidth;
        }
      }
    } else if ((anchr & Graphics.RIGHT) == Graphics.RIGHT) {
      // Here px is the right edge, and glyphs are placed right to left. If none of LEFT, RIGHT or
      // BASELINE is set, nothing is drawn.
      for (int i = length - 1; i >= 0; i--) {
        int index = getIndex(str[i]);
        if (index == -1)
          px -= spaceWidth;
        else {
          px -= charLenght[index];
          drawChar(g, view, px, py, index);
          px -= charSpaceWidth;
        }
      }
    }

    g.setClip(view.x, view.y, view.width, view.height);
  }

  private void drawChar(Graphics g, Rectangle view, int px, int py, int index) {
    // Glyphs wholly outside the view are skipped. The rest get a clip equal to the glyph cell
    // intersected with the view. For example, with view.x=10, px=6 and width 8, the clip becomes
    // x=10, width 4.
    if ((charLenght[index] + px > view.x) && (px < view.x + view.width) && (height + py > view.y) && (py < view.y + view.height)) {
      Rectangle charView = new Rectangle(px, py, charLenght[index], height);
      if (px < view.x) {
        charView.x = view.x;
        charView.width = charLenght[index] - (view.x - px);
      }

      if (py < view.y) {
        charView.y = view.y;
        charView.height = height - (view.y - py);
      }

      if (charView.x + charView.width > view.x + view.width)
        charView.width -= charView.x + charView.width - (view.x + view.width);

      if (charView.y + charView.height > view.y + view.height)
        charView.height -= charView.y + charView.height - (view.y + view.height);

      g.setClip(charView.x, charView.y, charView.width, charView.height);
      g.drawImage(font, px - charXPos[index], py - charYPos[index], Graphics.LEFT | Graphics.TOP);
    }
  }

  /**
   * This is a linear search, so for duplicate chars the first one wins. The result is -1 when the
   * char is absent.
   */
  private int getIndex(char ch) {
    int i;

    for (i = 0; i < chrs.length; i++) {
      if (chrs[i] == ch)
        return i;
    }

    return -1;
  }

  /**
   * Calculates the rendered width of a character range.
   *
   * @param str    character array containing the range
   * @param offset index of the first character to measure
   * @param length number of characters to include
   * @return total pixel width of the range including inter-character spacing
   */
  public int charsWidth(char[] str, int offset, int length) {
    // charSpaceWidth is added after every glyph, including the last. For example, widths 5 and 6
    // with spacing 1 give 13, which is 1 more than the painted extent.
    int width = 0;
    for (int i = offset + length - 1; i >= offset; i--) {
      int index = getIndex(str[i]);
      if (index == -1)
        width += spaceWidth;
      else
        width += charLenght[index] + charSpaceWidth;
    }
    return width;
  }

  /**
   * Calculates the rendered width of an entire string.
   *
   * @param str the characters to measure
   * @return total pixel width including inter-character spacing
   */
  public int stringWidth(char[] str) {
    // This uses the same sum as charsWidth over the whole array, trailing spacing included.
    int width = 0;
    for (int i = str.length - 1; i >= 0; i--) {
      int index = getIndex(str[i]);
      if (index == -1)
        width += spaceWidth;
      else
        width += charLenght[index] + charSpaceWidth;
    }
    return width;
  }

  /**
   * Returns the character height used by this font.
   *
   * @return height in pixels
   */
  public int getHeight() {
    return height;
  }

  /**
   * Gets the baseline offset used for vertical alignment.
   *
   * @return baseline height in pixels
   */
  public int getBaseLineHeight() {
    return baseLineHeight;
  }

  /**
   * Sets the baseline offset used for vertical alignment.
   *
   * @param height baseline height in pixels
   */
  public void setBaseLineHeight(int height) {
    baseLineHeight = height;
  }

}
