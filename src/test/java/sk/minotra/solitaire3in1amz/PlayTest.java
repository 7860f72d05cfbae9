/*
 * Plays each of the three games through the running app and checks the game object's fields after
 * each touch. Each test starts at the menu with startToMenu and opens a game. It then shapes the
 * board with arrange or setGame and drives it with taps and drags at points from topRow, cell and
 * the button constants. Cards are ids 0 to 51 in four runs of thirteen, ace to king: diamonds,
 * spades, hearts, clubs. Face-down cards are negated and NONE ends a pile. RulesTest reuses size
 * and copy.
 */
package sk.minotra.solitaire3in1amz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.solitaire3in1amz.game.Defs;
import sk.minotra.solitaire3in1amz.screen.ScreenMain;
import sk.minotra.solitaire3in1amz.text.PreparedText;

public class PlayTest extends AppDriver {
  /**
   * Counts cards up to the first NONE, or the whole array when no NONE is present; a pile starting
   * with NONE has size 0.
   */
  static int size(byte[] cards) {
    int n = 0;
    while (n < cards.length && cards[n] != NONE) {
      n++;
    }
    return n;
  }

  /**
   * Clones each inner array, so a snapshot taken before a move keeps its values while the game
   * writes into the board.
   */
  static byte[][] copy(byte[][] arrays) {
    byte[][] copy = new byte[arrays.length][];
    for (int i = 0; i < arrays.length; i++) {
      copy[i] = arrays[i].clone();
    }
    return copy;
  }

  /** How often each card id lies in the piles; face-down cards are stored negated, 0 as -60. */
  private static int[] count(byte[]... piles) {
    // Entries of -99 are left out. -60 is mapped to slot 0, because Math.abs would give 60, past
    // the end of the array.
    int[] count = new int[52];
    for (byte[] pile : piles) {
      for (int i = 0; i < size(pile); i++) {
        if (pile[i] != -99) {
          count[pile[i] == -60 ? 0 : Math.abs(pile[i])]++;
        }
      }
    }
    return count;
  }

  /**
   * Puts the stock pile after the columns without copying them, so count sees every card of a deal
   * at once.
   */
  private static byte[][] with(byte[][] columns, byte[] pile) {
    byte[][] piles = java.util.Arrays.copyOf(columns, columns.length + 1);
    piles[columns.length] = pile;
    return piles;
  }

  @Test
  public void eachGameDealsAFreshBoardUnderItsRulesText() {
    startToMenu();
    int[] texts = { 32, 33, 34 };
    // Types 0 to 2 pick texts 32 to 34, whose start must match the first line shown. Each pass
    // ends back at the menu.
    for (int type = 0; type < 3; type++) {
      choose(type);
      assertEquals(ScreenMain.GAME_MAIN, screen.subScreen);
      assertTrue(screen.bStart);
      String first = ((PreparedText) game("prepText")).getText(0);
      assertTrue(first, Resources.resTexts[0].getHashedString(texts[type]).startsWith(first));

      byte[][] columns = columns();
      // FreeCell deals 4 columns of 7 and 4 of 6, 52 cards in all. The other games put i + 1 cards
      // in column i, 28 in all, and keep the other 24 in the stock.
      assertEquals(type == Defs.GT_FREECELL ? 8 : 7, columns.length);
      for (int i = 0; i < columns.length; i++) {
        int cards = type == Defs.GT_FREECELL ? (i < 4 ? 7 : 6) : i + 1;
        assertEquals(cards, size(columns[i]));
        assertTrue(columns[i][cards - 1] >= 0);
        assertTrue(type == Defs.GT_FREECELL || cards == 1 || columns[i][cards - 2] < 0);
      }
      int[] count;
      if (type == Defs.GT_SOLITAIRE) {
        count = count(with(columns, (byte[]) game("gStackSolitaire")));
      } else if (type == Defs.GT_FREECELL) {
        count = count(columns);
        assertArrayEquals(cards(NONE, NONE, NONE, NONE), (byte[]) game("gFreecells"));
      } else {
        count = count(with(columns, (byte[]) game("gStackSpider")));
      }
      for (int card = 0; card < 52; card++) {
        // Spider deals only ids 13 to 25, four times each; the other games deal every id once.
        int expected = type != Defs.GT_SPIDER ? 1 : card >= 13 && card < 26 ? 4 : 0;
        assertEquals("card " + card, expected, count[card]);
      }

      sounds().clearPlayed();
      // The left button closes the rules panel and starts one of the two game music tracks.
      tapAndDraw(LEFT_X, BUTTON_Y);
      assertFalse(screen.bStart);
      assertTrue(played(Sounds.MUSIC_FILES[Sounds.MUSIC_GAME]) || played(Sounds.MUSIC_FILES[Sounds.MUSIC_GAME + 1]));
      quitToMenu();
    }
  }

