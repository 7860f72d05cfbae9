/*
 * Checks which moves each game accepts, and also the text wrapping and font anchoring used to
 * draw. Each game test shapes the board with arrange or setGame, tries a move with dragCard or
 * drag, and reads where the cards ended up. A refused move leaves the source pile as it was.
 */
package sk.minotra.solitaire3in1amz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.solitaire3in1amz.PlayTest.copy;
import static sk.minotra.solitaire3in1amz.PlayTest.size;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import sk.minotra.solitaire3in1amz.game.Defs;
import sk.minotra.solitaire3in1amz.graphics.GFont;
import sk.minotra.solitaire3in1amz.screen.ScreenMain;
import sk.minotra.solitaire3in1amz.text.PreparedText;
import sk.minotra.solitaire3in1amz.util.Rectangle;

public class RulesTest extends AppDriver {
  private byte[] foundation(int index) {
    return ((byte[][]) game("gEndStacks"))[index];
  }

  @Test
  public void foundationsTakeAnAceThenTheNextRankOfItsSuit() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    // hearts 2, spades ace
    arrange(cards(27), cards(13), cards(0));
    // The hearts 2 is refused on the empty foundation. The spades ace is taken, and the hearts 2
    // is refused on it too.
    dragCard(0, 0, topRow(2));
    assertEquals(NONE, foundation(0)[0]);
    assertEquals(27, columns()[0][0]);
    dragCard(1, 0, topRow(2));
    assertEquals(13, foundation(0)[0]);
    dragCard(0, 0, topRow(2));
    assertEquals(NONE, foundation(0)[1]);
    assertEquals(27, columns()[0][0]);

