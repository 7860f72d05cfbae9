package sk.minotra.solitaire3in1amz.text;

import java.util.Vector;

import sk.minotra.solitaire3in1amz.graphics.GFont;

/**
 * A text broken into lines for a bitmap font: at each '\n' and, by word, wherever a line would
 * grow wider than the given width.
 */
public class PreparedText {
  private final GFont font;
  private final Vector<String> lines = new Vector<String>();

  public PreparedText(GFont font) {
    this.font = font;
  }

  public void prepareText(String text, int maxWidth) {
    lines.clear();
    for (String paragraph : text.split("\n", -1)) {
      String line = "";
      for (String word : paragraph.split(" ")) {
        String longer = line.isEmpty() ? word : line + " " + word;
        if (!line.isEmpty() && font.stringWidth(longer.toCharArray()) > maxWidth) {
          lines.add(line);
          line = word;
        } else {
          line = longer;
        }
      }
      lines.add(line);
    }
  }

  public int getTextHeight() {
    return lines.size() * font.getHeight();
  }

  /** The line's text, empty past the last line. */
  public String getText(int line) {
    return line < lines.size() ? lines.get(line) : "";
  }
}
