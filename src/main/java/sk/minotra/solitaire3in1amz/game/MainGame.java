/*
 * Runs the card table for three patience games chosen by gameType: solitaire, FreeCell and spider.
 * Cards are bytes in arrays. BYTE_NULL marks an empty cell and a negative value a face-down card.
 * The cursor handPositionCurrent is a slot (0..7 columns, 8..15 top row) plus a row. Key and
 * pointer handlers reach doActionFire, which either lifts cards into selectedCards and notes their
 * origin in handPositionOld, or checks a drop, scores it and records it for undo. update drives
 * the timer, scrolling and the game-over reveal; paint draws each sub-screen; Profile holds saved
 * games; initGameVarsOnlyFirst must run before initGame or loadGame.
 */
package sk.minotra.solitaire3in1amz.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.solitaire3in1amz.MainCanvas;
import sk.minotra.solitaire3in1amz.Profile;
import sk.minotra.solitaire3in1amz.Resources;
import sk.minotra.solitaire3in1amz.Sounds;
import sk.minotra.solitaire3in1amz.screen.ScreenMain;
import sk.minotra.solitaire3in1amz.text.PreparedText;
import sk.minotra.solitaire3in1amz.util.Keys;
import sk.minotra.solitaire3in1amz.util.RandomNum;
import sk.minotra.solitaire3in1amz.util.Rectangle;

public class MainGame {

	/**
	 * Marks an empty cell in every board array, in selectedCards and in history; it is negative,
	 * so a test such as >= 0 for a face-up card also rejects it.
	 */
	private static final byte			BYTE_NULL					= -100;
	/**
	 * Sentinel kept in cell 0 of the solitaire stock array; while the stock pointer rests on it
	 * the waste shows no card, and the pointer never steps back below it.
	 */
	private static final byte			BYTE_STACKEND				= -99;

	/**
	 * Row capacity of each column array; rows index both gColumns[column] and the rectSecondRow
	 * grid.
	 */
	public static final byte			MAX_COLUMN_SIZE				= 25;

	/**
	 * Capacity of a foundation and of the selectedCards buffer, so at most 13 cards can be held at
	 * once.
	 */
	public static final byte			MAX_ENDSTACK_SIZE			= 13;

	/**
	 * History record types, chosen by where a move ended: a column, a foundation, a free cell, or
	 * a deal from the spider stock.
	 */
	private static final byte			HIST_TYPE_COLUMN			= 0;
	private static final byte			HIST_TYPE_ENDSTACK			= 1;
	private static final byte			HIST_TYPE_FREECELL			= 2;
	private static final byte			HIST_TYPE_STACKSPIDER		= 3;

	/**
	 * Number of moves kept for undo. Each record has six bytes: source slot, source row or stock
	 * pointer, destination slot, destination row, type, and 1 when the move turned a card at the
	 * source face up.
	 */
	public static final byte			HIST_SIZE_TOTAL				= 3;

	private ScreenMain	gameScreen;

	// 0 = solitaire, 1 = freecell, 2 = spider
	public byte gameType;

	// K A R T Y
	private byte[] deck;
	/**
	 * Index of the next card getNextCardFromDeck hands out; each shuffle resets it to 0.
	 */
	private byte deckCardPointer;

	/**
	 * Tableau as [column][row]. Row 0 is the card furthest back, filled rows run contiguously from
	 * 0 and end at the first BYTE_NULL, and a face-down card is stored negated, except one card
	 * that uses its own backside constant (see turnCard).
	 */
	private byte[][] gColumns;
	/**
	 * Foundations as [pile][height], filled from index 0; a top-row slot reaches its pile through
	 * slot minus endStackPositionPosuv.
	 */
	private byte[][] gEndStacks;

	/**
	 * Solitaire stock and waste share this array. Cell 0 holds BYTE_STACKEND, cells 1..24 the
	 * dealt cards, and solitaireStackPointer marks the card now shown on the waste. Taken cards
	 * leave BYTE_NULL holes.
	 */
	private byte[] gStackSolitaire;
	/**
	 * True when no card lies after the stock pointer; paintCards then draws the empty-stock image
	 * instead of a card back.
	 */
	private boolean bLastCardInStackSolitaire = false;
	private byte solitaireStackPointer;

	/**
	 * FreeCell's four cells, BYTE_NULL when free; slots 8..11 map to indices 0..3.
	 */
	private byte[] gFreecells;

	/**
	 * Spider stock of 24 cards, dealt one card per column at a time; spiderStackStep counts the
	 * deals done, from 0 to 4.
	 */
	private byte[] gStackSpider;
	private int spiderStackStep;

	// Defs.TYPE_* kind of each hand position
	private byte[] gPos;

	// H I S T O R Y CARD MOVE
	private byte[][] history;

	/**
	 * When true, the confirm handlers treat accept as continuing the saved game and decline as
	 * starting a fresh one.
	 */
	public boolean				bContinueSavedGame					= false;

	// G A M E O V E R 
	private int iGameOverStep = 0;
	/**
	 * Milliseconds gathered toward the next game-over reveal step; iGameOverStepTick sets the step
	 * length at 400 ms.
	 */
	private int iGameOverStepTime = 0;
	private int iGameOverStepTick = 400;
	
	/**
	 * Game-over panel geometry, derived from the tutorial panel in initGameVarsOnlyFirst.
	 */
	int iCenterGameOverY;
	int iGameOverW;
	int iGameOverH;
	
	// T U T O R I A L
	int iTutorialW;
	int iTutorialH;

	int iTutorialCenterY;

	/**
	 * Number of wrapped instruction lines: the prepared text height divided by the font height.
	 */
	int iTextLines = 0;

	/**
	 * Per-update scroll step for the instructions text. update() adds it to iTutorialShiftY and
	 * decays it toward 0; a positive step scrolls down the text, a negative one up.
	 */
	public int					iTextShiftY									= 0;

	/**
	 * Current scroll offset of the instructions text; update() keeps it between 0 and
	 * iTutorialMaxShiftY.
	 */
	int iTutorialShiftY								= 0;
	int iTutorialMaxShiftY								= 0;

	/**
	 * Elapsed whole seconds as text, rebuilt by calculateTime.
	 */
	private String		time;
	private String[]	sTextPom									= new String[3];

	public boolean				bInstructionFromPause						= false;
	/**
	 * Set when restart is chosen from pause, so the confirm prompt's accept deals a new game
	 * instead of quitting to the menu.
	 */
	public boolean				bRestart									= false;

	boolean bRemove = false;

	// set when a card gets turned during the current action
	private boolean bTurend = false;

	// H A N D
	private byte[] handPositionCurrent;
	/**
	 * Slot and row the held cards were lifted from, copied from the cursor at pick-up. It is used
	 * to put the cards back, to turn the card they uncovered, and as the source of each history
	 * record.
	 */
	private byte[] handPositionOld;

	/**
	 * Held cards, bottom card first, padded with BYTE_NULL; selected tells whether anything is
	 * held.
	 */
	private byte[]	selectedCards;
	private boolean	selected;

	/**
	 * Set once a drag to the screen border has returned the held cards, so the return happens only
	 * once per drag.
	 */
	private boolean	bBack;

	// G A M E
	private long playedSec;
	/**
	 * Elapsed play time in milliseconds; calculateTime derives sec from it.
	 */
	private int sec;
	private int score;

	/**
	 * Pixel width of the score digits, refreshed every update so the score text ends near the
	 * screen centre.
	 */
	private int iScoreTextW;

	private int iBottomPanelY;
	private int iBottomImageY;
	private int iBottomTextY;
	private int iBottomTextLeftX;
	private int iBottomTextRightX;

	// x , y POZICIA KURZORU
	private int handPositionX;
	/**
	 * Top-left pixel where the held cards are drawn: a slot position from setHandPosition, or the
	 * pointer minus half a card during touch.
	 */
	private int handPositionY;

	public static final byte			ID_PAUSE_INSTRUCTIONS		= 0;
	public static final byte			ID_PAUSE_RESTART			= 1;
	public static final byte			ID_PAUSE_QUIT_TO_MENU		= 2;

	/**
	 * Index i of these pause arrays is the item whose ID_PAUSE_* value is i, because the pause
	 * handlers switch on the selected index.
	 */
	public int							iPauseItemsTotal;
	public Image[]				imagesPauseItems;
	public static Rectangle[]	rectPauseItems;

	// B G and G A M E O V E R
	private int iImgOX;
	/**
	 * Top-left of the empty-stock image, centred in the first top-row slot.
	 */
	private int iImgOY;

	// O S T A T N E
	private int cardsOffW;
	/**
	 * Horizontal gap between columns, and the vertical step between stacked cards in a column.
	 */
	private int cardsOffH;

	/**
	 * Horizontal step between the spider stock's fanned card backs.
	 */
	private int stackOffX;

	private int	cardsOffsetY;

	private int	firstRowY;
	private int	secondRowY;
	/**
	 * Subtracted from a top-row slot to get a foundation index: 11 in solitaire, 12 in FreeCell,
	 * and 0 in spider, which has no foundations.
	 */
	private int	endStackPositionPosuv;

	private PreparedText prepText;

	/**
	 * Hit and draw rectangles: one per top-row slot, and one per column cell. Column cells overlap
	 * vertically because the row step is smaller than a card.
	 */
	private Rectangle[]		rectFirstRow;
	private Rectangle[][]	rectSecondRow;

	/**
	 * Scratch top index of a foundation, used while painting FreeCell.
	 */
	private byte lstIdx;

	/**
	 * Half a card's size, used to centre held cards on the pointer.
	 */
	private int iCardCenterX;
	private int iCardCenterY;

	/**
	 * A quarter of a card's size, used for margins and offsets.
	 */
	private int iCardQuaterOffX;
	private int iCardQuaterOffY;

	public MainGame(ScreenMain gameScreen) {
		this.gameScreen = gameScreen;
	}

	/**
	 * Computes layout that depends only on screen and image sizes, and allocates gPos. It must run
	 * before initGame or loadGame, which use the tutorial sizes, the card centre offsets and gPos.
	 */
	public void initGameVarsOnlyFirst() {

		iBottomPanelY = MainCanvas.HEIGHT - gameScreen.imgScoreBar.getHeight();
		// Centres the time icon vertically in the score bar.
		iBottomImageY = iBottomPanelY + (gameScreen.imgScoreBar.getHeight() >> 1) - (gameScreen.imgSmallTime.getHeight() >> 1);
		iBottomTextY = iBottomPanelY + (gameScreen.imgScoreBar.getHeight() >> 1) - (gameScreen.fontNumbers.getHeight() >> 1);
		// The time text starts right of centre, past half the score icon and one time-icon width.
		iBottomTextRightX = (MainCanvas.WIDTH >> 1) + (gameScreen.imgSmallScore.getWidth() >> 1) + gameScreen.imgSmallTime.getWidth();

		iTutorialW = MainCanvas.WIDTH - (gameScreen.imgArrows[0].getWidth() << 1);
		// The panel leaves one arrow width on each side and one score-bar height at top and
		// bottom.
		iTutorialH = MainCanvas.HEIGHT - (gameScreen.imgScoreBar.getHeight() << 1);

		iTutorialCenterY = ((MainCanvas.HEIGHT - gameScreen.imgScoreBar.getHeight()) >> 1);

		iGameOverW = iTutorialW;
		// Three quarters of the tutorial height: 400 gives 200 + 100 = 300.
		iGameOverH = (iTutorialH >> 1) + (iTutorialH >> 2);
		iCenterGameOverY = ((MainCanvas.HEIGHT - gameScreen.imgScoreBar.getHeight()) >> 1);

		gPos = new byte[16];

		iCardCenterX = (gameScreen.sprCards.getWidth() >> 1);
		iCardCenterY = (gameScreen.sprCards.getHeight() >> 1);

		iCardQuaterOffX = gameScreen.sprCards.getWidth() >> 2;
		iCardQuaterOffY = gameScreen.sprCards.getHeight() >> 2;

	}

	// pri spusteni hry v menu
	public void initGame(byte gameType) {

		// bLoading keeps paint and update away from the board while it is rebuilt.
		gameScreen.bLoading = true;

		this.gameType = gameType;

		// Shuffles first so the deal draws from a fresh deck; the instructions text is then
		// wrapped for the chosen game before the deal.
		shuffleCards();
		initTutorialTexts();

		if (gameType == Defs.GT_SOLITAIRE)
			initSolitaire();
		else if (gameType == Defs.GT_FREECELL)
			initFreeCell();
		else if (gameType == Defs.GT_SPIDER)
			initSpider();

		// Layout needs gColumns for its column count, and resetGameBeforePlay needs the rectangles
		// to place the cursor, so these two calls must come after the deal and in this order.
		calculatePositions();
		resetGameBeforePlay();

		gameScreen.bLoading = false;
	}