  @Test
  public void klondikeMovesStockUndoAndTimer() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    // a face-down clubs 5 under the hearts ace, a spades 7 beside
    arrange(cards(-43, 26), cards(19));
    // In Klondike topRow(2) is the first foundation. The hearts ace goes there, the clubs 5 under
    // it turns face-up and the score reads 15.
    dragCard(0, 1, topRow(2));
    assertEquals(26, ((byte[][]) game("gEndStacks"))[0][0]);
    assertArrayEquals(cards(43, NONE), java.util.Arrays.copyOf(columns()[0], 2));
    assertEquals(15, score());

    // A clubs 5 on a spades 7 is refused, so both columns stay as they were.
    dragCard(0, 0, cell(1, 0));
    assertEquals(43, columns()[0][0]);
    assertArrayEquals(cards(19, NONE), java.util.Arrays.copyOf(columns()[1], 2));

    tap(topRow(0).getCenterX(), topRow(0).y + 10);
    assertEquals(1, (byte) (Byte) game("solitaireStackPointer"));

    // With the score at 200, the left button takes back the foundation move: the ace returns, the
    // clubs 5 is face-down again and 50 points are lost.
    setGame("score", 200);
    tap(LEFT_X, BUTTON_Y);
    assertArrayEquals(cards(-43, 26), java.util.Arrays.copyOf(columns()[0], 2));
    assertEquals(NONE, ((byte[][]) game("gEndStacks"))[0][0]);
    assertEquals(150, score());

    // undoing a move to a foundation leaves the face-up card under it face-up
    arrange(cards(-43, 15, 26));
    dragCard(0, 2, topRow(2));
    tap(LEFT_X, BUTTON_Y);
    assertArrayEquals(cards(-43, 15, 26), java.util.Arrays.copyOf(columns()[0], 3));