    // a full diamonds foundation ends at its king and does not take the spades ace
    synchronized (canvas) {
      // Foundation 1 gets diamonds ace to king, ids 0 to 12, so the spades ace dropped on it stays
      // in its column.
      for (int rank = 0; rank < 13; rank++) {
        foundation(1)[rank] = (byte) rank;
      }
    }
    arrange(cards(13));
    dragCard(0, 0, topRow(3));
    assertEquals(13, columns()[0][0]);
  }

  @Test
  public void columnsTakeAlternatingColoursAndOnlyAKingWhenEmpty() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    // clubs 8, spades 7, diamonds 7, spades queen, diamonds king, an empty column
    arrange(cards(46), cards(19), cards(6), cards(24), cards(12), cards(), cards(0));
    // A spades 7 on a clubs 8, both black, is refused; the diamonds 7 is taken.
    dragCard(1, 0, cell(0, 0));
    assertEquals(19, columns()[1][0]);
    assertEquals(1, size(columns()[0]));
    dragCard(2, 0, cell(0, 0));
    assertArrayEquals(cards(46, 6), java.util.Arrays.copyOf(columns()[0], 2));

    // The spades queen cannot fill the empty column 5, but the diamonds king can.
    dragCard(3, 0, cell(5, 0));
    assertEquals(24, columns()[3][0]);
    assertEquals(NONE, columns()[5][0]);
    dragCard(4, 0, cell(5, 0));
    assertEquals(12, columns()[5][0]);
  }

  @Test
  public void klondikeStockWrapsAroundForHundredPoints() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    setGame("score", 300);
    Rectangle stock = topRow(0);
    // The 24-card stock lets 24 taps walk the pointer to 24 at no cost. The 25th tap wraps it to 0
    // and takes 100 of the 300 points.
    for (int i = 0; i < 24; i++) {
      tap(stock.getCenterX(), stock.y + 10);
    }
    assertEquals(24, (byte) (Byte) game("solitaireStackPointer"));
    assertEquals(300, score());
    tap(stock.getCenterX(), stock.y + 10);
    assertEquals(0, (byte) (Byte) game("solitaireStackPointer"));
    assertEquals(200, score());
  }

  @Test
  public void theWasteShowsTheLastCardLeftAndKeepsItWhenNothingIsCarried() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    // The aces sit in slots 1 to 3 with filler 50 behind; slot 0 holds -99.
    byte[] stock = new byte[25];
    java.util.Arrays.fill(stock, (byte) 50);
    stock[0] = -99;
    stock[1] = 0;
    stock[2] = 13;
    stock[3] = 26;
    setGame("gStackSolitaire", stock);
    Rectangle pile = topRow(0);
    tap(pile.getCenterX(), pile.y + 10);
    tap(pile.getCenterX(), pile.y + 10);
    drag(topRow(1), topRow(2));
    // the next deal skips the emptied cell; playing it leaves the diamonds ace on the waste
    tap(pile.getCenterX(), pile.y + 10);
    drag(topRow(1), topRow(3));
    // Once the spades ace (slot 2) and the hearts ace (slot 3) are both played, the pointer falls
    // back to 1, the diamonds ace.
    assertEquals(1, (byte) (Byte) game("solitaireStackPointer"));

    // a press that picks up nothing, dragged off the table, leaves the waste as it is
    arrange();
    drag(240, 600, 2, 600);
    assertEquals(0, ((byte[]) game("gStackSolitaire"))[1]);
  }

  @Test
  public void freecellCarriesOneCardMoreThanItHasEmptyCells() {
    startToMenu();
    play(Defs.GT_FREECELL);
    // spades king, hearts queen, spades jack; a clubs king
    arrange(cards(25, 37, 23), cards(51), cards(1));
    // With no free cell empty, the grab 4 pixels into the queen's row lifts the queen and the jack
    // on it. Two cards exceed the limit of one, so nothing moves.
    setGame("gFreecells", cards(2, 3, 4, 5));
    Rectangle queen = cell(0, 1);
    drag(queen.getCenterX(), queen.y + 4, cell(1, 0).getCenterX(), cell(1, 0).y + 10);
    assertEquals(3, size(columns()[0]));
    assertEquals(1, size(columns()[1]));

    // One empty free cell raises the limit to two, and the run lands on the clubs king.
    setGame("gFreecells", cards(2, 3, 4, NONE));
    drag(queen.getCenterX(), queen.y + 4, cell(1, 0).getCenterX(), cell(1, 0).y + 10);
    assertEquals(1, size(columns()[0]));
    assertArrayEquals(cards(51, 37, 23), java.util.Arrays.copyOf(columns()[1], 3));

    // a free cell takes one card only; a carried run goes back
    dragCard(1, 1, topRow(3));
    assertArrayEquals(cards(51, 37, 23), java.util.Arrays.copyOf(columns()[1], 3));
    assertEquals(NONE, ((byte[]) game("gFreecells"))[3]);
  }

  @Test
  public void spiderTakesAnyCardOnAnEmptyColumnAndRemovesAFullRun() {
    startToMenu();
    play(Defs.GT_SPIDER);
    byte[] run = new byte[13];
    run[0] = -20;
    // run[i] = 26 - i puts the spades king (25) at index 1, down to the 2 (14) at index 12.
    for (int i = 1; i < 13; i++) {
      run[i] = (byte) (26 - i);
    }
    // a face-down 8 under king to 2, an ace, a 5, an empty column
    arrange(run, cards(13), cards(17), cards());
    dragCard(2, 0, cell(3, 0));
    assertEquals(17, columns()[3][0]);
    assertEquals(499, score());

    // The ace completes king to ace, so the run leaves the table and only the turned-up 8 remains;
    // the score goes from 499 to 598.
    dragCard(1, 0, cell(0, 0));
    assertEquals(20, columns()[0][0]);
    assertEquals(1, size(columns()[0]));
    assertEquals(598, score());

    // a king face-up at row 13 has no room for a run above it, yet takes a queen
    byte[] tall = new byte[14];
    java.util.Arrays.fill(tall, (byte) -14);
    tall[13] = 25;
    arrange(tall, cards(24));
    // Dropped on row 1 of column 0, the queen still joins the king, at index 14.
    dragCard(1, 0, cell(0, 1));
    assertEquals(24, columns()[0][14]);
  }

  @Test
  public void spiderDealsSevenSevenSevenThreeAndNeverOnAnEmptyColumn() {
    startToMenu();
    play(Defs.GT_SPIDER);
    Rectangle stock = topRow(0);
    byte[] last = columns()[6].clone();
    // Column 6 is left empty, and with an empty column the tap deals nothing.
    arrange(cards(13), cards(13), cards(13), cards(13), cards(13), cards(13));
    tap(stock.getCenterX(), stock.y + 10);
    assertEquals(0, game("spiderStackStep"));
    synchronized (canvas) {
      // Writing through columns() puts column 6's dealt cards back, so every column holds a card
      // again.
      columns()[6] = last;
    }
    int[] dealt = { 7, 7, 7, 3 };
    for (int step = 0; step < 4; step++) {
      byte[][] before = copy(columns());
      tap(stock.getCenterX(), stock.y + 10);
      int grown = 0;
      for (int i = 0; i < 7; i++) {
        grown += size(columns()[i]) - size(before[i]);
      }
      assertEquals(dealt[step], grown);
    }
    assertEquals(4, game("spiderStackStep"));
  }

  @Test
  public void noSavedGameDealsAnewEvenWithAStaleType() {
    Profile.gameType = Defs.GT_FREECELL;
    startToMenu();
    choose(Defs.GT_FREECELL);
    assertEquals(ScreenMain.GAME_MAIN, screen.subScreen);
    assertTrue(screen.bStart);
  }

  @Test
  public void preparedTextBreaksAtNewlinesAndWrapsByWidth() {
    start();
    GFont font = screen.fontMain;
    PreparedText text = new PreparedText(font);
    // Two newlines give three lines: AB, an empty line and CD. An index past the end gives an
    // empty string.
    text.prepareText("AB\n\nCD", 1000);
    assertEquals(3 * font.getHeight(), text.getTextHeight());
    assertEquals("", text.getText(1));
    assertEquals("CD", text.getText(2));
    assertEquals("", text.getText(3));

    String words = "ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN";
    // Every line fits in 200 pixels, and rejoining the lines with single spaces rebuilds the
    // input, so no word is lost.
    text.prepareText(words, 200);
    int lines = text.getTextHeight() / font.getHeight();
    assertTrue(lines > 1);
    StringBuilder joined = new StringBuilder();
    for (int i = 0; i < lines; i++) {
      assertTrue(font.stringWidth(text.getText(i).toCharArray()) <= 200);
      joined.append(i > 0 ? " " : "").append(text.getText(i));
    }
    assertEquals(words, joined.toString());
    assertFalse(text.getText(0).isEmpty());
  }

  @Test
  public void fontAnchorsTextByItsTopCentreOrBottom() {
    start();
    GFont font = screen.fontMain;
    Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    Graphics g = new Graphics(new Canvas(bitmap), 300, 200);
    int[] anchors = { Graphics.TOP, Graphics.VCENTER, Graphics.BOTTOM };
    for (int i = 0; i < anchors.length; i++) {
      // Draws three glyphs at y = 100, one in each 100-pixel strip. With a font height of 20,
      // their first inked rows would be t, t - 10 and t - 20.
      font.drawString(g, "A".toCharArray(), i * 100, 100, anchors[i] | Graphics.LEFT);
    }
    int top = firstInkedRow(bitmap, 0);
    assertEquals(top - font.getHeight() / 2, firstInkedRow(bitmap, 100));
    assertEquals(top - font.getHeight(), firstInkedRow(bitmap, 200));
  }

  /**
   * Returns the first row, from the top, that has a non-transparent pixel within the strip
   * starting at left, or -1 if there is none.
   */
  private static int firstInkedRow(Bitmap bitmap, int left) {
    for (int y = 0; y < bitmap.getHeight(); y++) {
      for (int x = left; x < left + 100; x++) {
        if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
          return y;
        }
      }
    }
    return -1;
  }
}