	/**
	 * Builds the game's aim text plus the touch controls text, wraps it, and resets the scroll.
	 * iTutorialMaxShiftY is how far the text overflows the visible band; it is zero or negative
	 * when the text fits, which leaves nothing to scroll.
	 */
	public void initTutorialTexts() {

		switch (gameType) {
			case Defs.GT_SOLITAIRE:
				sTextPom[ 0 ] = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_AIM_OF_GAME_SOLITAIRE );
			break;
			case Defs.GT_FREECELL:
				sTextPom[ 0 ] = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_AIM_OF_GAME_FREECELL );
			break;
			case Defs.GT_SPIDER:
				sTextPom[ 0 ] = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_AIM_OF_GAME_SPIDER );
			break;
		}
		sTextPom[ 0 ] += "\n\n" + Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH );
		
		// Lines wrap at seven eighths of the panel width: a 200-pixel panel gives 200 - 25 = 175
		// pixels.
		int textMaxWidth = iTutorialW - ( iTutorialW >> 3 );
		prepText = new PreparedText( gameScreen.fontMain );
		prepText.prepareText( sTextPom[ 0 ], textMaxWidth );
		iTextLines = prepText.getTextHeight() / gameScreen.fontMain.getHeight();
		int iTextYUp = ( iTutorialCenterY - ( iTutorialH >> 1 ) + ( gameScreen.imgArrows[ 0 ].getHeight() * 3 ) );
		int iTextYDown = ( iTutorialCenterY + ( iTutorialH >> 1 ) - ( gameScreen.imgArrows[ 0 ].getHeight() * 3 ) );
		int iTextHeight = iTextYDown - iTextYUp; 
		iTextShiftY = 0;
		iTutorialShiftY = 0;
		iTutorialMaxShiftY = prepText.getTextHeight() - iTextHeight;
		bDragTutorial = false;
	}

	/**
	 * Derives every card rectangle from the card sprite size and the column count. Columns are
	 * spread with equal gaps: with a 240-pixel screen, 30-pixel cards and 7 columns, cardsOffW is
	 * (240 - 210) / 8 = 3 and column i starts at 3 + 33 * i.
	 */
	private void calculatePositions() {

		cardsOffsetY = iCardQuaterOffY;

		int cardsW = gColumns.length * gameScreen.sprCards.getWidth();

		firstRowY = cardsOffsetY;
		// The column row starts below the top row, with a quarter-card margin above and below the
		// top row.
		secondRowY = gameScreen.sprCards.getHeight() + (cardsOffsetY << 1);

		cardsOffW = (MainCanvas.WIDTH - cardsW) / (gColumns.length + 1);

		// Vertical step between stacked cards: half a card minus a quarter, so each card shows
		// about its top quarter above the next.
		cardsOffH = iCardCenterY - iCardQuaterOffY;

		switch (gameType) {
			case Defs.GT_SPIDER:

				// Spider has one top-row slot, the stock.
				rectFirstRow = new Rectangle[1];
				rectSecondRow = new Rectangle[gColumns.length][MAX_COLUMN_SIZE];

				rectFirstRow[0] = new Rectangle(cardsOffW, firstRowY, gameScreen.sprCards.getWidth(), gameScreen.sprCards.getHeight());

				stackOffX = iCardQuaterOffX;

			break;
			case Defs.GT_SOLITAIRE:

				// Solitaire has the stock and waste over columns 0 and 1, then four foundations.
				rectFirstRow = new Rectangle[6];
				rectSecondRow = new Rectangle[gColumns.length][MAX_COLUMN_SIZE];

				rectFirstRow[0] = new Rectangle(cardsOffW, firstRowY, gameScreen.sprCards.getWidth(), gameScreen.sprCards.getHeight());
				rectFirstRow[1] = new Rectangle((cardsOffW << 1) + gameScreen.sprCards.getWidth(), firstRowY, gameScreen.sprCards.getWidth(),
						gameScreen.sprCards.getHeight());

				// The foundations start at column 3's x (4 gaps plus 3 widths), so they line up
				// above columns 3 to 6.
				int hlpX = (cardsOffW << 2) + (gameScreen.sprCards.getWidth() * 3);
				for (int k = 2; k < rectFirstRow.length; k++) {
					rectFirstRow[k] = new Rectangle(hlpX, firstRowY, gameScreen.sprCards.getWidth(), gameScreen.sprCards.getHeight());
					hlpX += gameScreen.sprCards.getWidth() + cardsOffW;
				}

			break;
			case Defs.GT_FREECELL:

				// FreeCell's eight top slots line up above the eight columns: free cells first,
				// then foundations.
				rectFirstRow = new Rectangle[8];
				rectSecondRow = new Rectangle[gColumns.length][MAX_COLUMN_SIZE];

				int hlpXx = cardsOffW;
				for (int i = 0; i < rectFirstRow.length; i++) {

					rectFirstRow[i] = new Rectangle(hlpXx, firstRowY, gameScreen.sprCards.getWidth(), gameScreen.sprCards.getHeight());
					hlpXx += gameScreen.sprCards.getWidth() + cardsOffW;
				}
			break;
		}

		// Every column gets MAX_COLUMN_SIZE cells; cell j sits j row steps below the column top.
		for (int i = 0; i < rectSecondRow.length; i++) {
			for (int j = 0; j < rectSecondRow[0].length; j++) {

				rectSecondRow[i][j] = new Rectangle(cardsOffW + (cardsOffW + gameScreen.sprCards.getWidth()) * i, secondRowY + (cardsOffH * j),
						gameScreen.sprCards.getWidth(), gameScreen.sprCards.getHeight());
			}
		}

		iImgOX = rectFirstRow[0].x + (rectFirstRow[0].width >> 1) - (gameScreen.imgO.getWidth() >> 1);
		iImgOY = rectFirstRow[0].y + (rectFirstRow[0].height >> 1) - (gameScreen.imgO.getHeight() >> 1);

	}

	/**
	 * Deals solitaire. Column i gets i + 1 cards with only the last face up, 28 cards in all; the
	 * next 24 fill the stock from cell 1, and the foundations start empty. The gaps at slots 7, 10
	 * and 15 map the top row to 8 stock, 9 waste and 11..14 foundations.
	 */
	private void initSolitaire() {

		// POZICIE
		gPos[ 0 ] = Defs.TYPE_COLUMN;
		gPos[ 1 ] = Defs.TYPE_COLUMN;
		gPos[ 2 ] = Defs.TYPE_COLUMN;
		gPos[ 3 ] = Defs.TYPE_COLUMN;
		gPos[ 4 ] = Defs.TYPE_COLUMN;
		gPos[ 5 ] = Defs.TYPE_COLUMN;
		gPos[ 6 ] = Defs.TYPE_COLUMN;
		gPos[ 7 ] = Defs.TYPE_EMPTY;
		gPos[ 8 ] = Defs.TYPE_STACK_SOLITAIRE;
		gPos[ 9 ] = Defs.TYPE_STACK_SOLITAIRE;
		gPos[ 10 ] = Defs.TYPE_EMPTY;
		gPos[ 11 ] = Defs.TYPE_ENDSTACK;
		gPos[ 12 ] = Defs.TYPE_ENDSTACK;
		gPos[ 13 ] = Defs.TYPE_ENDSTACK;
		gPos[ 14 ] = Defs.TYPE_ENDSTACK;
		gPos[ 15 ] = Defs.TYPE_EMPTY;

		gColumns = new byte[7][MAX_COLUMN_SIZE];
		gEndStacks = new byte[4][MAX_ENDSTACK_SIZE];

		gStackSolitaire = new byte[MAX_COLUMN_SIZE];

		endStackPositionPosuv = 11;

		for (int i = 0; i <= gColumns.length - 1; i++) {
			for (int j = 0; j < MAX_COLUMN_SIZE; j++) {
				// Rows 0..i receive cards, and every row except i is turned face down.
				if (j <= i) {
					gColumns[i][j] = getNextCardFromDeck();
					if (j != i) {
						gColumns[i][j] = turnCard(false, gColumns[i][j]);
					}
				} else {
					gColumns[i][j] = BYTE_NULL;
				}

			}
		}

		// Cell 0 is the stock's floor. The pointer starts here, so the waste begins empty.
		gStackSolitaire[ 0 ] = BYTE_STACKEND;

		for ( int i = 1; i < gStackSolitaire.length; i++) {
			gStackSolitaire[ i ] = getNextCardFromDeck();
		}

		for (int i = 0; i < gEndStacks.length; i++) {
			for (int j = 0; j < gEndStacks[0].length; j++) {
				gEndStacks[i][j] = BYTE_NULL;
			}
		}
	}

	/**
	 * Deals all cards face up: columns 0..3 get seven each and columns 4..7 six each, 28 + 24.
	 * Slots 8..11 are free cells and 12..15 foundations, with no gaps.
	 */
	private void initFreeCell() {

		// POZICIE
		gPos[ 0 ] = Defs.TYPE_COLUMN;
		gPos[ 1 ] = Defs.TYPE_COLUMN;
		gPos[ 2 ] = Defs.TYPE_COLUMN;
		gPos[ 3 ] = Defs.TYPE_COLUMN;
		gPos[ 4 ] = Defs.TYPE_COLUMN;
		gPos[ 5 ] = Defs.TYPE_COLUMN;
		gPos[ 6 ] = Defs.TYPE_COLUMN;
		gPos[ 7 ] = Defs.TYPE_COLUMN;
		gPos[ 8 ] = Defs.TYPE_FREECELL;
		gPos[ 9 ] = Defs.TYPE_FREECELL;
		gPos[ 10 ] = Defs.TYPE_FREECELL;
		gPos[ 11 ] = Defs.TYPE_FREECELL;
		gPos[ 12 ] = Defs.TYPE_ENDSTACK;
		gPos[ 13 ] = Defs.TYPE_ENDSTACK;
		gPos[ 14 ] = Defs.TYPE_ENDSTACK;
		gPos[ 15 ] = Defs.TYPE_ENDSTACK;

		gColumns = new byte[8][MAX_COLUMN_SIZE];
		gEndStacks = new byte[4][MAX_ENDSTACK_SIZE];

		gFreecells = new byte[4];

		endStackPositionPosuv = 12;

		for (int i = 0; i <= gColumns.length - 1; i++) {
			for (int j = 0; j < MAX_COLUMN_SIZE; j++) {
				if (i < 4) {
					if (j < 7) {
						gColumns[i][j] = getNextCardFromDeck();
					} else {
						gColumns[i][j] = BYTE_NULL;
					}
				} else {
					if (j < 6) {
						gColumns[i][j] = getNextCardFromDeck();
					} else {
						gColumns[i][j] = BYTE_NULL;
					}
				}
			}
		}

		for (int i = 0; i < gEndStacks.length; i++) {
			for (int j = 0; j < gEndStacks[0].length; j++) {
				gEndStacks[i][j] = BYTE_NULL;
			}
		}

		gFreecells[0] = BYTE_NULL;
		gFreecells[1] = BYTE_NULL;
		gFreecells[2] = BYTE_NULL;
		gFreecells[3] = BYTE_NULL;

	}

	/**
	 * Deals spider columns like solitaire's, 28 cards with only the last of each face up, then
	 * puts the next 24 into the stock for later deals. Only slot 8 of the top row is in use.
	 */
	private void initSpider() {

		// POZICIE
		gPos[ 0 ] = Defs.TYPE_COLUMN;
		gPos[ 1 ] = Defs.TYPE_COLUMN;
		gPos[ 2 ] = Defs.TYPE_COLUMN;
		gPos[ 3 ] = Defs.TYPE_COLUMN;
		gPos[ 4 ] = Defs.TYPE_COLUMN;
		gPos[ 5 ] = Defs.TYPE_COLUMN;
		gPos[ 6 ] = Defs.TYPE_COLUMN;
		gPos[ 7 ] = Defs.TYPE_EMPTY;
		gPos[ 8 ] = Defs.TYPE_STACK_SPIDER;
		gPos[ 9 ] = Defs.TYPE_EMPTY;
		gPos[ 10 ] = Defs.TYPE_EMPTY;
		gPos[ 11 ] = Defs.TYPE_EMPTY;
		gPos[ 12 ] = Defs.TYPE_EMPTY;
		gPos[ 13 ] = Defs.TYPE_EMPTY;
		gPos[ 14 ] = Defs.TYPE_EMPTY;
		gPos[ 15 ] = Defs.TYPE_EMPTY;

		gColumns = new byte[7][MAX_COLUMN_SIZE];

		// Three full deals of seven and a last deal of three: 7 + 7 + 7 + 3 = 24.
		gStackSpider = new byte[3 * 8];

		endStackPositionPosuv = 0;

		for (int i = 0; i <= gColumns.length - 1; i++) {
			for (int j = 0; j < MAX_COLUMN_SIZE; j++) {
				if (j <= i) {
					gColumns[i][j] = getNextCardFromDeck();
					if (j != i) {
						gColumns[i][j] = turnCard(false, gColumns[i][j]);
					}
				} else {
					gColumns[i][j] = BYTE_NULL;
				}
			}
		}

		for (int i = 0; i < gStackSpider.length; i++) {
			gStackSpider[i] = getNextCardFromDeck();
		}

		spiderStackStep = 0;
	}

	/**
	 * Clears per-game state after a new deal: cursor, held cards, stock pointer, timer, history
	 * and score.
	 */
	public void resetGameBeforePlay() {

		bInstructionFromPause = false;
		iGameOverStep = 0;
		
		if (gameType == Defs.GT_FREECELL) {
			// FreeCell starts the cursor on the top card of column 0 (row 6 after the deal). The
			// other games start at column 0, row 0, which is that column's only card.
			handPositionCurrent = new byte[] { 0, getLastIndexInArray(0, gColumns) };
		} else {
			handPositionCurrent = new byte[2];
		}

		handPositionOld = new byte[2];
		setHandPosition();

		selectedCards = new byte[ MAX_ENDSTACK_SIZE ];
		solitaireStackPointer = 0;
		bLastCardInStackSolitaire = false;
		setSelectedCards(null);

		playedSec = 0;
		calculateTime();

		// Cleared here because the deal's face-down turnCard calls set it.
		bTurend = false;

		// Every history cell starts as BYTE_NULL; undo and the undo button test history[0][0] to
		// tell whether a move is stored.
		history = new byte[HIST_SIZE_TOTAL][6];

		for ( int i = 0; i < HIST_SIZE_TOTAL; i++) {
			for ( int j = 0; j < 6; j++ ) {
				history[ i ][ j ] = BYTE_NULL;
			}
		}

		if (gameType == Defs.GT_SPIDER) {
			// Spider starts at 500 and loses a point per drop into a column; the other games start
			// at 0.
			score = 500;
		} else {
			score = 0;
		}

	}

	/**
	 * Restores cursor, origin, stock pointer, time, history and score from the Profile fields
	 * filled by Profile.loadGame. It runs after the board copy and calculatePositions, since
	 * setHandPosition reads the rectangles.
	 */
	public void resetLoadedGameBeforePlay() {

		bInstructionFromPause = false;
		iGameOverStep = 0;
		
		handPositionCurrent = new byte[2];
		handPositionCurrent[0] = Profile.handPositionCurrent[0];
		handPositionCurrent[1] = Profile.handPositionCurrent[1];

		handPositionOld = new byte[2];
		handPositionOld[0] = Profile.handPositionOld[0];
		handPositionOld[1] = Profile.handPositionOld[1];
		setHandPosition();

		selectedCards = new byte[ MAX_ENDSTACK_SIZE ];
		solitaireStackPointer = (byte) Profile.solitaireStackPointer;

		setSelectedCards(null);

		// The profile stores whole seconds; playedSec counts milliseconds.
		playedSec = Profile.playedSec * 1000;
		calculateTime();

		history = new byte[HIST_SIZE_TOTAL][6];
		// Copied cell by cell into a new array, so later moves do not write into the Profile's
		// history array.
		for ( int i = 0; i < HIST_SIZE_TOTAL; i++) {
			for ( int j = 0; j < 6; j++ ) {
				history[ i ][ j ] = Profile.history[ i ][ j ];
			}

		}

		score = Profile.score;

	}

	// reverts the newest move stored in history
	private void undo() {

		Logger.dump( history[ 0 ] );

		// Nothing is undone when the newest record is empty. Each undo costs 50 points, and
		// addScore keeps the score from going below 0.
		if (history[ 0 ][ 0 ] != BYTE_NULL) {

			addScore(-50);

			// The record type tells where the moved cards now lie. They are taken from destination
			// slot history[0][2] at row history[0][3] and returned to source slot history[0][0],
			// row history[0][1].
			switch (history[0][4]) {
				case HIST_TYPE_COLUMN:

					// Column to column: the run is gathered from the destination row up to the
					// first empty cell.
					if (history[0][0] < 8) {

						byte[] cards;

						// The run length is counted first so the array can be sized, then the
						// cards are copied; a single card skips both loops.
						if (gColumns[history[0][2]][history[0][3] + 1] != BYTE_NULL) {

							int poc = 0;

							while (gColumns[history[0][2]][history[0][3] + poc] != BYTE_NULL) {
								poc++;
							}

							cards = new byte[poc];

							poc = 0;

							while (gColumns[history[0][2]][history[0][3] + poc] != BYTE_NULL) {
								cards[poc] = gColumns[history[0][2]][history[0][3] + poc];
								poc++;
							}
						} else {
							cards = new byte[] { gColumns[history[0][2]][history[0][3]] };
						}

						if (cards.length == 1) {
							gColumns[history[0][0]][history[0][1]] = cards[0];
							gColumns[history[0][2]][history[0][3]] = BYTE_NULL;
						} else {
							for (int i = 0; i < cards.length; i++) {
								gColumns[history[0][0]][history[0][1] + i] = cards[i];
								gColumns[history[0][2]][history[0][3] + i] = BYTE_NULL;
							}
						}

						// When the move turned the card above the source row face up
						// (history[0][5] == 1), that card goes back face down. No card is turned
						// when the cards at row-1 and row-2 are both face up.
						if (gameType == Defs.GT_SOLITAIRE || gameType == Defs.GT_SPIDER) {
							if (history[0][1] > 0) {
								if (history[0][1] > 1) {
									if (gColumns[history[0][0]][history[0][1] - 1] >= 0 && gColumns[history[0][0]][history[0][1] - 2] >= 0) {

									} else {
										if (history[0][5] == 1) {
											gColumns[history[0][0]][history[0][1] - 1] = turnCard(false, gColumns[history[0][0]][history[0][1] - 1]);
										}
									}
								} else {
									if (history[0][5] == 1) {
										gColumns[history[0][0]][history[0][1] - 1] = turnCard(false, gColumns[history[0][0]][history[0][1] - 1]);
									}
								}

							}
						}

					} else {
						// z endstacku na selected cards

						byte card = gColumns[history[0][2]][history[0][3]];

						// A single card went from the top row into a column. In solitaire, source
						// 9 is the waste: the card returns to its old stock cell and the pointer
						// goes back to it. Any other source is a foundation.
						if (gameType == Defs.GT_SOLITAIRE) {

							if (history[0][0] == 9) {
								gStackSolitaire[history[0][1]] = card;
								gColumns[history[0][2]][history[0][3]] = BYTE_NULL;
								solitaireStackPointer = history[0][1];

							} else {
								gEndStacks[history[0][0] - endStackPositionPosuv][history[0][1]] = card;
								gColumns[history[0][2]][history[0][3]] = BYTE_NULL;
							}

						} else if (gameType == Defs.GT_FREECELL) {

							// FreeCell sources 8..11 are free cells and 12..15 foundations.
							if (history[0][0] < 12) {

								gFreecells[history[0][0] - 8] = card;
								gColumns[history[0][2]][history[0][3]] = BYTE_NULL;

							} else {
								gEndStacks[history[0][0] - endStackPositionPosuv][history[0][1]] = card;
								gColumns[history[0][2]][history[0][3]] = BYTE_NULL;
							}

						}

					}
				break;
				case HIST_TYPE_ENDSTACK:
					// Foundation to column: the top foundation card goes back to its column cell,
					// and the uncovered card can be turned back down as above.
					if (history[0][0] < 8) {

						byte crd = gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]];

						Logger.log("crd : " + history[0][3]);
						Logger.log("crd : " + history[0][0]);
						Logger.log("crd : " + history[0][1]);

						gColumns[history[0][0]][history[0][1]] = crd;
						gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]] = BYTE_NULL;

						if (gameType == Defs.GT_SOLITAIRE || gameType == Defs.GT_SPIDER) {
							if (history[0][1] > 0 && history[0][5] == 1) {

								gColumns[history[0][0]][history[0][1] - 1] = turnCard(false, gColumns[history[0][0]][history[0][1] - 1]);

							}
						}

					} else {
						// z cards na endstack s karet

						if (gameType == Defs.GT_FREECELL) {
							// FreeCell: a card moved from a free cell onto a foundation goes back
							// to its cell.
							if (history[0][0] < 12) {
								byte crd = gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]];

								gFreecells[history[0][0] - 8] = crd;
								gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]] = BYTE_NULL;
							}
						} else if (gameType == Defs.GT_SOLITAIRE) {
							// Solitaire: a waste card on a foundation goes back to its stock cell
							// and the pointer is restored; otherwise the top card moves back to
							// the source foundation.
							if (history[0][0] == 9) {

								gStackSolitaire[history[0][1]] = gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]];
								gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]] = BYTE_NULL;
								solitaireStackPointer = history[0][1];
							} else {
								byte crd = gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]];

								gEndStacks[history[0][0] - endStackPositionPosuv][history[0][1]] = crd;
								gEndStacks[history[0][2] - endStackPositionPosuv][history[0][3]] = BYTE_NULL;
							}
						}

					}

				break;
				case HIST_TYPE_FREECELL:

					// A card parked in a free cell goes back to its column, another free cell or a
					// foundation.
					if (history[0][0] < 8) {

						byte c = gFreecells[history[0][2] - 8];

						gColumns[history[0][0]][history[0][1]] = c;
						gFreecells[history[0][2] - 8] = BYTE_NULL;

					} else {

						if (history[0][0] < 12) {

							byte c = gFreecells[history[0][2] - 8];

							gFreecells[history[0][0] - 8] = c;
							gFreecells[history[0][2] - 8] = BYTE_NULL;

						} else {

							byte c = gFreecells[history[0][2] - 8];

							gEndStacks[history[0][0] - endStackPositionPosuv][history[0][1]] = c;
							gFreecells[history[0][2] - 8] = BYTE_NULL;

						}
					}

				break;
				case HIST_TYPE_STACKSPIDER:

					// Takes back the last stock deal.
					insertCardsBackToSpiderStack();

				break;
			}

			// posun history o jedno dozadu
			for (int i = 0; i < HIST_SIZE_TOTAL - 1; i++) {
				for ( int j = 0; j < 6; j++ ) {
					history[ i ][ j ] = history[ i + 1 ][ j ];
				}
			}
			// After the shift toward index 0 the oldest record is emptied, so three stored moves
			// allow three undos in a row.
			for ( int i = 0; i < 6; i++ ) {
				history[ HIST_SIZE_TOTAL - 1 ][ i ] = BYTE_NULL;
			}
		}

	}

	/**
	 * Shifts older records toward the end, dropping the oldest, and fills record 0 with
	 * handPositionOld as the source and handPositionCurrent as the destination. With
	 * solitaireStack set, the stock pointer is stored instead of a row, because a waste card's
	 * place is its stock cell.
	 */
	private void addMoveToHistory(byte type, boolean solitaireStack, boolean turned) {

		for (int i = HIST_SIZE_TOTAL - 1; i > 0; i--) {
			for ( int j = 0; j < 6; j++ ) {
				history[ i ][ j ] = history[ i - 1 ][ j ];
			}
		}

		history[0][0] = handPositionOld[0];

		if (solitaireStack) {
			history[0][1] = solitaireStackPointer;
		} else {
			history[0][1] = handPositionOld[1];

			// The turned flag is written for column sources in solitaire and spider that have a
			// card above the source row; every other source, FreeCell included, stores 0.
			if (history[0][0] < 8 && gameType != Defs.GT_FREECELL) {
				if (handPositionOld[1] > 0) {
					if (!bTurend) {
						history[0][5] = 0;
					} else {
						history[0][5] = 1;
					}
				}

			} else {
				history[0][5] = 0;
			}

		}

		history[0][2] = handPositionCurrent[0];

		// For foundation destinations the cursor row is reset to the pile's top index, which is
		// where the card just landed, so undo reads the right cell from history[0][3].
		if (gameType == Defs.GT_SOLITAIRE && handPositionCurrent[0] > 10) {
			handPositionCurrent[1] = getLastIndexInArray(handPositionCurrent[0] - endStackPositionPosuv, gEndStacks);
		}

		if (gameType == Defs.GT_FREECELL && handPositionCurrent[0] > 11) {
			handPositionCurrent[1] = getLastIndexInArray(handPositionCurrent[0] - endStackPositionPosuv, gEndStacks);
		}

		history[0][3] = handPositionCurrent[1];

		history[0][4] = type;

		Logger.log("CARD AFTER HISTORY");

		Logger.dump(history);

	}

	boolean bDragTutorial = false;
	// M E T H O D S
	// K A R T Y
	private void shuffleCards() {

		// FreeCell and solitaire use the values 0..TOTAL_CARDS-1 once each. Spider fills the deck
		// with the range CARD_SPADES_A..CARD_SPADES_K repeated TOTAL_SUITS times.
		deck = new byte[Defs.TOTAL_CARDS];

		if (gameType == Defs.GT_SPIDER) {
			int cnt = 0;
			for (byte i = 0; i < Defs.TOTAL_SUITS; i++) {
				for (byte j = Defs.CARD_SPADES_A; j <= Defs.CARD_SPADES_K; j++) {
					deck[cnt] = j;
					cnt++;
				}
			}
		} else {
			for (byte i = 0; i < Defs.TOTAL_CARDS; i++) {
				deck[i] = i;
			}
		}

		// Fisher-Yates shuffle: each position from the end swaps with an index drawn by
		// RandomNum.getRandomUInt(i + 1).
		for (int i = deck.length - 1; i > 0; i--) {
			int index = RandomNum.getRandomUInt(i + 1);

			byte helper = deck[index];
			deck[index] = deck[i];
			deck[i] = helper;
		}

		deckCardPointer = 0;
	}

	private byte getNextCardFromDeck() {
		byte card = BYTE_NULL;

		try {
			card = deck[deckCardPointer++];
		} catch (Exception e) {
			// past the end of the deck the card stays BYTE_NULL
		}

		return card;
	}

	/**
	 * Returns the card with the requested side up; callers store the result. Face-up values are
	 * positive and face-down values negative, so turning negates: turning 5 down gives -5, and
	 * turning it up again gives 5. One card uses a dedicated backside constant instead. A negating
	 * flip sets bTurend, and turning a card up in solitaire adds 5 points.
	 */
	private byte turnCard(boolean up, byte card) {

		if (up) {
			if (card > 0) {
				return card;
			}
		} else {
			if (card < 0) {
				return card;
			}
		}

		if (up) {

			if (gameType == Defs.GT_SOLITAIRE) {
				addScore(5);
			}

			if (card == Defs.CARD_DIAMONDS_A_BACKSIDE) {
				return Defs.CARD_DIAMONDS_A;
			}
		} else {
			if (card == Defs.CARD_DIAMONDS_A) {
				return Defs.CARD_DIAMONDS_A_BACKSIDE;
			}
		}

		
		bTurend = true;
		
		card *= -1;

		return card;
	}

	/**
	 * Top index of row rowNum. It counts the cells before the first BYTE_NULL and subtracts one,
	 * so an empty row gives -1 and a row starting 7, -3, BYTE_NULL gives 1. A full row stops at
	 * the array length and gives length - 1.
	 */
	private byte getLastIndexInArray(int rowNum, byte[][] arr) {

		byte hlp = 0;

		while (arr[rowNum][hlp] != BYTE_NULL) {
			hlp++;
			if (hlp >= arr[rowNum].length) {
				break;
			}
		}

		return (byte) (hlp - 1);

	}

	/**
	 * Turns the next stock card onto the waste by advancing the pointer past empty cells. Passing
	 * the last cell wraps to the floor cell 0 and costs 100 points; recursion stops there at the
	 * latest, because that cell is never BYTE_NULL. From pointer 0 over END, NULL, 7, the pointer
	 * lands on cell 2.
	 */
	private void nextCardInStackSolitaire() {

		solitaireStackPointer++;
		if (solitaireStackPointer == gStackSolitaire.length) {
			solitaireStackPointer = 0;

			addScore(-100);
		}

		if (gStackSolitaire[solitaireStackPointer] == BYTE_NULL) {
			nextCardInStackSolitaire();
		}

		checkLastCardInStackSolitaire();

	}

	/**
	 * Scans the cells after the pointer; the flag is set only when all of them are empty.
	 */
	private void checkLastCardInStackSolitaire() {
		bLastCardInStackSolitaire = false;
		for (int i = solitaireStackPointer + 1; i < gStackSolitaire.length; i++) {
			if (gStackSolitaire[i] != BYTE_NULL) {
				bLastCardInStackSolitaire = false;
				return;
			}
		}
		bLastCardInStackSolitaire = true;
	}

	// H A N D
	// direction: one of the Defs.DIRECTION_ values
	private void moveHand(byte direction) {

		// While cards are held, the row is lowered before the move and raised after it, so the
		// cursor ends one cell past the row the move chose: the cell a drop will fill.
		if (selected) {
			handPositionCurrent[1]--;
		}

		switch (direction) {
			case Defs.DIRECTION_LEFT:
				moveHandLeft();
			break;
			case Defs.DIRECTION_RIGHT:
				moveHandRight();
			break;
			case Defs.DIRECTION_UP:
				moveHandUp();
			break;
			case Defs.DIRECTION_DOWN:
				moveHandDown();
			break;
		}

		if (selected) {
			handPositionCurrent[1]++;
		}

		// Turns the slot and row into the pixel position where held cards are drawn.
		setHandPosition();

	}

	private void setHandYPos() {

		// Sets the cursor row for the kind of slot it is on. Columns and end stacks go to their
		// top card (-1 when empty). The stock, waste and free cells always use row 0. Gap slots
		// (TYPE_EMPTY) are never landed on.
		switch (gPos[handPositionCurrent[0]]) {

			case Defs.TYPE_STACK_SOLITAIRE:

				handPositionCurrent[1] = 0;

			break;
			case Defs.TYPE_STACK_SPIDER:

				handPositionCurrent[1] = 0;

			break;
			case Defs.TYPE_ENDSTACK:

				handPositionCurrent[1] = getLastIndexInArray(handPositionCurrent[0] - endStackPositionPosuv, gEndStacks);

			break;
			case Defs.TYPE_COLUMN:
				// prehodena na spodok colonky
				handPositionCurrent[1] = getLastIndexInArray( handPositionCurrent[0], gColumns );
			break;
			case Defs.TYPE_FREECELL:

				handPositionCurrent[1] = 0;

			break;
		}

	}

	/**
	 * Steps one slot left, or two when the slot to the left is a gap, then snaps the row. From
	 * slot 0 it wraps to the game's last slot: 15, 14 or 8.
	 */
	private void moveHandLeft() {

		if (handPositionCurrent[0] > 0) {

			if (gPos[handPositionCurrent[0] - 1] == Defs.TYPE_EMPTY) {
				handPositionCurrent[0] -= 2;
			} else {
				handPositionCurrent[0]--;
			}

			setHandYPos();

		} else {

			if (gameType == Defs.GT_FREECELL) {
				handPositionCurrent[0] = 15;
			} else if (gameType == Defs.GT_SOLITAIRE) {
				handPositionCurrent[0] = 14;
			} else if (gameType == Defs.GT_SPIDER) {
				handPositionCurrent[0] = 8;
			}
		}

	}

	private void moveHandRight() {

		// From the game's last slot the cursor wraps to column 0.
		if ((handPositionCurrent[0] == 8 && gameType == Defs.GT_SPIDER) || (handPositionCurrent[0] == 15 && gameType == Defs.GT_FREECELL) || (handPositionCurrent[0] == 14 && gameType == Defs.GT_SOLITAIRE)) {
			handPositionCurrent[0] = 0;

			setHandYPos();
		} else {

			if (handPositionCurrent[0] < gPos.length - 1) {
				// TYPE_EMPTY slots are gaps and are jumped over in one step.
				if (gPos[handPositionCurrent[0] + 1] == Defs.TYPE_EMPTY) {
					if (gameType == Defs.GT_SOLITAIRE && handPositionCurrent[0] == 14) {
						return;
					} else {
						handPositionCurrent[0] += 2;
					}

				} else {
					handPositionCurrent[0]++;
				}

				setHandYPos();

			}
		}

	}

	private void moveHandUp() {

		// Up works only from a column. It climbs while canMoveInColumn allows, and otherwise jumps
		// to the top row.
		if (handPositionCurrent[0] < 8) {

			if (canMoveInColumn()) {

				handPositionCurrent[1]--;

			} else {

				// Runs of two or more held cards cannot be carried to the top row.
				if (getSelectedCardsSize() <= 1) {

					if (gameType == Defs.GT_SOLITAIRE) {
						// Solitaire: column 0 goes to the stock. Columns 1 and 2 go to the waste,
						// or to the stock while the pointer is on the empty floor cell. Columns
						// 3..6 go to foundations 11..14 directly above.
						if (handPositionCurrent[0] < 3) {
							if (gStackSolitaire[solitaireStackPointer] != BYTE_STACKEND) {
								if (handPositionCurrent[0] > 0) {
									handPositionCurrent[0] = 9;
								} else {
									handPositionCurrent[0] = 8;
								}
							} else {
								handPositionCurrent[0] = 8;
							}

						} else {
							handPositionCurrent[0] += 8;
						}
					} else if (gameType == Defs.GT_FREECELL) {

						// FreeCell: columns 0..3 lead to free cells 8..11, and columns 4..7 to
						// foundations 12..15.
						handPositionCurrent[0] += 8;

					} else if (gameType == Defs.GT_SPIDER) {

						if (selected) {

						} else {
							// Spider reaches the stock only when nothing is held and deals remain.
							if (spiderStackStep < 4) {
								handPositionCurrent[0] = 8;
							}
						}

					}

					setHandYPos();

				}

			}
		}
	}

	private void moveHandDown() {

		// From the top row, down goes to the column below, for example slot 11 to column 3. Inside
		// a column the cursor goes down one row, but not past the top card.
		if (handPositionCurrent[0] > 7) {
			handPositionCurrent[0] -= 8;
			setHandYPos();
		} else {

			// tato podmienka zabezpeci ze nemoze samost z columny zliezt dole
			if (handPositionCurrent[1] < getLastIndexInArray(handPositionCurrent[0], gColumns)) {
				handPositionCurrent[1]++;
			}
		}

	}

	/**
	 * Decides whether the cursor may climb to the row above while nothing is held, which is also
	 * where a multi-card pick-up can start. FreeCell needs the card above to be one higher and of
	 * the opposite colour, spider one higher and face up, and solitaire just face up.
	 */
	private boolean canMoveInColumn() {

		boolean result = false;

		if (selected) {

			result = false;

		} else {

			if (gameType == Defs.GT_FREECELL) {
				if (handPositionCurrent[1] > 0) {
					if (isCardLowerBy1(gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1], gColumns[handPositionCurrent[0]][handPositionCurrent[1]])
							&& isNextCardOppositeColor(gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1], gColumns[handPositionCurrent[0]][handPositionCurrent[1]])) {
						// rozdiel karty o jeden a opacna farba
						result = true;
					}
				}
			} else if (gameType == Defs.GT_SPIDER) {
				if (handPositionCurrent[1] > 0) {
					if (isCardLowerBy1(gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1], gColumns[handPositionCurrent[0]][handPositionCurrent[1]])) {
						// rkarta nie je za odkrytou kartou
						if (gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1] >= 0) {
							result = true;
						}
					}
				}

			} else {
				if (gameType == Defs.GT_SOLITAIRE) {
					if (handPositionCurrent[1] > 0) {
						if (gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1] >= 0) {
							result = true;
						}
					}
				}

			}

		}

		return result;
	}

	private int getNumOfFreeCells() {
		int cnt = 0;
		for (int i = 0; i < gFreecells.length; i++) {
			if (gFreecells[i] == BYTE_NULL) {
				cnt++;
			}
		}

		return cnt;
	}

	// uzatvara cestu takmer na vsetko co nie je povolene od uzivatela
	private boolean isRestrictedFreecellMoreCardsSelection(int cardsSelected) {

		// FreeCell limits a carried run to one more card than there are free cells: two free cells
		// allow three cards, none allows just one. With all four cells free, this check sets no
		// limit.
		if (gameType == Defs.GT_FREECELL) {
			switch (getNumOfFreeCells()) {
				case 0:
					if (cardsSelected > 1) {
						return true;
					}
				break;
				case 1:
					if (cardsSelected > 2) {
						return true;
					}
				break;
				case 2:
					if (cardsSelected > 3) {
						return true;
					}
				break;
				case 3:
					if (cardsSelected > 4) {
						return true;
					}
				break;
				default:
			}
		}

		return false;
	}

	/**
	 * Checks that the cards from the cursor row up to the top form a movable run. count is the
	 * number of adjacent pairs, and each next card must be one lower and, outside spider, of the
	 * other colour. With the cursor at row 3 and the top at 5, pairs 3-4 and 4-5 are checked and
	 * FreeCell's limit counts 3 cards.
	 */
	private boolean canSelectMoreCards() {

		boolean result = false;

		int count = getLastIndexInArray(handPositionCurrent[0], gColumns) - handPositionCurrent[1];

		if (!isRestrictedFreecellMoreCardsSelection(count + 1)) {

			for (int i = 0; i < count; i++) {
				byte first = gColumns[handPositionCurrent[0]][handPositionCurrent[1] + i];
				byte next = gColumns[handPositionCurrent[0]][(handPositionCurrent[1] + i) + 1];

				if (gameType != Defs.GT_SPIDER && !isNextCardOppositeColor(first, next)) {
					return result;
				}

				if (isCardLowerBy1(first, next)) {
				} else {
					return result;

				}

			}

			result = true;
		}

		return result;

	}

	/**
	 * An empty foundation (lstIdx -1) takes only one of the CARD_A values. Otherwise the top value
	 * plus one must equal the held card, and the pile must not be full. Only selectedCards[0] is
	 * checked.
	 */
	private boolean canPlaceCardEndStack(byte lstIdx) {
		boolean result = true;

		if (lstIdx == -1) {
			for (int i = 0; i < Defs.CARD_A.length; i++) {
				if (selectedCards[0] == Defs.CARD_A[i]) {
					return result;
				}
			}
		} else {
			if (lstIdx < MAX_ENDSTACK_SIZE - 1 && (gEndStacks[handPositionCurrent[0] - endStackPositionPosuv][lstIdx] + 1) == selectedCards[0]) {

				return result;
			}
		}

		return false;
	}

	/**
	 * Checks the drop cell handPositionCurrent[1], one past the column's top. In solitaire and
	 * FreeCell, row 0 (an empty column) takes only a CARD_K value; otherwise the card below must
	 * be one higher and of the other colour. In spider an empty column takes any card, otherwise
	 * only a one-lower card of any colour.
	 */
	private boolean canPlaceCardColumn() {
		boolean result = true;

		switch (gameType) {
			case Defs.GT_SOLITAIRE:
			case Defs.GT_FREECELL:
				if (handPositionCurrent[1] == 0) {
					for (int i = 0; i < Defs.CARD_K.length; i++) {
						if (selectedCards[0] == Defs.CARD_K[i]) {
							return result;
						}
					}
					return false;
				} else {

					if ((isCardLowerBy1(gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1], selectedCards[0])) && (isNextCardOppositeColor(gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1],
							selectedCards[0]))) {
						return result;
					}
				}
			break;
			case Defs.GT_SPIDER:
				if (handPositionCurrent[1] > 0) {
					if (!isCardLowerBy1(gColumns[handPositionCurrent[0]][handPositionCurrent[1] - 1], selectedCards[0])) {

					} else {
						return result;
					}
				} else {
					return result;
				}

			break;
		}

		return false;

	}

	/**
	 * Red means a value in the diamonds or hearts range; any other value counts as black.
	 */
	private boolean isRedCard(byte card) {

		boolean red = false;

		if ((card >= Defs.CARD_DIAMONDS_A && card <= Defs.CARD_DIAMONDS_K) || (card >= Defs.CARD_HEARTS_A && card <= Defs.CARD_HEARTS_K)) {
			red = true;
		}

		return red;
	}

	private boolean isBlackCard(byte card) {
		return !isRedCard(card);
	}

	/**
	 * Both cards are classed through isRedCard, so two values outside the red ranges count as the
	 * same colour.
	 */
	private boolean isNextCardOppositeColor(byte start, byte next) {

		if ((isRedCard(start) == isRedCard(next))) {
			return false;
		}

		return true;
	}

	// suit index 0..3 by card range, -1 outside of the deck
	private byte getCardSuit(byte card) {
		// The ranges are tested in ascending order, so each test needs only the suit's upper
		// bound.
		if (card <= Defs.CARD_DIAMONDS_K) {
			return Defs.SUIT_DIAMONDS;
		}
		if (card <= Defs.CARD_SPADES_K) {
			return Defs.SUIT_SPADES;
		}
		if (card <= Defs.CARD_HEARTS_K) {
			return Defs.SUIT_HEARTS;
		}
		if (card <= Defs.CARD_CLUBS_K) {
			return Defs.SUIT_CLUBS;
		}
		return -1;
	}

	/**
	 * Turns face up the card just above the cell the held cards came from, since it is now the
	 * column top. Nothing happens when the source was the top row or row 0.
	 */
	private void turnCardInColumn() {
		if (handPositionOld[0] < 8 && handPositionOld[1] > 0) {
			gColumns[handPositionOld[0]][handPositionOld[1] - 1] = turnCard(true, gColumns[handPositionOld[0]][handPositionOld[1] - 1]);
		}
	}

	/**
	 * True when next may sit on start, and never when start is an ace. next must be start - 1 or
	 * another value set by start's suit range: a diamonds-range start s accepts s-1, s+12, s+25
	 * and s+38; a clubs-range start accepts s-1, s-14, s-27 and s-40.
	 */
	private boolean isCardLowerBy1(byte start, byte next) {

		boolean result = false;

		for ( int i = 0; i < Defs.TOTAL_SUITS; i++ ) {
			if ( Defs.CARD_A[ i ] == start ) {
				return result;
			}
		}

		if (next == start - 1) {
			result = true;
		} else {
			switch (getCardSuit(start)) {
				case Defs.SUIT_DIAMONDS: {
					for ( int i = 1; i <= 3; i++ ) {
						if ( next == ( ( i * 13 ) + start - 1 ) ) {
							result = true;
							break;
						}
					}
				}
				break;
				case Defs.SUIT_SPADES: {
					if (next == start - 14) {
						result = true;
					} else if (next == start + 12) {
						result = true;
					} else if (next == start + 25) {
						result = true;
					}
				}
				break;
				case Defs.SUIT_HEARTS: {
					if (next == start + 12) {
						result = true;
					} else if (next == start - 14) {
						result = true;
					} else if (next == start - 27) {
						result = true;
					}
				}
				break;
				case Defs.SUIT_CLUBS: {
					for ( int i = 1; i <= 3; i++ ) {
						if ( next == start - ( i * 13 ) - 1 ) {
							result = true;
							break;
						}
					}
				}			
				break;
			}

		}

		return result;
	}

	/**
	 * After a drop, snaps the cursor to its column's top card so it no longer points at the drop
	 * cell.
	 */
	private void repairHandCoords() {
		if (handPositionCurrent[0] < 8) {
			handPositionCurrent[1] = getLastIndexInArray(handPositionCurrent[0], gColumns);
		}
	}

	/**
	 * An empty column (row -1) uses its first cell. Solitaire maps slots 8, 9 and 11..14 to
	 * rectangles 0..5, skipping gap 10. In spider the cursor sits on the last drawn stock back:
	 * after one deal that is 2 * stackOffX right of the slot, as paintCards draws it.
	 */
	private void setHandPosition() {

		if (handPositionCurrent[0] < 8) {

			if (handPositionCurrent[1] == -1) {

				handPositionX = rectSecondRow[handPositionCurrent[0]][0].x;
				handPositionY = rectSecondRow[handPositionCurrent[0]][0].y;

			} else {

				handPositionX = rectSecondRow[handPositionCurrent[0]][handPositionCurrent[1]].x;
				handPositionY = rectSecondRow[handPositionCurrent[0]][handPositionCurrent[1]].y;

			}

		} else {

			if (gameType == Defs.GT_SOLITAIRE) {

				if (handPositionCurrent[0] == 8) {
					handPositionX = rectFirstRow[0].x;
				} else if (handPositionCurrent[0] == 9) {
					handPositionX = rectFirstRow[1].x;
				} else if (handPositionCurrent[0] == 11) {
					handPositionX = rectFirstRow[2].x;
				} else if (handPositionCurrent[0] == 12) {
					handPositionX = rectFirstRow[3].x;
				} else if (handPositionCurrent[0] == 13) {
					handPositionX = rectFirstRow[4].x;
				} else if (handPositionCurrent[0] == 14) {
					handPositionX = rectFirstRow[5].x;
				}

			} else if (gameType == Defs.GT_FREECELL) {

				handPositionX = rectFirstRow[handPositionCurrent[0] - 8].x;

			} else if (gameType == Defs.GT_SPIDER) {

				if (spiderStackStep < 4) {
					handPositionX = rectFirstRow[0].x + ((3 - spiderStackStep) * stackOffX);
				} else {
					handPositionX = rectFirstRow[0].x;
				}

			}

			handPositionY = firstRowY;

		}

	}

	// ----------------------MAIN------------------------
	public void keyReleased(int keyCode) {

		switch ( gameScreen.subScreen ) {
			case ScreenMain.GAME_TUTORIAL:
				// Instructions opened from pause return to pause on the right soft key or key code
				// -7. Instructions shown otherwise go on to play on the left soft key.
				if ( bInstructionFromPause ) {
					if ( Keys.isFKRightCode( keyCode ) || Keys.isKeyPressed( -7 ) ) {
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
						gameScreen.bAnimationIn = true;
						iTutorialShiftY = 0;
						bInstructionFromPause = false;
					}
				} else {
					if ( Keys.isFKLeftCode( keyCode ) ) {
						iTutorialShiftY = 0;
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
					}
				}
			break;
			case ScreenMain.GAME_MAIN:
				// bStart means the instructions overlay covers a new game. While it is set, only
				// the left soft key is handled: it dismisses the overlay and starts the game
				// music.
				if ( !gameScreen.bStart ) {
					// Key actions 3, 4, 1 and 2 feed the four moveHand directions; action 5 picks up
					// or drops.
					if ( Keys.isActionGeneratedByKey( 3, keyCode ) ) {
						moveHand( Defs.DIRECTION_LEFT );
					} else if ( Keys.isActionGeneratedByKey( 4, keyCode ) ) {
						moveHand( Defs.DIRECTION_RIGHT );
					} else if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
						moveHand( Defs.DIRECTION_UP );
					} else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
						moveHand( Defs.DIRECTION_DOWN );
					} else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
						doActionFire();
					} else if ( Keys.isFKLeftCode( keyCode ) ) {
						undo();
					} else if ( Keys.isFKRightCode( keyCode ) || Keys.isKeyPressed( -7 ) ) {
						gameScreen.bAnimationIn = true;
						gameScreen.playMusic( Sounds.MUSIC_MENU, -1 );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
						saveGame();
					}
				} else {
					if ( Keys.isFKLeftCode( keyCode ) ) {
						iTutorialShiftY = 0;
						gameScreen.bStart = false;
						gameScreen.playMusic( Sounds.MUSIC_GAME, -1 );
					}
				}
			break;
			case ScreenMain.GAME_OVER:
				// Game over: right goes to the main menu, left deals a new game of the same type.
				if ( Keys.isFKRightCode( keyCode ) ) { 
					gameScreen.playMusic( Sounds.MUSIC_MENU, -1 );
					gameScreen.nextScreen( gameScreen.SCREEN_MENU, gameScreen.MENU_MAIN );
				} else if ( Keys.isFKLeftCode( keyCode ) ) { 
					initGame( gameType );
					gameScreen.playMusic( Sounds.MUSIC_GAME, -1 );
					gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
					bRestart = false;
				}			
			break;
			case ScreenMain.GAME_PAUSE:
				// Pause: up and down move the menu highlight, and fire activates the highlighted
				// item.
				if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
					gameScreen.changeSelectedMenuItem( -1 );
				} else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
					gameScreen.changeSelectedMenuItem( +1 );
				} else if ( Keys.isFKRightCode( keyCode ) || Keys.isKeyPressed( -7 ) ) {
					gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
					gameScreen.playMusic( Sounds.MUSIC_GAME , -1 );
				} else if ( Keys.isFKLeftCode( keyCode ) ) {
					gameScreen.changeSound();
				} else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
					switch ( gameScreen.iSelectedMenuItem ) {
						case ID_PAUSE_INSTRUCTIONS :
							bInstructionFromPause = true;
							gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_TUTORIAL );
							break;
						case ID_PAUSE_RESTART :
							// Restart asks for confirmation first. bRestart tells the confirm
							// handler to deal again, and bStart makes the new game open behind the
							// instructions.
							bRestart = true;
							gameScreen.bStart = true;
							gameScreen.sTextTitle = ( Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_RESTART ) );
							gameScreen.setTitleCenter( gameScreen.sTextTitle );
							gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_CONFIRM_MESSAGE );
						break;
						case ID_PAUSE_QUIT_TO_MENU :
							gameScreen.sTextTitle = ( Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION ) );
							gameScreen.setTitleCenter( gameScreen.sTextTitle );
							gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_CONFIRM_MESSAGE );
							break;
					}
				}
				
			break;
			case ScreenMain.GAME_CONFIRM_MESSAGE:
				// Confirm prompt accept: deals again after a restart, loads the saved game after a
				// continue offer, and otherwise quits to the menu.
				if ( Keys.isFKLeftCode( keyCode ) ) {
					if ( bRestart ) {
						initGame( gameType );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
						bRestart = false;
					} else if ( bContinueSavedGame ) {
						bContinueSavedGame = false;
						loadGame( getSavedGameType() );
						gameScreen.playMusic( Sounds.MUSIC_GAME, -1 );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
					} else {
						gameScreen.nextScreen( gameScreen.SCREEN_MENU, gameScreen.MENU_MAIN );
					}
				} else if ( Keys.isFKRightCode( keyCode ) || Keys.isKeyPressed( -7 ) ) { 
					// Decline returns to pause, except after a continue offer, where it starts a
					// fresh game of the current type behind the instructions.
					if ( !bContinueSavedGame ) {
						gameScreen.bAnimationIn = true;
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
						bRestart = false;
					} else {
						bContinueSavedGame = false;
						initGame( gameType );
						gameScreen.bStart = true;
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
						bRestart = false;
					}
					
				}
			break;
		}

	}

	/**
	 * Touch pick-up, with the held cards centred on the pointer. A press near the first top-row
	 * slot, its area widened by half the gaps, fires on slot 8, and presses on the other top-row
	 * slots fire on their own slot. Otherwise the column cell under the pointer is chosen.
	 */
	public void pointerPressed(int x, int y) {

		if (!gameScreen.bStart) {
			handPositionX = x - iCardCenterX;
			handPositionY = y - iCardCenterY;
			selected = false;
			bBack = false;

			// The first slot's area extends to the screen's top-left corner, so presses near that
			// edge still count.
			if (x >= 0 && x <= (rectFirstRow[0].x + rectFirstRow[0].width + (cardsOffW >> 1)) && y >= 0 && y <= (rectFirstRow[0].y + rectFirstRow[0].height + (cardsOffsetY >> 1))) {
				selected = false;
				handPositionCurrent[0] = 8;
				gameScreen.playSfx( Sounds.SOUND_VYBER3);
				doActionFire();

				return;
			} else {
				for ( int i = 1; i < rectFirstRow.length; i++ ) {

					if (x >= rectFirstRow[i].x - (cardsOffW >> 1) && x <= rectFirstRow[i].x + rectFirstRow[i].width + (cardsOffW >> 1) && y >= rectFirstRow[i].y - (cardsOffsetY >> 1)
							&& y <= rectFirstRow[i].y + rectFirstRow[i].height + (cardsOffsetY >> 1)) {
						selected = false;
						int off = 0;
						// From rectangle 2 on, solitaire's top row holds foundations one slot
						// further right because slot 10 is a gap, so rectangle 2 maps to slot 11.
						// For a foundation the row is set to the pile's top index.
						if (gameType == Defs.GT_SOLITAIRE && i > 1) {
							off++;
						}
						handPositionCurrent[0] = (byte) (i + 8 + off);
						if (i > 1 && gameType == Defs.GT_SOLITAIRE) {
							handPositionCurrent[1] = getLastIndexInArray(i - 2, gEndStacks);
						}
						if (i > 3 && gameType == Defs.GT_FREECELL) {
							handPositionCurrent[1] = getLastIndexInArray(i - 4, gEndStacks);
						}
						gameScreen.playSfx(Sounds.SOUND_VYBER2);
						doActionFire();

						return;
					}
				}
			}

			// Column cells overlap, so the loop keeps the last matching filled cell, which is the
			// card drawn on top. Empty cells are ignored, so a press on an empty column picks
			// nothing.
			boolean bFound = false;

			for (int i = 0; i < rectSecondRow.length; i++) {
				for (int j = 0; j < rectSecondRow[i].length; j++) {
					if (rectSecondRow[i][j].contains(x, y)) {
						if (gColumns[i][j] != BYTE_NULL) {
							handPositionCurrent[0] = (byte) i;
							handPositionCurrent[1] = (byte) j;
							bFound = true;
						}
					}
				}
			}

			if (bFound) {
				gameScreen.playSfx( Sounds.SOUND_VYBER1);
				doActionFire();
			}
		}
	}

	/**
	 * Moves the held cards with the pointer. Reaching the border band (one column gap wide at the
	 * sides, a quarter card at the top and bottom) cancels the drag and returns the cards once.
	 */
	public void pointerDragged( int x, int y ) {
		
		if ( !gameScreen.bStart ) {
			handPositionX = x - iCardCenterX;
			handPositionY = y - iCardCenterY;
	
			if ( (y <= cardsOffsetY) || (x <= cardsOffW) || (y >= MainCanvas.HEIGHT - cardsOffsetY) || ( x >= MainCanvas.WIDTH - cardsOffW ) ) {
				if ( !bBack && selected ) {
					selected = false;
					bBack = true;
					gameScreen.playSfx( Sounds.SOUND_KARTA_ZLE );
					addCardBackToOldPosition();
				}
			}
		}
		
	}
	
	/**
	 * Handles button taps on every screen and, during play, the drop of held cards.
	 */
	public void pointerReleased( int x, int y ) {
		Logger.log( "released x: " + x + " y: " + y );
		switch ( gameScreen.subScreen ) {
			case ScreenMain.GAME_TUTORIAL:
				if ( bInstructionFromPause ) {
					if ( gameScreen.isRightButtonPressed( x , y ) ) {
						gameScreen.playSfx( Sounds.SOUND_MENU_YES );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
						gameScreen.bAnimationIn = true;
						iTutorialShiftY = 0;
						bInstructionFromPause = false;
					}
				} else {
					if ( gameScreen.isLeftButtonPressed( x , y ) ) {
						iTutorialShiftY = 0;
						gameScreen.playSfx( Sounds.SOUND_MENU_YES );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );	
					}
				}
			break;
			case ScreenMain.GAME_MAIN:
				if ( !gameScreen.bStart ) {
					// With nothing held, the left button undoes and the right one pauses and
					// saves; break leaves the switch.
					if ( !selected ) {
						if ( gameScreen.isLeftButtonPressed( x , y ) ) {
							undo();
							gameScreen.playSfx( Sounds.SOUND_MENU_YES );
							break;
						} else if ( gameScreen.isRightButtonPressed( x , y ) ) {
							gameScreen.bAnimationIn = true;
							gameScreen.playSfx( Sounds.SOUND_MENU_YES );
							gameScreen.playMusic( Sounds.MUSIC_MENU, -1 );
							gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
							saveGame();
							break;
						}
					}
					// A drop tries the top-row slots first, with the same slot mapping as
					// pointerPressed.
					if ( selected ) {
						bBack = false;
						handPositionX = x - iCardCenterX;
						handPositionY = y - iCardCenterY;
						for ( int i = 0; i < rectFirstRow.length; i++ ) {
							if ( rectFirstRow[ i ].contains( x , y ) ) {
								int off = 0;
								if (i > 1 && gameType == Defs.GT_SOLITAIRE) {
									off++;
								}

								handPositionCurrent[0] = (byte) (i + 8 + off);

								if (i > 1 && gameType == Defs.GT_SOLITAIRE) {
									handPositionCurrent[1] = getLastIndexInArray(i - 2, gEndStacks);
								}

								if (i > 3 && gameType == Defs.GT_FREECELL) {
									handPositionCurrent[1] = getLastIndexInArray(i - 4, gEndStacks);
								}

								// the stock pile of solitaire and spider takes no drop
								if (handPositionCurrent[0] != 8 || (gameType != Defs.GT_SOLITAIRE && gameType != Defs.GT_SPIDER)) {
									gameScreen.playSfx( Sounds.SOUND_POLOZ);
									doActionFire();
									return;
								}								
							}
						}
						// A drop over any cell of a column targets the cell one past that column's
						// top, wherever in the column the pointer is.
						for (int i = 0; i < rectSecondRow.length; i++) {
							for (int j = 0; j < rectSecondRow[i].length; j++) {
								if (rectSecondRow[i][j].contains(x, y)) {

									handPositionCurrent[0] = (byte) i;
									handPositionCurrent[1] = (byte) (getLastIndexInArray(i, gColumns) + 1);
									gameScreen.playSfx( Sounds.SOUND_POLOZ);
									doActionFire();
									return;
									
								}
							}
						}
						// No target under the pointer, so the cards go back where they came from.
						Logger.log( "volam back" );
						gameScreen.playSfx( Sounds.SOUND_KARTA_ZLE );
						addCardBackToOldPosition();	
						selected = false;
					}
				} else {
					if ( gameScreen.isLeftButtonPressed( x , y ) ) {
						iTutorialShiftY = 0;
						gameScreen.bStart = false;
						gameScreen.playSfx( Sounds.SOUND_MENU_YES );
						gameScreen.playMusic( Sounds.MUSIC_GAME, -1 );
					}
				}
			break;
			case ScreenMain.GAME_OVER:
				if ( gameScreen.isRightButtonPressed( x , y ) ) { 
					gameScreen.playMusic( Sounds.MUSIC_MENU, -1 );
					gameScreen.playSfx( Sounds.SOUND_MENU_NO );
					gameScreen.nextScreen( gameScreen.SCREEN_MENU, gameScreen.MENU_MAIN );
				} else if ( gameScreen.isLeftButtonPressed( x , y ) ) {
					initGame( gameType );
					gameScreen.playMusic( Sounds.MUSIC_GAME, -1 );
					gameScreen.playSfx( Sounds.SOUND_MENU_YES );
					gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
					bRestart = false;
				}		
			break;
			case ScreenMain.GAME_PAUSE:
				if ( gameScreen.isRightButtonPressed( x , y ) ) { 
					gameScreen.playSfx( Sounds.SOUND_MENU_YES );
					gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
					gameScreen.mainCanvas.repaint();
					gameScreen.playMusic( Sounds.MUSIC_GAME , -1 );
				} else if ( gameScreen.isLeftButtonPressed( x , y ) ) {
					gameScreen.changeSound();
				} 
				// Pause items are hit-tested after the buttons; tapping an item selects it and
				// activates it at once.
				for ( int i = 0; i < rectPauseItems.length; i++ ) { 
					if ( rectPauseItems[ i ].contains( x , y ) ) {
						gameScreen.iSelectedMenuItem = i;
						switch ( gameScreen.iSelectedMenuItem ) {
							case ID_PAUSE_INSTRUCTIONS :
								bInstructionFromPause = true;
								gameScreen.playSfx( Sounds.SOUND_MENU_YES );
								gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_TUTORIAL );
								break;
							case ID_PAUSE_RESTART :
								bRestart = true;
								gameScreen.bStart = true;
								gameScreen.playSfx( Sounds.SOUND_MENU_YES );
								gameScreen.sTextTitle =  ( Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_RESTART ) );
								gameScreen.setTitleCenter( gameScreen.sTextTitle );
								gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_CONFIRM_MESSAGE );
							break;
							case ID_PAUSE_QUIT_TO_MENU :
								gameScreen.sTextTitle =  ( Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION ) );
								gameScreen.setTitleCenter( gameScreen.sTextTitle );
								gameScreen.playSfx( Sounds.SOUND_MENU_YES );
								gameScreen.setAnimOutVars( gameScreen.SCREEN_GAME, ScreenMain.GAME_CONFIRM_MESSAGE );
								break;
						}
					}
				}
			break;
			case ScreenMain.GAME_CONFIRM_MESSAGE:
				// Accept deals again after a restart, resumes play after a continue offer, and
				// otherwise quits to the menu.
				if ( gameScreen.isLeftButtonPressed( x , y ) ) {
					if ( bRestart ) {
						initGame( gameType );
						gameScreen.playSfx( Sounds.SOUND_MENU_NO );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
						bRestart = false;
					} else if ( bContinueSavedGame ) {
						bContinueSavedGame = false;
						gameScreen.playSfx( Sounds.SOUND_MENU_YES );
						gameScreen.playMusic( Sounds.MUSIC_GAME, -1 );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );	
					} else {
						gameScreen.nextScreen( gameScreen.SCREEN_MENU, gameScreen.MENU_MAIN );
					}
				} else if ( gameScreen.isRightButtonPressed( x , y ) ) {
					if ( !bContinueSavedGame ) {
						gameScreen.bAnimationIn = true;
						gameScreen.playSfx( Sounds.SOUND_MENU_YES );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
						bRestart = false;
					} else {
						bContinueSavedGame = false;
						initGame( gameType );
						gameScreen.bStart = true;
						gameScreen.playSfx( Sounds.SOUND_MENU_YES );
						gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN );
						bRestart = false;
					}		
				}
			break;
		}
		
		
	}

	/**
	 * Single entry point for fire and taps: with cards held it drops them, otherwise it picks up
	 * at the cursor. bTurend is cleared first so a history record reflects only a card turned by
	 * this action. After a drop the selection ends, the cursor snaps to the column top and the
	 * game-over check runs; spider first clears finished runs.
	 */
	private void doActionFire() {
		Logger.log("HPC: " + handPositionCurrent[0] + " " + handPositionCurrent[1]);
		Logger.log("HPO: " + handPositionOld[0] + " " + handPositionOld[1]);
		bTurend = false;
		if (selected) {
			if (gameType == Defs.GT_SOLITAIRE) {
				actionEndSolitaire();
			} else if (gameType == Defs.GT_SPIDER) {
				actionEndSpider();
				checkRemoveCards();
			} else if (gameType == Defs.GT_FREECELL) {
				actionEndFreecell();
			}
			selected = false;
			repairHandCoords();
			setHandPosition();
			checkGameOver();
		} else {

			if (gameType == Defs.GT_SOLITAIRE) {
				actionSolitaire();
			} else if (gameType == Defs.GT_SPIDER) {
				actionSpider();
			} else if (gameType == Defs.GT_FREECELL) {
				actionFreecell();
			}
		}

	}

	/**
	 * The game counts as over once every column is empty at row 0; the top-row piles are not
	 * examined.
	 */
	private void checkGameOver ( ) {
		
		// check columns
		for ( int i = 0; i < gColumns.length; i++ ) {
			if ( gColumns[ i ][ 0 ] != BYTE_NULL ) {
				return;
			}
		}
		
		gameOver();
		
	}
	
	/**
	 * Plays the game-over music once and switches to the game-over screen, whose reveal steps are
	 * driven by update.
	 */
	private void gameOver ( ) {
		gameScreen.playMusic( Sounds.MUSIC_GAMEOVER, 1 );
		gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_OVER );
	}
	
	// removes a complete run from card 25 down to card 13
	private void checkRemoveCards() {

		bRemove = false;

		for (int i = 0; i < gColumns.length; i++) {
			// j stops 12 cells before the end, so j + 12 stays inside the column.
			for ( int j = 0; j < gColumns[ i ].length - 12; j++ ) {
				if ( gColumns[ i ][ j ] == Defs.CARD_SPADES_K ) {

					// pom stays true only if the 12 cells after the king hold the values one to
					// twelve below it, in order.
					boolean pom = true;

					for ( int k = 1; k < 13; k++ ) {
						if ( gColumns[ i ][ j + k ] != ( Defs.CARD_SPADES_K - k ) ) {
							pom = false;
						}
					}

					if ( pom ) {

						// A cleared run scores 100 and leaves 13 empty cells; the card now on top
						// of the column, if any, is turned face up.
						addScore(100);

						for ( int k = 0; k < 13; k++ ) {
							gColumns[ i ][ j + k ] = BYTE_NULL;
						}

						// IF ZATOCNENIE KARTY V COL V KTOREJ SA ODSTRANIA KARTY
						if (j > 0) {
							gColumns[i][j - 1] = turnCard(true, gColumns[i][j - 1]);

						}
					}
				}
			}
		}

	}

	/**
	 * Picks up at the cursor row. The top card alone needs no check; a deeper row needs
	 * canSelectMoreCards to accept the run from there to the top. Lifted cells become BYTE_NULL
	 * and the cursor is stored as the origin. An empty column, or a run that fails the check,
	 * picks up nothing.
	 */
	private void selectCardFromColumns() {

		byte topIdx = getLastIndexInArray(handPositionCurrent[0], gColumns);

		if (topIdx != -1) {

			if (handPositionCurrent[1] == topIdx) { // selected posledna karta v kupke

				setSelectedCards(new byte[] { gColumns[handPositionCurrent[0]][topIdx] });

				gColumns[handPositionCurrent[0]][topIdx] = BYTE_NULL;

				// uloz do starej pozicie pozicie
				setSelectedCardOldPosition();

			} else {
				if (handPositionCurrent[1] < topIdx) { // kliknute niekde v kupke
					if (canSelectMoreCards()) {

						int count = topIdx - handPositionCurrent[1] + 1;

						byte[] tmp = new byte[count];

						for ( int i = 0; i < count; i++ ) {

							tmp[i] = gColumns[handPositionCurrent[0]][handPositionCurrent[1] + i];
							gColumns[handPositionCurrent[0]][handPositionCurrent[1] + i] = BYTE_NULL;
						}

						setSelectedCards(tmp);

						// uloz do starej pozicie inaksie toto
						setSelectedCardOldPosition();
					}
				}
			}
		}

	}

	/**
	 * Lifts the top card of the foundation under the cursor; an empty pile picks up nothing.
	 */
	private void selectCardFromEndStack() {

		byte topIdx = getLastIndexInArray(handPositionCurrent[0] - endStackPositionPosuv, gEndStacks);

		if (topIdx != -1) {

			setSelectedCards(new byte[] { gEndStacks[handPositionCurrent[0] - endStackPositionPosuv][topIdx] });

			gEndStacks[handPositionCurrent[0] - endStackPositionPosuv][topIdx] = BYTE_NULL;

			// uloz do starej pozicie inaksie toto
			setSelectedCardOldPosition();

		}

	}

	/**
	 * Drops onto the foundation at the cursor. Runs of two or more, and cards that do not fit, go
	 * back to their origin. A fitting card from another slot scores 10 in FreeCell and solitaire;
	 * dropping a card back on its own pile scores nothing and records no history.
	 */
	private void insertCardToEndStack() {

		if (getSelectedCardsSize() > 1) {

			addCardBackToOldPosition();

		} else {

			byte lstIdx = getLastIndexInArray(handPositionCurrent[0] - endStackPositionPosuv, gEndStacks);

			if (canPlaceCardEndStack(lstIdx)) {

				if ((gameType == Defs.GT_FREECELL || gameType == Defs.GT_SOLITAIRE) && handPositionCurrent[0] != handPositionOld[0]) {
					addScore(10);
				}

				// Both branches write at top + 1, which for an empty pile is index 0.
				if (lstIdx == -1) {
					lstIdx = 0;
					gEndStacks[handPositionCurrent[0] - endStackPositionPosuv][lstIdx] = selectedCards[0];
				} else {
					gEndStacks[handPositionCurrent[0] - endStackPositionPosuv][lstIdx + 1] = selectedCards[0];
				}

				// Turns up the card above the source cell when the card came from a column.
				turnCardInColumn();

				// From the waste, history stores the stock pointer instead of a row.
				if (gameType == Defs.GT_SOLITAIRE && (handPositionOld[0] == 8 || handPositionOld[0] == 9)) {
					if (handPositionCurrent[0] != handPositionOld[0]) {
						addMoveToHistory(HIST_TYPE_ENDSTACK, true, bTurend);
					}

					// The pointer steps back past emptied cells, but not below the BYTE_STACKEND index.
					while (solitaireStackPointer > 0 && gStackSolitaire[solitaireStackPointer] == BYTE_NULL) {
						solitaireStackPointer--;
					}
				} else {
					if (handPositionCurrent[0] != handPositionOld[0]) {

						addMoveToHistory(HIST_TYPE_ENDSTACK, false, bTurend);

					}
				}

			} else {
				addCardBackToOldPosition();
			}
		}

	}

	/**
	 * Drops the held run at the cursor's drop cell. Spider loses 1 point per drop; solitaire loses
	 * 15 when the card came from a foundation and gains 5 when it came from the waste. Cards that
	 * do not fit go back to their origin.
	 */
	private void insertCardsToColumn() {

		if (canPlaceCardColumn()) {

			if (gameType == Defs.GT_SPIDER) {
				addScore(-1);
			}

			if (gameType == Defs.GT_SOLITAIRE && (handPositionOld[0] > 10)) {
				addScore(-15);
			}

			// Writes the run upward from the drop cell: three cards at drop row 4 fill rows 4, 5
			// and 6.
			for ( int i = 0; i < getSelectedCardsSize(); i++ ) {

				gColumns[handPositionCurrent[0]][handPositionCurrent[1] + i] = selectedCards[i];
			}

			// FreeCell deals no face-down cards, so only the other games turn up the uncovered
			// card.
			if (gameType == Defs.GT_SOLITAIRE || gameType == Defs.GT_SPIDER) {
				turnCardInColumn();
			}

			if (gameType == Defs.GT_SOLITAIRE && (handPositionOld[0] == 8 || handPositionOld[0] == 9)) {
				addMoveToHistory( HIST_TYPE_COLUMN, true, bTurend );
				// Same step-back as for foundation drops, so the waste shows the previous
				// remaining card.
				while (solitaireStackPointer > 0 && gStackSolitaire[solitaireStackPointer] == BYTE_NULL) {
					solitaireStackPointer--;
				}
				addScore(5);
			} else {
				if (handPositionCurrent[0] != handPositionOld[0]) {
					addMoveToHistory( HIST_TYPE_COLUMN, false, bTurend );
				}
			}

		} else {
			addCardBackToOldPosition();
		}

	}

	// solitaire
	private void actionSolitaire() {

		Logger.methodStart("actionSolitaire");

		// Fire on the stock turns the next card onto the waste and marks the stock as the last
		// origin.
		if (handPositionCurrent[0] == 8) {

			nextCardInStackSolitaire();

			handPositionOld[0] = 8;

		} else if (handPositionCurrent[0] == 9) {

			// uloz karty ako selected
			if (gStackSolitaire[solitaireStackPointer] != BYTE_STACKEND) {

				// Takes the waste card unless the pointer is on the floor cell. Its stock cell
				// becomes BYTE_NULL, and the pointer keeps referring to it until the drop.
				setSelectedCards(new byte[] { gStackSolitaire[solitaireStackPointer] });

				gStackSolitaire[solitaireStackPointer] = BYTE_NULL;

				// uloz do starej pozicie pozicie
				setSelectedCardOldPosition();
			}

		} else if (handPositionCurrent[0] > 10) {

			selectCardFromEndStack();

		} else if (handPositionCurrent[0] < 8) {

			selectCardFromColumns();

		}

	}

	/**
	 * Drops by destination: the stock or waste sends the cards back, while foundations and columns
	 * check the move. The held buffer is cleared afterwards.
	 */
	private void actionEndSolitaire() {

		if (handPositionCurrent[0] == 8 || handPositionCurrent[0] == 9) {

			addCardBackToOldPosition();

		} else if (handPositionCurrent[0] > 10) {

			insertCardToEndStack();

		} else if (handPositionCurrent[0] < 8) {

			insertCardsToColumn();

		}

		setSelectedCards(null);

	}

	// freecell
	private void actionFreecell() {

		// Fire on a filled free cell lifts its card; foundations and columns use the shared
		// pick-up helpers.
		if (handPositionCurrent[0] > 7 && handPositionCurrent[0] < 12) {

			if (gFreecells[handPositionCurrent[0] - 8] != BYTE_NULL) {

				setSelectedCards(new byte[] { gFreecells[handPositionCurrent[0] - 8] });

				gFreecells[handPositionCurrent[0] - 8] = BYTE_NULL;

				// uloz do starej pozicie inaksie toto
				setSelectedCardOldPosition();

			}

		} else if (handPositionCurrent[0] > 11) {

			selectCardFromEndStack();

		} else if (handPositionCurrent[0] < 8) {

			selectCardFromColumns();

		}

	}

	private void actionEndFreecell() {

		if (handPositionCurrent[0] > 11) {

			insertCardToEndStack();

		} else if (handPositionCurrent[0] < 8) {

			insertCardsToColumn();

		} else if (handPositionCurrent[0] > 7 && handPositionCurrent[0] < 12) {

			// A free cell takes one card only, and only while empty; otherwise the cards go back.
			if (gFreecells[handPositionCurrent[0] - 8] == BYTE_NULL && getSelectedCardsSize() == 1) {
				gFreecells[handPositionCurrent[0] - 8] = selectedCards[0];

				addMoveToHistory( HIST_TYPE_FREECELL, false, bTurend );
			} else {
				addCardBackToOldPosition();
			}

		}

		setSelectedCards(null);

	}

	// spider
	private void actionSpider() {

		// Fire on the stock deals a round when canInsertFromSpiderStack allows; anywhere else it
		// picks up from a column.
		if (handPositionCurrent[0] == 8) {

			if (canInsertFromSpiderStack()) {

				insertCardsFromSpiderStack();
				setHandPosition();
			}

		} else {

			selectCardFromColumns();
		}

	}

	/**
	 * A deal is allowed only while every column holds at least one card.
	 */
	private boolean canInsertFromSpiderStack() {
		boolean result = false;

		for (int i = 0; i < gColumns.length; i++) {
			if (gColumns[i][0] == BYTE_NULL) {
				return result;
			}
		}

		result = true;

		return result;
	}

	private void actionEndSpider() {

		if (handPositionCurrent[0] < 8) {
			insertCardsToColumn();
		}

		setSelectedCards(null);

	}

	/**
	 * Deals stock block spiderStackStep onto the column tops, one card per column, reading cell
	 * step * 7 + i. Steps 0..2 deal 7 cards each; step 3 deals cells 21..23 to columns 0..2 and
	 * then reaches the end of the 24-cell stock. Each deal becomes one history record, and the
	 * step advances.
	 */
	private void insertCardsFromSpiderStack() {

		if (spiderStackStep <= 3) {
			for (int i = 0; i < gColumns.length; i++) {
				int pointer = i + spiderStackStep * gColumns.length;

				if (pointer >= gStackSpider.length) {
					spiderStackStep++;
					addMoveToHistory( HIST_TYPE_STACKSPIDER, false, bTurend );
					return;
				}

				gColumns[i][getLastIndexInArray(i, gColumns) + 1] = gStackSpider[pointer];
				gStackSpider[pointer] = BYTE_NULL;
			}
			spiderStackStep++;
			addMoveToHistory( HIST_TYPE_STACKSPIDER, false, bTurend );
		}

	}

	/**
	 * Undo of a deal: steps back, then returns each dealt column's top card to its stock cell,
	 * three columns for the short last deal and seven otherwise.
	 */
	private void insertCardsBackToSpiderStack() {
		spiderStackStep--;

		if (spiderStackStep < 0) {
			spiderStackStep = 0;
		}

		if (spiderStackStep == 3) {
			for (int i = 0; i < 3; i++) {
				int pointer = i + spiderStackStep * gColumns.length;
				gStackSpider[pointer] = gColumns[i][getLastIndexInArray(i, gColumns)];
				gColumns[i][getLastIndexInArray(i, gColumns)] = BYTE_NULL;

			}
		} else {
			for (int i = 0; i < gColumns.length; i++) {
				int pointer = i + spiderStackStep * gColumns.length;
				gStackSpider[pointer] = gColumns[i][getLastIndexInArray(i, gColumns)];
				gColumns[i][getLastIndexInArray(i, gColumns)] = BYTE_NULL;

			}
		}
	}

	/**
	 * Returns the held cards to handPositionOld. A column run rewrites its cells from the old row,
	 * the waste card refills the stock cell at the pointer, and foundation or free-cell cards go
	 * back on top or into their cell. The held buffer is left as it is.
	 */
	private void addCardBackToOldPosition() {

		switch (gameType) {
			case Defs.GT_SPIDER:
				if (handPositionOld[0] < 8) {
					for ( int i = 0; i < getSelectedCardsSize(); i++ ) {
						gColumns[handPositionOld[0]][handPositionOld[1] + i] = selectedCards[i];
					}
				}

			break;
			case Defs.GT_SOLITAIRE:
				if (handPositionOld[0] == 9) {

					gStackSolitaire[solitaireStackPointer] = selectedCards[0];

				} else if (handPositionOld[0] > 10) {

					Logger.log("tu idem vlozit");
					Logger.log("HPO0 " + handPositionOld[0]);
					Logger.log("HPO1 " + handPositionOld[1]);

					gEndStacks[handPositionOld[0] - endStackPositionPosuv][getLastIndexInArray(handPositionOld[0] - endStackPositionPosuv, gEndStacks) + 1] = selectedCards[0];

				} else if (handPositionOld[0] < 8) {
					for ( int i = 0; i < getSelectedCardsSize(); i++ ) {
						gColumns[handPositionOld[0]][handPositionOld[1] + i] = selectedCards[i];
					}
				}
			break;
			case Defs.GT_FREECELL:
				if (handPositionOld[0] < 8) {

					for ( int i = 0; i < getSelectedCardsSize(); i++ ) {
						gColumns[handPositionOld[0]][handPositionOld[1] + i] = selectedCards[i];
					}

				} else if (handPositionOld[0] < 12) {
					gFreecells[handPositionOld[0] - 8] = selectedCards[0];
				} else {
					gEndStacks[handPositionOld[0] - endStackPositionPosuv][getLastIndexInArray(handPositionOld[0] - endStackPositionPosuv, gEndStacks) + 1] = selectedCards[0];
				}
			break;
		}

	}

	/**
	 * Copies the cards into the fixed 13-cell buffer, pads the rest with BYTE_NULL and marks
	 * something as held. Passing null only empties the buffer and leaves selected unchanged, so
	 * callers reset selected themselves.
	 */
	private void setSelectedCards(byte[] cards) {
		// ak sa nastavuju null vycisti 
		if ( cards != null ) {
			for ( int i = 0; i < cards.length; i++ ) {
				selectedCards[ i ] = cards[ i ];
			}
			for ( int i = cards.length; i < selectedCards.length; i++ ) {
				selectedCards[ i ] = BYTE_NULL;
			}
			selected = true;
		} else {
			for ( int i = 0; i < selectedCards.length; i++ ) {
				selectedCards[ i ] = BYTE_NULL;
			}
		}

	}

	/**
	 * Counts held cards up to the first BYTE_NULL; a full buffer gives 13.
	 */
	private int getSelectedCardsSize() {
		int i = 0;
		while (selectedCards[i] != BYTE_NULL) {
			i++;
			if (i >= selectedCards.length) {
				break;
			}
		}
		return i;
	}

	/**
	 * Records the cursor as the origin of the held cards; callers run it right after lifting,
	 * before the cursor moves.
	 */
	private void setSelectedCardOldPosition() {
		System.arraycopy(handPositionCurrent, 0, handPositionOld, 0, handPositionCurrent.length);
	}

	// U P D A T E
	private void addScore(int add) {
		// The score never goes below 0: a -50 undo at 30 points leaves 0.
		score += add;

		if (score < 0) {
			score = 0;
		}

	}

	// - - - - - - - - - - - u p d a t e - - - - - - - - - - -
	public void update(long dt) {
		// dt is in milliseconds, since the timer adds it to playedSec, whose thousandths become
		// seconds. The instructions scroll with inertia: the step is added to the offset, the
		// offset is clamped to 0..iTutorialMaxShiftY, and the step shrinks by HEIGHT / 64 per
		// update unless a drag is active. With HEIGHT 320, a step of 12 moves the text 12, then 7,
		// then 2 pixels, then stops.
		switch ( gameScreen.subScreen ) {
			case ScreenMain.GAME_TUTORIAL:
				// Scrolling up stops at offset 0, and scrolling down stops at the maximum.
				if ( iTextShiftY < 0 ) {
					Logger.log("DACO UPDATE2");
					if (iTutorialShiftY > 0) {
						iTutorialShiftY += iTextShiftY;
						if (iTutorialShiftY <= 0) {
							iTutorialShiftY = 0;
							iTextShiftY = 0;
						} else {
							if (gameScreen.bDragInstructions) {
								iTextShiftY = 0;
							} else {
								iTextShiftY += MainCanvas.HEIGHT >> 6;
								if (iTextShiftY > 0) {
									iTextShiftY = 0;
								}
							}
						}
					} else {
						iTextShiftY = 0;
					}
				}

				if ( iTextShiftY > 0 ) {
					Logger.log("DACO UPDATE3");
					if ( iTutorialShiftY < iTutorialMaxShiftY ) {
						iTutorialShiftY += iTextShiftY;
						if (iTutorialShiftY >= iTutorialMaxShiftY) {
							iTutorialShiftY = iTutorialMaxShiftY;
							iTextShiftY = 0;
						}  else {
							if (gameScreen.bDragInstructions) {
								iTextShiftY = 0;
							} else {
								iTextShiftY -= MainCanvas.HEIGHT >> 6;
								if (iTextShiftY < 0) {
									iTextShiftY = 0;
								}
							}
						}
					}  else {
						iTextShiftY = 0;
					}
				}
			break;
			case ScreenMain.GAME_MAIN:
				// The clock runs only during play; while the instructions overlay is shown, it
				// scrolls the same way as the instructions screen.
				if ( !gameScreen.bLoading ) {
					if ( !gameScreen.bStart ) {
						updateTimer(dt);
					} else {
						if ( iTextShiftY < 0 ) {
							Logger.log("DACO UPDATE2");
							if (iTutorialShiftY > 0) {
								iTutorialShiftY += iTextShiftY;
								if (iTutorialShiftY <= 0) {
									iTutorialShiftY = 0;
									iTextShiftY = 0;
								} else {
									if (gameScreen.bDragInstructions) {
										iTextShiftY = 0;
									} else {
										iTextShiftY += MainCanvas.HEIGHT >> 6;
										if (iTextShiftY > 0) {
											iTextShiftY = 0;
										}
									}
								}
							} else {
								iTextShiftY = 0;
							}
						}

						if ( iTextShiftY > 0 ) {
							if ( iTutorialShiftY < iTutorialMaxShiftY ) {
								iTutorialShiftY += iTextShiftY;
								if (iTutorialShiftY >= iTutorialMaxShiftY) {
									iTutorialShiftY = iTutorialMaxShiftY;
									iTextShiftY = 0;
								} else {
									if (gameScreen.bDragInstructions) {
										iTextShiftY = 0;
									} else {
										iTextShiftY -= MainCanvas.HEIGHT >> 6;
										if (iTextShiftY < 0) {
											iTextShiftY = 0;
										}
									}
								}
							} else {
								iTextShiftY = 0;
							}
						}
					}
				}
			break;
			case ScreenMain.GAME_OVER:
				// The game-over panel reveals one more part each time more than 400 ms has
				// gathered, up to step 4.
				if ( iGameOverStep < 4 ) {
					iGameOverStepTime += dt;
					if ( iGameOverStepTime > iGameOverStepTick ) {
						iGameOverStepTime = 0;
						iGameOverStep++;
					}
				}
			break;
			case ScreenMain.GAME_PAUSE:
				gameScreen.updateAnimIn();
				gameScreen.updateAnimOut();
				gameScreen.updateShift();
			break;
		}

		// Recomputed every update so the score text ends at the centre minus half the score icon
		// as its digit count changes.
		iScoreTextW = gameScreen.fontNumbers.stringWidth(Integer.toString(score).toCharArray());
		iBottomTextLeftX = ((MainCanvas.WIDTH >> 1) - iScoreTextW - (gameScreen.imgSmallScore.getWidth() >> 1));
	}

	/**
	 * Hit test for the instructions panel, excluding its edges.
	 */
	public boolean isPressedTutorialText( int x , int y ) {
		return ( x > ( MainCanvas.WIDTH >> 1 ) - ( iTutorialW >> 1 ) && x < ( MainCanvas.WIDTH >> 1 ) + ( iTutorialW >> 1 ) ) && 
				( y > iTutorialCenterY - ( iTutorialH >> 1 ) && y < iTutorialCenterY + ( iTutorialH >> 1 ) );  
	}
	
	private void updateTimer(long dt) {
		playedSec += dt;
		calculateTime();
	}

	/**
	 * Whole seconds from milliseconds: 61500 ms gives 61.
	 */
	private void calculateTime() {

		sec = (int) (playedSec / 1000);

		time = "" + sec;
	}

	// - - - - - - - - - - -  P A I N T  - - - - - - - - - - - - 
	private void paintBg(Graphics g) {
		g.drawImage(gameScreen.imgBackgrounds[gameType], 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws the background for the game type, then the layer for the current sub-screen. The board
	 * is skipped while loading and replaced by the instructions while bStart is set.
	 */
	public void paint(Graphics g) {
		// bg - background for all game
		paintBg(g);

		switch ( gameScreen.subScreen ) {
			case ScreenMain.GAME_TUTORIAL:
				paintTutorial(g);
				gameScreen.paintControls(g);
			break;
			case ScreenMain.GAME_MAIN:
				if ( !gameScreen.bLoading ) {
					if ( !gameScreen.bStart ) {
						paintCards(g); // cards
						paintHand(g); // selected cards
						paintBottomPanel(g);
					} else {
						paintTutorial(g);
						gameScreen.paintControls(g);
					}
				}		
			break;
			case ScreenMain.GAME_OVER:
				paintGameOver ( g );
				gameScreen.paintControls(g);
			break;
			case ScreenMain.GAME_PAUSE:
				gameScreen.paintControls(g);
				paintPause(g);
			break;
			case ScreenMain.GAME_CONFIRM_MESSAGE:
				gameScreen.paintButton2(g, gameScreen.rectTitleCenter);							
			break;
			
		}				
	}

	/**
	 * Draws the panel, then adds the title at step 1, time and score at step 2, and the play-again
	 * prompt at step 3. Both the time row and the score row are offset by the width of the time
	 * text.
	 */
	private void paintGameOver( Graphics g ) {
		
		gameScreen.paintTable( g, gameScreen.sprSkin, MainCanvas.WIDTH >> 1, iCenterGameOverY, iGameOverW , iGameOverH );
		if ( iGameOverStep > 0 ) { 
			gameScreen.fontMain.drawString( g , Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_GAME_OVER ).toCharArray(), ( MainCanvas.WIDTH >> 1 ), iCenterGameOverY - ( iGameOverH >> 1 ) + ( gameScreen.fontMain.getHeight() << 1 ), 80 );
		}
		if ( iGameOverStep > 1 ) {
			g.drawImage( gameScreen.imgSmallTime , ( MainCanvas.WIDTH >> 1 ) - ( gameScreen.imgSmallTime.getWidth() >> 1 ) - 
					gameScreen.imgSmallTime.getWidth() - ( gameScreen.fontNumbers.stringWidth( time.toCharArray() ) >> 1 ), iCenterGameOverY - gameScreen.imgSmallScore.getHeight(), Graphics.TOP | Graphics.LEFT );
			gameScreen.fontNumbers.drawString( g, time.toCharArray(), 
					( MainCanvas.WIDTH >> 1 ) - ( gameScreen.fontNumbers.stringWidth( time.toCharArray() ) >> 1 ) , iCenterGameOverY - gameScreen.imgSmallScore.getHeight(), Graphics.TOP | Graphics.LEFT );
			g.drawImage( gameScreen.imgSmallScore , ( MainCanvas.WIDTH >> 1 ) - ( gameScreen.imgSmallTime.getWidth() >> 1 ) - 
					gameScreen.imgSmallTime.getWidth() - ( gameScreen.fontNumbers.stringWidth( time.toCharArray() ) >> 1 ), iCenterGameOverY + gameScreen.imgSmallScore.getHeight(), Graphics.TOP | Graphics.LEFT );
			gameScreen.fontNumbers.drawString( g, ( "" + score ).toCharArray(), 
					( MainCanvas.WIDTH >> 1 ) - ( gameScreen.fontNumbers.stringWidth( time.toCharArray() ) >> 1 ) , iCenterGameOverY + gameScreen.imgSmallScore.getHeight(), Graphics.TOP | Graphics.LEFT );

		}
		if ( iGameOverStep > 2 ) {
			gameScreen.fontMain.drawString( g, Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_PLAY_AGAIN ).toCharArray(), ( MainCanvas.WIDTH >> 1 ), iCenterGameOverY + ( iGameOverH >> 1 )
					- ( gameScreen.fontMain.getHeight() << 1 ), 66 );
		}
	}
	
	/**
	 * The highlighted pause item is drawn shifted by iShiftX.
	 */
	private void paintPause( Graphics g ) {
		gameScreen.paintTitle( g );
		for ( int i = 0; i < iPauseItemsTotal; i++ ) {
			if ( i == gameScreen.iSelectedMenuItem ) {
				g.drawImage( imagesPauseItems[ i ], rectPauseItems[ i ].x + gameScreen.iShiftX, rectPauseItems[ i ].y, Graphics.TOP | Graphics.LEFT );
			} else { 
				g.drawImage( imagesPauseItems[ i ], rectPauseItems[ i ].x, rectPauseItems[ i ].y, Graphics.TOP | Graphics.LEFT );
			}
		}
	}
	
	private void paintTutorial( Graphics g ) {
		gameScreen.paintTable( g, gameScreen.sprSkin, MainCanvas.WIDTH >> 1, iTutorialCenterY, iTutorialW, iTutorialH  );
		paintTutorialText( g );
	}
	
	/**
	 * Draws the visible band of wrapped lines, two arrow heights in from the panel edges, moved up
	 * by the scroll offset. An up arrow shows while the text is scrolled down, and a down arrow
	 * while more text remains. The clip keeps lines inside the band and is reset to the full
	 * screen afterwards.
	 */
	public void paintTutorialText( Graphics g ) {
		
		
		int iTextYUp = ( iTutorialCenterY - ( iTutorialH >> 1 ) + ( gameScreen.imgArrows[ 0 ].getHeight() << 1 ) );
		int iTextYDown = ( iTutorialCenterY + ( iTutorialH >> 1 ) - ( gameScreen.imgArrows[ 0 ].getHeight() << 1 ) );
		
		if ( iTutorialShiftY > 0 ) {
			g.drawImage( gameScreen.imgArrows[ 1 ], ( MainCanvas.WIDTH >> 1 ) - ( gameScreen.imgArrows[ 1 ].getWidth() >> 1 ), iTextYUp - 
					gameScreen.imgArrows[ 1 ].getHeight() - ( gameScreen.imgArrows[ 1 ].getHeight() >> 1 ), Graphics.TOP | Graphics.LEFT );
		} 
		
		if ( iTutorialShiftY < iTutorialMaxShiftY ) {
			g.drawImage( gameScreen.imgArrows[ 0 ], ( MainCanvas.WIDTH >> 1 ) - ( gameScreen.imgArrows[ 1 ].getWidth() >> 1 ), 
					( gameScreen.imgArrows[ 1 ].getHeight() >> 1 ) + iTextYDown, Graphics.TOP | Graphics.LEFT );
		}
		
		g.setClip( 0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp );

		for ( int i = 0; i < iTextLines; i++ ) {
			int lineY = gameScreen.fontMain.getHeight() * i + iTextYUp - iTutorialShiftY;
			// Lines that would cross the panel's top or bottom edge are skipped.
			if ( (lineY > iTutorialCenterY - ( iTutorialH >> 1 ) ) && ( gameScreen.fontMain.getHeight() + lineY < iTutorialCenterY + ( iTutorialH >> 1 ) ) ) {
				gameScreen.fontMain.drawString( g, prepText.getText( i ).toCharArray(), MainCanvas.WIDTH >> 1, lineY, 80 );
			}
		}

		g.setClip( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT );

	}
	
	/**
	 * The undo sprite shows frame 0 while a move is stored, and frame 1 when history is empty.
	 */
	private void paintBottomPanel( Graphics g ) {

		if ( gameScreen.imgScoreBar != null && gameScreen.sprUndo != null ) {
			g.drawImage( gameScreen.imgScoreBar, 0, iBottomPanelY, Graphics.TOP | Graphics.LEFT );
			gameScreen.sprUndo.setPosition( gameScreen.iControlBtnLeftX, gameScreen.iControlBtnY );
			if ( history[ 0 ][ 0 ] != BYTE_NULL ) {
				gameScreen.sprUndo.setFrame( 0 );
			} else {
				gameScreen.sprUndo.setFrame( 1 );
			}
			gameScreen.sprUndo.paint( g );
			gameScreen.paintRightButton( g, gameScreen.imgM_menu );
		} 
		paintTimerAndScore( g );

	}

	private void paintTimerAndScore( Graphics g ) {

		// The time icon starts at the centre with the seconds to its right; the score text sits
		// left of centre, with its icon further left.
		if ( gameScreen.imgSmallTime != null && gameScreen.imgSmallScore != null && gameScreen.fontNumbers != null ) {
			g.drawImage( gameScreen.imgSmallTime, (MainCanvas.WIDTH >> 1), iBottomImageY, Graphics.TOP | Graphics.LEFT );
			gameScreen.fontNumbers.drawString( g, time.toCharArray(), iBottomTextRightX, iBottomTextY, Graphics.TOP | Graphics.LEFT );

			gameScreen.fontNumbers.drawString( g, ("" + score).toCharArray(), iBottomTextLeftX, iBottomTextY, Graphics.TOP | Graphics.LEFT );

			g.drawImage( gameScreen.imgSmallScore, ((MainCanvas.WIDTH >> 1) - iScoreTextW - (gameScreen.imgSmallTime.getWidth() << 1)), iBottomImageY, Graphics.TOP | Graphics.LEFT );
		}
	}

	/**
	 * Spider draws one fanned card back per deal left, or the empty image once all four deals are
	 * done. Solitaire shows a stock back unless the stock is used up, the waste card at the
	 * pointer, and each foundation's top card or an empty holder. In FreeCell the first half of
	 * the top row is free cells and the second half foundations.
	 */
	private void paintCards(Graphics g) {

		switch (gameType) {
			case Defs.GT_SPIDER:

				if (spiderStackStep < 4) {

					for ( int i = 0; i < 4 - spiderStackStep; i++ ) {
						g.drawImage(gameScreen.imgCardBack, rectFirstRow[0].x + (i * stackOffX), rectFirstRow[0].y, Graphics.TOP | Graphics.LEFT);

					}
				} else {
					g.drawImage(gameScreen.imgO, rectFirstRow[0].x + (rectFirstRow[0].width >> 1) - (gameScreen.imgO.getWidth() >> 1),
							rectFirstRow[0].y + (rectFirstRow[0].height >> 1) - (gameScreen.imgO.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
				}

				paintCardsSecondRow(g);

			break;
			case Defs.GT_SOLITAIRE:
				if ( gameScreen.imgCardBack != null && gameScreen.imgO != null && gameScreen.sprCards != null && gameScreen.imgCardHolder != null ) {
					if (!bLastCardInStackSolitaire) {
						g.drawImage(gameScreen.imgCardBack, rectFirstRow[0].x, rectFirstRow[0].y, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(gameScreen.imgO, iImgOX, iImgOY, Graphics.TOP | Graphics.LEFT);
					}

					if (gStackSolitaire[solitaireStackPointer] != BYTE_STACKEND && gStackSolitaire[solitaireStackPointer] != BYTE_NULL) {
						gameScreen.sprCards.setPosition(rectFirstRow[1].x, rectFirstRow[1].y);
						gameScreen.sprCards.setFrame(gStackSolitaire[solitaireStackPointer]);
						gameScreen.sprCards.paint(g);
					}

					for ( int i = 2; i < rectFirstRow.length; i++ ) {

						byte lastIdx = getLastIndexInArray(i - 2, gEndStacks);

						if (lastIdx != -1) {
							gameScreen.sprCards.setPosition(rectFirstRow[i].x, rectFirstRow[i].y);
							gameScreen.sprCards.setFrame(gEndStacks[i - 2][lastIdx]);
							gameScreen.sprCards.paint(g);
						} else {
							g.drawImage(gameScreen.imgCardHolder, rectFirstRow[i].x, rectFirstRow[i].y, Graphics.TOP | Graphics.LEFT);
						}

					}

					paintCardsSecondRow(g);
				}

			break;
			case Defs.GT_FREECELL:

				for ( int i = 0; i < rectFirstRow.length; i++ ) {

					if (i < rectFirstRow.length >> 1) {
						if (gFreecells[i] != BYTE_NULL) {
							gameScreen.sprCards.setPosition(rectFirstRow[i].x, rectFirstRow[i].y);
							gameScreen.sprCards.setFrame(gFreecells[i]);
							gameScreen.sprCards.paint(g);
						} else {
							g.drawImage(gameScreen.imgCardHolder2, rectFirstRow[i].x, rectFirstRow[i].y, Graphics.TOP | Graphics.LEFT);
						}
					} else {
						lstIdx = getLastIndexInArray(i - (rectFirstRow.length >> 1), gEndStacks);

						if (lstIdx != -1) {
							gameScreen.sprCards.setPosition(rectFirstRow[i].x, rectFirstRow[i].y);
							gameScreen.sprCards.setFrame(gEndStacks[i - (rectFirstRow.length >> 1)][lstIdx]);
							gameScreen.sprCards.paint(g);
						} else {
							g.drawImage(gameScreen.imgCardHolder, rectFirstRow[i].x, rectFirstRow[i].y, Graphics.TOP | Graphics.LEFT);
						}

					}
				}

				paintCardsSecondRow(g);

			break;

		}

	}

	/**
	 * Draws the filled cells from row 0 upward, so later rows overlap earlier ones. Values >= 0
	 * are card sprite frames; negative values draw a card back.
	 */
	private void paintCardsSecondRow( Graphics g) {

		for ( int i = 0; i < rectSecondRow.length; i++ ) {

			for ( int j = 0; j < rectSecondRow[0].length; j++ ) {

				if ( gColumns[ i ][ j ] != BYTE_NULL ) {
					if (gColumns[i][j] >= 0) {

						gameScreen.sprCards.setPosition(rectSecondRow[i][j].x, rectSecondRow[i][j].y);
						gameScreen.sprCards.setFrame(gColumns[i][j]);
						gameScreen.sprCards.paint(g);

					} else {
						g.drawImage(gameScreen.imgCardBack, rectSecondRow[i][j].x, rectSecondRow[i][j].y, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
	}

	private void paintHand(Graphics g) {

		// animacne vykreslenie vybranych kariet
		if (selected) {
			paintSelectedCards(g);
		}

	}

	/**
	 * Held cards fan downward from the hand position by the column row step.
	 */
	private void paintSelectedCards(Graphics g) {

		for ( int i = 0; i < selectedCards.length; i++ ) {

			if ( selectedCards[ i ] != BYTE_NULL ) {
				gameScreen.sprCards.setPosition(handPositionX, handPositionY + (cardsOffH * i));
				gameScreen.sprCards.setFrame(selectedCards[i]);
				gameScreen.sprCards.paint(g);
			}
		}

	}

	/**
	 * Loads the saved profile as a side effect, which fills the Profile fields that loadGame then
	 * copies, so it must run before loadGame.
	 */
	public int getSavedGameType() {
		Profile.loadGame();
		return Profile.gameType;
	}
	
	/**
	 * Rebuilds the board from Profile, then wraps the instructions, lays out the rectangles and
	 * restores cursor, time, history and score. Each load method also sets the gameType field,
	 * which those later steps read.
	 */
	public void loadGame( int gameType ) {
		
		switch ( gameType ) {
			case Defs.GT_SOLITAIRE :
				loadSolitaire();
			break;
			case Defs.GT_FREECELL :
				loadFreecell();
			break;
			case Defs.GT_SPIDER :
				loadSpider();
			break;
		}
		
		initTutorialTexts();
		calculatePositions();
		resetLoadedGameBeforePlay();
	}
	
	/**
	 * Copies FreeCell columns, foundations and free cells from Profile into new arrays, using the
	 * same slot map as a new deal.
	 */
	private void loadFreecell() {
		
		gameType = Defs.GT_FREECELL;
		
		// POZICIE
		gPos[ 0 ] = Defs.TYPE_COLUMN;
		gPos[ 1 ] = Defs.TYPE_COLUMN;
		gPos[ 2 ] = Defs.TYPE_COLUMN;
		gPos[ 3 ] = Defs.TYPE_COLUMN;
		gPos[ 4 ] = Defs.TYPE_COLUMN;
		gPos[ 5 ] = Defs.TYPE_COLUMN;
		gPos[ 6 ] = Defs.TYPE_COLUMN;
		gPos[ 7 ] = Defs.TYPE_COLUMN;
		gPos[ 8 ] = Defs.TYPE_FREECELL;
		gPos[ 9 ] = Defs.TYPE_FREECELL;
		gPos[ 10 ] = Defs.TYPE_FREECELL;
		gPos[ 11 ] = Defs.TYPE_FREECELL;
		gPos[ 12 ] = Defs.TYPE_ENDSTACK;
		gPos[ 13 ] = Defs.TYPE_ENDSTACK;
		gPos[ 14 ] = Defs.TYPE_ENDSTACK;
		gPos[ 15 ] = Defs.TYPE_ENDSTACK;

		gColumns = new byte[8][MAX_COLUMN_SIZE];
		gEndStacks = new byte[4][MAX_ENDSTACK_SIZE];

		gFreecells = new byte[4];

		endStackPositionPosuv = 12;

		for (int i = 0; i <= gColumns.length - 1; i++) {
			for (int j = 0; j < MAX_COLUMN_SIZE; j++) {
				gColumns[i][j] = Profile.gColumns[i][j];
			}
		}
		
		for ( int i = 0; i < gEndStacks.length; i++ ) {
			for ( int j = 0; j < gEndStacks[ 0 ].length; j++ ) {
				gEndStacks[ i ][ j ] = Profile.gEndStack[ i ][ j ];
			}
		}

		for ( int i = 0; i < 4; i++ ) {
			gFreecells[ i ] = Profile.gFreecells[ i ];
		}

	}

	/**
	 * Restores spider columns, the stock and the deal step.
	 */
	private void loadSpider ( ) {
		
		gameType = Defs.GT_SPIDER;
		
		// POZICIE
		gPos[ 0 ] = Defs.TYPE_COLUMN;
		gPos[ 1 ] = Defs.TYPE_COLUMN;
		gPos[ 2 ] = Defs.TYPE_COLUMN;
		gPos[ 3 ] = Defs.TYPE_COLUMN;
		gPos[ 4 ] = Defs.TYPE_COLUMN;
		gPos[ 5 ] = Defs.TYPE_COLUMN;
		gPos[ 6 ] = Defs.TYPE_COLUMN;
		gPos[ 7 ] = Defs.TYPE_EMPTY;
		gPos[ 8 ] = Defs.TYPE_STACK_SPIDER;
		gPos[ 9 ] = Defs.TYPE_EMPTY;
		gPos[ 10 ] = Defs.TYPE_EMPTY;
		gPos[ 11 ] = Defs.TYPE_EMPTY;
		gPos[ 12 ] = Defs.TYPE_EMPTY;
		gPos[ 13 ] = Defs.TYPE_EMPTY;
		gPos[ 14 ] = Defs.TYPE_EMPTY;
		gPos[ 15 ] = Defs.TYPE_EMPTY;

		gColumns = new byte[7][MAX_COLUMN_SIZE];

		gStackSpider = new byte[3 * 8];

		endStackPositionPosuv = 0;

		for ( int i = 0; i <= gColumns.length - 1; i++ ) {
			for ( int j = 0; j < MAX_COLUMN_SIZE; j++ ) {
				gColumns[ i ][ j ] = Profile.gColumns[ i ][ j ];
			}
		}

		for ( int i = 0; i < gStackSpider.length; i++ ) {
			gStackSpider[ i ] = Profile.gStackSpider[ i ];
		}

		spiderStackStep = Profile.spiderStackPointer;

	}

	/**
	 * Restores solitaire columns, the stock with its floor cell, and the foundations;
	 * resetLoadedGameBeforePlay restores the stock pointer later.
	 */
	private void loadSolitaire ( ) {

		gameType = Defs.GT_SOLITAIRE;

		gPos = new byte[ 16 ];
		
		// POZICIE
		gPos[ 0 ] = Defs.TYPE_COLUMN;
		gPos[ 1 ] = Defs.TYPE_COLUMN;
		gPos[ 2 ] = Defs.TYPE_COLUMN;
		gPos[ 3 ] = Defs.TYPE_COLUMN;
		gPos[ 4 ] = Defs.TYPE_COLUMN;
		gPos[ 5 ] = Defs.TYPE_COLUMN;
		gPos[ 6 ] = Defs.TYPE_COLUMN;
		gPos[ 7 ] = Defs.TYPE_EMPTY;
		gPos[ 8 ] = Defs.TYPE_STACK_SOLITAIRE;
		gPos[ 9 ] = Defs.TYPE_STACK_SOLITAIRE;
		gPos[ 10 ] = Defs.TYPE_EMPTY;
		gPos[ 11 ] = Defs.TYPE_ENDSTACK;
		gPos[ 12 ] = Defs.TYPE_ENDSTACK;
		gPos[ 13 ] = Defs.TYPE_ENDSTACK;
		gPos[ 14 ] = Defs.TYPE_ENDSTACK;
		gPos[ 15 ] = Defs.TYPE_EMPTY;

		gColumns = new byte[7][MAX_COLUMN_SIZE];
		gEndStacks = new byte[4][MAX_ENDSTACK_SIZE];

		gStackSolitaire = new byte[MAX_COLUMN_SIZE];

		endStackPositionPosuv = 11;

		for ( int i = 0; i <= gColumns.length - 1; i++ ) {
			for ( int j = 0; j < MAX_COLUMN_SIZE; j++ ) {
				gColumns[ i ][ j ] = Profile.gColumns[ i ][ j ];
			}
		}

		for ( int i = 0; i < gStackSolitaire.length; i++ ) {
			gStackSolitaire[ i ] = Profile.gStackSolitaire[ i ];
		}

		for ( int i = 0; i < gEndStacks.length; i++ ) {
			for ( int j = 0; j < gEndStacks[ 0 ].length; j++ ) {
				gEndStacks[ i ][ j ] = Profile.gEndStack[ i ][ j ];
			}
		}

	}
	
	/**
	 * Points the Profile fields at the live arrays, which are not copied, stores the scalar state,
	 * then asks Profile to persist everything. Time is stored in whole seconds.
	 */
	public void saveGame() {
		
		Profile.gameType = gameType;
		
		switch ( gameType ) {
			case Defs.GT_SOLITAIRE :
				Profile.gColumns = gColumns;
				Profile.gEndStack = gEndStacks;
				Profile.gStackSolitaire = gStackSolitaire;
				Profile.solitaireStackPointer = solitaireStackPointer;
				Profile.handPositionCurrent = handPositionCurrent;
				Profile.handPositionOld = handPositionOld;
				// The cast binds before the division: the millisecond count is narrowed to int,
				// then divided by 1000.
				Profile.playedSec = (int) playedSec / 1000;
				Profile.score = score;
				Profile.history = history;
			break;
			case Defs.GT_SPIDER :
				Profile.gColumns = gColumns;
				Profile.gStackSpider = gStackSpider;
				Profile.spiderStackPointer = spiderStackStep;
				Profile.handPositionCurrent = handPositionCurrent;
				Profile.handPositionOld = handPositionOld;
				Profile.playedSec = (int) playedSec / 1000;
				Profile.score = score;
				Profile.history = history;
			break;
			case Defs.GT_FREECELL :
				Profile.gColumns = gColumns;
				Profile.gEndStack = gEndStacks;
				Profile.gFreecells = gFreecells;
				Profile.handPositionCurrent = handPositionCurrent;
				Profile.handPositionOld = handPositionOld;
				Profile.playedSec = (int) playedSec / 1000;
				Profile.score = score;
				Profile.history = history;
			break;
		}
		
		Profile.saveGame();
		
	}

	/**
	 * During play, held cards first go back to their origin so the saved board holds every card;
	 * then the game pauses and is saved.
	 */
	public void beforeInterruption() {

		if ( gameScreen.subScreen == ScreenMain.GAME_MAIN ) {

			if ( selected ) {
				addCardBackToOldPosition();
				selected = false;
				gameScreen.mainCanvas.repaint();
			}

			gameScreen.nextScreen( gameScreen.SCREEN_GAME, ScreenMain.GAME_PAUSE );
			saveGame();

		} 
	}
	
	public void afterInterruption() {

	}

}