    // playedSec must grow past the value read here while waitFor polls it.
    long played = (Long) game("playedSec");
    pause(300);
    waitFor("timer", () -> (Long) get(game(), "playedSec") > played);
  }

  @Test
  public void freecellMovesFreeCellAndUndo() {
    startToMenu();
    play(Defs.GT_FREECELL);
    // diamonds ace, spades 8, hearts 7, clubs 7
    arrange(cards(0), cards(20), cards(32), cards(45));
    // In FreeCell topRow(0) to topRow(3) are the free cells and topRow(4) is the first foundation;
    // an ace there scores 10.
    dragCard(0, 0, topRow(4));
    assertEquals(0, ((byte[][]) game("gEndStacks"))[0][0]);
    assertEquals(10, score());

    // A hearts 7 on a spades 8 is taken. The clubs 7 on that hearts 7, a card of the same rank, is
    // refused next.
    dragCard(2, 0, cell(1, 0));
    assertArrayEquals(cards(20, 32, NONE), java.util.Arrays.copyOf(columns()[1], 3));
    dragCard(3, 0, cell(1, 0));
    assertEquals(45, columns()[3][0]);
    assertEquals(2, size(columns()[1]));

    dragCard(3, 0, topRow(0));
    assertEquals(45, ((byte[]) game("gFreecells"))[0]);
    assertEquals(NONE, columns()[3][0]);

    setGame("score", 200);
    tap(LEFT_X, BUTTON_Y);
    assertEquals(45, columns()[3][0]);
    assertEquals(NONE, ((byte[]) game("gFreecells"))[0]);
    assertEquals(150, score());
  }

  @Test
  public void spiderMovesDealsAndUndo() {
    startToMenu();
    play(Defs.GT_SPIDER);
    // a face-down 8 under a 5, a 6, a 9 and one card in each other column
    arrange(cards(-20, 17), cards(18), cards(21), cards(13), cards(14), cards(15), cards(16));
    // The 5 lands on the 6, the face-down 8 beneath turns face-up and the score reads 499; the 9
    // on the 5 is refused next.
    dragCard(0, 1, cell(1, 0));
    assertArrayEquals(cards(18, 17, NONE), java.util.Arrays.copyOf(columns()[1], 3));
    assertEquals(20, columns()[0][0]);
    assertEquals(499, score());

    dragCard(2, 0, cell(1, 0));
    assertEquals(21, columns()[2][0]);
    assertEquals(2, size(columns()[1]));

    // A stock tap deals one card onto each of the seven columns. Undo then restores this snapshot
    // and spiderStackStep.
    byte[][] before = copy(columns());
    tap(topRow(0).getCenterX(), topRow(0).y + 10);
    assertEquals(1, game("spiderStackStep"));
    for (int i = 0; i < 7; i++) {
      assertEquals(size(before[i]) + 1, size(columns()[i]));
    }

    setGame("score", 200);
    tap(LEFT_X, BUTTON_Y);
    assertArrayEquals(before, columns());
    assertEquals(0, game("spiderStackStep"));
    assertEquals(150, score());
  }

  @Test
  public void aWonBoardShowsGameOverAndYesDealsAgain() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    arrange(cards(38));
    // Writes ace to queen (26 to 37) into the hearts foundation while holding the canvas lock, so
    // the king dropped next completes it.
    synchronized (canvas) {
      byte[] hearts = ((byte[][]) get(game(), "gEndStacks"))[0];
      for (int rank = 0; rank < 12; rank++) {
        hearts[rank] = (byte) (26 + rank);
      }
    }
    sounds().clearPlayed();
    dragCard(0, 0, topRow(2));
    assertEquals(ScreenMain.GAME_OVER, screen.subScreen);
    assertEquals(0, sounds().getPathPlaybacks(new java.io.File(activity.getCacheDir(), "sounds_gameover.wav").getPath()).get(0).loop);
    // Waits for the game-over panel to reach step 4 before the left button deals again.
    waitFor("panel", () -> (Integer) get(game(), "iGameOverStep") == 4);

    tap(LEFT_X, BUTTON_Y);
    assertEquals(ScreenMain.GAME_MAIN, screen.subScreen);
    assertEquals(7, size(columns()[6]));
  }

  @Test
  public void pauseOffersInstructionsRestartAndQuitToMenu() {
    startToMenu();
    play(Defs.GT_SOLITAIRE);
    pauseGame();
    tapPauseItem(0);
    waitFor("instructions", () -> screen.subScreen == ScreenMain.GAME_TUTORIAL);
    tap(RIGHT_X, BUTTON_Y);
    waitFor("pause", () -> screen.subScreen == ScreenMain.GAME_PAUSE && !screen.bAnimationIn);

    // Score and board are changed first, so the restart from pause item 1 (text 35) can be seen
    // resetting both.
    setGame("score", 123);
    arrange(cards(38));
    tapPauseItem(1);
    waitFor("question", () -> screen.subScreen == ScreenMain.GAME_CONFIRM_MESSAGE);
    assertEquals(Resources.resTexts[0].getHashedString(35), screen.sTextTitle);
    tap(LEFT_X, BUTTON_Y);
    assertEquals(ScreenMain.GAME_MAIN, screen.subScreen);
    assertEquals(0, score());
    assertEquals(7, size(columns()[6]));

    tap(LEFT_X, BUTTON_Y);
    quitToMenu();
  }

  @Test
  public void aSavedGameContinuesAfterAStartOrDealsAnew() {
    startToMenu();
    play(Defs.GT_FREECELL);
    // The top card of the first 7-card column goes to the first free cell. The app is then stopped
    // with the game paused.
    byte card = columns()[0][6];
    dragCard(0, 6, topRow(0));
    byte[][] saved = copy(columns());
    pauseGame();
    stopApp();

    startToMenu();
    choose(Defs.GT_FREECELL);
    // A saved game makes the menu ask first (text 19). Continuing restores the columns, the free
    // cell and all 8 top-row slots.
    assertEquals(ScreenMain.GAME_CONFIRM_MESSAGE, screen.subScreen);
    assertEquals(Resources.resTexts[0].getHashedString(19), screen.sTextTitle);
    tapAndDraw(LEFT_X, BUTTON_Y);
    assertEquals(ScreenMain.GAME_MAIN, screen.subScreen);
    assertArrayEquals(saved, columns());
    assertEquals(card, ((byte[]) game("gFreecells"))[0]);
    assertEquals(8, ((Object[]) game("rectFirstRow")).length);

    quitToMenu();
    // The save outlasts the continue, so the question comes again; the right button deals anew
    // with empty free cells.
    choose(Defs.GT_FREECELL);
    assertEquals(ScreenMain.GAME_CONFIRM_MESSAGE, screen.subScreen);
    tap(RIGHT_X, BUTTON_Y);
    assertTrue(screen.bStart);
    assertArrayEquals(cards(NONE, NONE, NONE, NONE), (byte[]) game("gFreecells"));
  }

  @Test
  public void goingToTheBackgroundPausesSavesAndStopsMusic() {
    startToMenu();
    play(Defs.GT_SPIDER);
    assertTrue(musicPlaying());
    controller.pause();
    assertEquals(ScreenMain.GAME_PAUSE, screen.subScreen);
    assertFalse(musicPlaying());
    // Clearing gameType means loadGame must read it back from the save that the pause wrote.
    Profile.gameType = -1;
    Profile.loadGame();
    assertEquals(Defs.GT_SPIDER, Profile.gameType);
    assertArrayEquals(columns(), Profile.gColumns);

    sounds().clearPlayed();
    controller.resume();
    assertTrue(played(Sounds.MUSIC_FILES[Sounds.MUSIC_MENU]));
  }
}
