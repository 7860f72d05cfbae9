/*
 * Runs the app's top-level screen state machine. It covers the intro (resource loading, layout,
 * logo, splash, music prompt) and the menus (main, game type selection, instructions, about,
 * quit), and it hands the running game to MainGame. The screen and subScreen pair decides what
 * update, paint, paintControls, keyReleased and the pointer handlers do. Within this class only
 * beforeShow and nextScreen set screen. Setup must run in order: beforeShow starts at
 * INTRO_INIT_GRAPHICS, then update calls initGraphics, then initIntro, then after the logo delay
 * initTexts and init. Menu lists slide in from the left and slide out to the right before the next
 * screen is shown. Music, profile and ad flags are static state shared with the rest of the app.
 */
package sk.minotra.solitaire3in1amz.screen;

import android.graphics.Bitmap;

import com.heyzap.sdk.ads.InterstitialAd;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.solitaire3in1amz.MainCanvas;
import sk.minotra.solitaire3in1amz.Profile;
import sk.minotra.solitaire3in1amz.Resources;
import sk.minotra.solitaire3in1amz.Sounds;
import sk.minotra.solitaire3in1amz.X;
import sk.minotra.solitaire3in1amz.fx.SoundManager;
import sk.minotra.solitaire3in1amz.game.MainGame;
import sk.minotra.solitaire3in1amz.graphics.GFont;
import sk.minotra.solitaire3in1amz.text.PreparedText;
import sk.minotra.solitaire3in1amz.util.Keys;
import sk.minotra.solitaire3in1amz.util.RandomNum;
import sk.minotra.solitaire3in1amz.util.Rectangle;

/**
 * Single controller for all non-game screens, and the owner of the MainGame instance it forwards
 * game-screen input, updates and painting to.
 */
public class ScreenMain implements IScreen {
	/**
	 * Values of the screen field; each screen numbers its own subScreen values from zero, so a
	 * subScreen value only means something together with screen.
	 */
	public final byte SCREEN_INTRO = 0;
	public final byte SCREEN_MENU = 1;
	public final byte SCREEN_GAME = 2;

	/**
	 * Intro subScreen values. Normal startup runs 0, 1, 2, then 5 through update; the music prompt
	 * (4) is entered from the language screen's handlers or from nextScreen during init.
	 */
	public final byte INTRO_INIT_GRAPHICS = 0;
	public final byte INTRO_INIT = 1;
	public final byte INTRO_LOGO_INLOGIC = 2;
	public final byte INTRO_LANGUAGE = 3;
	public final byte INTRO_ENABLE_MUSIC = 4;
	public final byte INTRO_SPLASH = 5;

	/**
	 * Menu subScreen values while screen is SCREEN_MENU.
	 */
	public final byte MENU_MAIN = 0;
	public final byte MENU_INSTRUCTIONS = 1;
	public final byte MENU_ABOUT = 2;
	public final byte MENU_QUIT = 3;
	public final byte MENU_SELECT_GAMETYPE = 4;

	/**
	 * Game subScreen values, static so they can be used without an instance; paintControls and the
	 * pointer handlers switch on them while screen is SCREEN_GAME.
	 */
	public final static byte GAME_TUTORIAL = 0;
	public final static byte GAME_MAIN = 1;
	public final static byte GAME_OVER = 2;
	public final static byte GAME_PAUSE = 3;
	public final static byte GAME_CONFIRM_MESSAGE = 4;

	/**
	 * Indexes into imagesMenuItems and rectMenuItems; the TOTAL value becomes iMenuItemsTotal in
	 * initTexts.
	 */
	final byte ID_MENU_PLAY = 0;
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_ABOUT = 2;
	final byte ID_MENU_ITEMS_TOTAL = 3;

	/**
	 * ID_PAUSE_ITEMS_TOTAL sizes the pause arrays built in init and bounds the selection wrap in
	 * changeSelectedMenuItem while in the game screen.
	 */
	final byte ID_PAUSE_SOUND = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_QUIT_TO_MENU = 2;
	final byte ID_PAUSE_ITEMS_TOTAL = 3;

	/**
	 * Order matters: play receives the selected index directly as the game type and compares it
	 * with the saved game type.
	 */
	final byte ID_SELECT_SOLITAIRE = 0;
	final byte ID_SELECT_FREECELL = 1;
	final byte ID_SELECT_SPIDER = 2;
	final byte ID_SELECT_TOTAL = 3;

	/**
	 * Raised around long setup steps; while it is true update returns before doing anything, and
	 * paintInstructions skips the text.
	 */
	public boolean bLoading = false;

	// images - menu items
	public Image img_MI_developer;
	public Image img_MI_info;
	public Image img_MI_menu;
	public Image img_MI_play;
	public Image img_MI_restart;
	public Image img_MI_score;

	// images - MENU_* items
	public Image[] imgArrows = new Image[2];
	public Image[] imgBackgrounds = new Image[3];
	Image imgLogo;
	public Image imgM_menu;
	Image imgM_more;
	Image[] imgM_music = new Image[2];
	Image imgM_quit;
	Image imgNo;
	public Image imgO;
	public Image imgScoreBar;
	Image imgSplash;
	Image imgStar;
	public Image imgSmallScore;
	public Image imgSmallTime;
	Image imgTitle;
	Image imgX;
	Image imgYes;
	/**
	 * Filled in initGraphics in ID_SELECT order and copied into imagesSelectGameItems by init.
	 */
	Image[] imgGameTypes = new Image[ID_SELECT_TOTAL];

	// sprites
	Sprite sprResultSkin;
	public Sprite sprSkin;
	public Sprite sprUndo;

	public Sprite sprCards;	

	public Image imgCardBack;
	public Image imgCardHolder;
	public Image imgCardHolder2;
	
	/**
	 * bAnimationIn slides the current list in from the left; bAnimationOut slides it off to the
	 * right and then switches screen.
	 */
	public boolean bAnimationIn;
	public boolean bAnimationOut;
	
	/**
	 * Pixels moved per update during slides; init sets it to a quarter of the play item image
	 * width.
	 */
	int iAnimStep;

	/**
	 * Top-left positions of the two corner control buttons, computed once in initIntro and used by
	 * paintLeftButton and paintRightButton.
	 */
	public int iControlBtnLeftX;
	public int iControlBtnRightX;
	public int iControlBtnY;
	private int iInstructionsHeight;
	private int iInstructionsWidth;
	private int iInstructionsCenterY;

	private int iAboutHeight;
	private int iAboutWidth;
	private int iAboutCenterY;

	private int iMenuItemsTotal;
	/**
	 * Horizontal offset added only to the selected item when menus are painted; step and direction
	 * are seeded in initIntro.
	 */
	public int iShiftX;
	private int iShiftStep;
	private int iShiftDirection;

	/**
	 * Shared by the main menu, the game type list and the pause list; nextScreen resets it to 0
	 * whenever one of those lists is entered.
	 */
	public int iSelectedMenuItem;

	private Image[] imagesMenuItems;

	Rectangle[] rectMenuItems;
	Rectangle[] rectSelectGameItems;
	Rectangle rectExitGame;

	private Image[] imagesSelectGameItems;

	/**
	 * Target screen and subScreen stored by setAnimOutVars and applied by updateAnimOut once the
	 * slide-out finishes.
	 */
	int animNextScr;
	int animNextSubScr;

	/**
	 * Resting x of every list item (horizontally centered); slide-in snaps items to it and
	 * slide-out runs until item 0 is WIDTH past it.
	 */
	int iMenuItemX;

	private MainGame game;

	private int screen;
	public int subScreen;

	/**
	 * Remaining milliseconds for the logo and splash screens; update subtracts the tick, and taps
	 * or keys cut it short.
	 */
	private int delay;

	private final static int BG_COLOR = 0x2A363B;
	/**
	 * Three seconds per timed intro screen, for example 60 updates at a 50 ms tick.
	 */
	private final static int DELAY_TIME = 3000;

	private static String[] langCodes = {
		"en", 
		"de",
		"fr",
		"es",
		"pt",
	};

	private final static int MAX_LANGUAGES = 5;

	private final static int[] LANGUAGES = { 0, 2, 1, 3, 4 };

	/**
	 * Tap targets for the language screen, tested in pointerReleased; index i becomes
	 * iSelectedLanguage.
	 */
	private Rectangle[] rectLanguages = new Rectangle[MAX_LANGUAGES];

	int iTitleX;
	int iTitleY;

	/**
	 * Box used by paintButton2 for centered prompts; initIntro sets its x and width to three
	 * quarters of the screen, and setTitleCenter sets its height from the wrapped text.
	 */
	public Rectangle rectTitleCenter;
	public String sTextTitle;

	public String sTextInfo;
	String sTextButton;
	/**
	 * Holds whichever text setTitleCenter or setTexts wrapped last; the paint code reads it
	 * together with iTextLines, so both must come from the same preparation.
	 */
	PreparedText prepText;
	
	// selected language
	private int iSelectedLanguage;

	/** Constructor */
	public ScreenMain(MainCanvas mainCanvas) {
		// Only keeps the canvas; resources and layout are built later from update, after
		// beforeShow has set the first intro state.
		this.mainCanvas = mainCanvas;
	}

	public void updateShift() {
	}
	
	@Override
	public void update(long lTick) {
		// While the canvas reports an interruption nothing runs, not even the repaint at the end.
		if(!mainCanvas.isInterrupted()) {
			// Called on every game-screen tick, before the loading check, so the game can resume
			// its own state after an interruption.
			if (screen == SCREEN_GAME) {
				game.afterInterruption();
			}
			// Returning here also skips the repaint, so the previous frame stays on screen while
			// something loads.
			if (bLoading) {
				return;
			}
			switch (screen) {
			case SCREEN_INTRO:
				switch (subScreen) {
				case INTRO_INIT_GRAPHICS:
					initGraphics();
					break;
				case INTRO_INIT:
					initIntro();
					break;
				case INTRO_LOGO_INLOGIC:
					// Counts down by the tick length; it may go below zero, and the else branch
					// then runs on the next update.
					if (delay > 0) {
						delay -= lTick;
					} else {
						// initTexts must come before init because init lays out iMenuItemsTotal
						// items and initTexts sets that count; init already moves to the splash,
						// and the nextScreen call here restarts its delay.
						initTexts();
						init();
						nextScreen(SCREEN_INTRO, INTRO_SPLASH);
					}
					break;
				case INTRO_LANGUAGE:
					updateShift();
					break;
				case INTRO_SPLASH:
					if (delay > 0) {
						delay -= lTick;
					} else {
						// Waits until nothing is loading before entering the main menu, whose
						// entry needs rectMenuItems built by init.
						if (!bLoading) {
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;
				}
				break;
			case SCREEN_MENU:
				switch (subScreen) {

				case MENU_MAIN:
					updateAnimIn();
					updateAnimOut();

					// The selected item only shifts while no slide is running, so it doesn't fight
					// the slide offsets.
					if (!bAnimationIn && !bAnimationOut) {
						updateShift();
					}
					
					// Menu screens re-show the in-game button and banner every tick, because the
					// game screen hides them.
					MainCanvas.inGameButton.showButton();
					MainCanvas.bannerAd.forceShowAd(InlogicMidletActivity.DEFAULT_ACTIVITY);
					// Interstitials show only after a game has been entered (showAD), after
					// visiting instructions, game selection or a game (shouldShowAd), and at most
					// once per 120 s. AdTimeMillis starts 120 s in the past, so at start timeDiff
					// is exactly 120, and the strict check needs one more second before the first
					// interstitial.
					if (showAD) {
						if(shouldShowAd){
							// Whole seconds since the last interstitial; integer division drops
							// the fraction.
							long timeDiff = (System.currentTimeMillis() - AdTimeMillis)/1000L;
							System.out.println("som v menu a cas je: " + timeDiff);
							if(timeDiff > 2*60){
								InterstitialAd.display(InlogicMidletActivity.DEFAULT_ACTIVITY);
								AdTimeMillis = System.currentTimeMillis();
								System.out.println("som v menu interestiali");
								shouldShowAd = false;
							}
						}

					}
					
					break;

				case MENU_INSTRUCTIONS:
					updateInstructions();
					shouldShowAd = true;
					break;

				case MENU_ABOUT:
					break;

				case MENU_QUIT:

					break;
				case MENU_SELECT_GAMETYPE:
					updateAnimIn();
					updateAnimOut();

					if (!bAnimationIn && !bAnimationOut) {
						updateShift();
					}
					shouldShowAd = true;
					break;
				}
				break;
			// Every game tick marks ads as due for the next menu visit and hides the menu button
			// and banner before the game updates.
			case SCREEN_GAME:
				shouldShowAd = true;
				showAD = true;
				MainCanvas.inGameButton.hideButton();
				MainCanvas.bannerAd.hideAd();
				game.update(lTick);
				break;
			}
			mainCanvas.repaint();
		}
	}

	/**
	 * Moves all items right by iAnimStep per call until item 0 is within one step of iMenuItemX,
	 * then snaps them all there. Example: width 80, iMenuItemX 100, step 20: x runs -80, -60 … 60,
	 * 80; 80 is not below 80, so all items snap to 100. Only item 0 is tested, because nextScreen
	 * puts every item at the same -width start.
	 */
	public void updateAnimIn() {
		if (bAnimationIn) {

			if (screen == SCREEN_MENU) {
				if (subScreen == MENU_MAIN) {
					if (rectMenuItems[0].x < iMenuItemX - iAnimStep) {
						for (int i = 0; i < iMenuItemsTotal; i++) {
							rectMenuItems[i].x += iAnimStep;
						}
					} else {
						bAnimationIn = false;
						for (int i = 0; i < iMenuItemsTotal; i++) {
							rectMenuItems[i].x = iMenuItemX;
						}
					}
				} else if (subScreen == MENU_SELECT_GAMETYPE) {
					if (rectSelectGameItems[0].x < iMenuItemX - iAnimStep) {
						for (int i = 0; i < ID_SELECT_TOTAL; i++) {
							rectSelectGameItems[i].x += iAnimStep;
						}
					} else {
						bAnimationIn = false;
						for (int i = 0; i < ID_SELECT_TOTAL; i++) {
							rectSelectGameItems[i].x = iMenuItemX;
						}
					}
				}
			} else if (screen == SCREEN_GAME) {
				if (subScreen == GAME_PAUSE) {
					// The pause list is measured by its array length, which init sets to
					// ID_PAUSE_ITEMS_TOTAL.
					if (MainGame.rectPauseItems[0].x < iMenuItemX - iAnimStep) {
						for (int i = 0; i < MainGame.rectPauseItems.length; i++) {
							MainGame.rectPauseItems[i].x += iAnimStep;
						}
					} else {
						bAnimationIn = false;
						for (int i = 0; i < MainGame.rectPauseItems.length; i++) {
							MainGame.rectPauseItems[i].x = iMenuItemX;
						}
					}
				}
			}
		}
	}

	/**
	 * Only records where to go and starts the slide; screen and subScreen keep their values until
	 * updateAnimOut finishes.
	 */
	public void setAnimOutVars(int iNextScr, int iNextSubscr) {
		animNextScr = iNextScr;
		animNextSubScr = iNextSubscr;
		bAnimationOut = true;
	}

	/**
	 * Moves items right until item 0 reaches WIDTH + iMenuItemX, then switches screen. Example:
	 * WIDTH 480, iMenuItemX 200, step 20: (680 - 200) / 20 = 24 updates. Input handlers keep
	 * running during the slide, so the list stays interactive until it is gone.
	 */
	public void updateAnimOut() {
		if (bAnimationOut) {

			if (screen == SCREEN_MENU) {
				if (subScreen == MENU_MAIN) {
					if (rectMenuItems[0].x < MainCanvas.WIDTH + iMenuItemX) {
						for (int i = 0; i < iMenuItemsTotal; i++) {
							rectMenuItems[i].x += iAnimStep;
						}
					} else {
						bAnimationOut = false;
						nextScreen(animNextScr, animNextSubScr);
					}
				} else if (subScreen == MENU_SELECT_GAMETYPE) {
					if (rectSelectGameItems[0].x < MainCanvas.WIDTH
							+ iMenuItemX) {
						for (int i = 0; i < ID_SELECT_TOTAL; i++) {
							rectSelectGameItems[i].x += iAnimStep;
						}
					} else {
						bAnimationOut = false;
						nextScreen(animNextScr, animNextSubScr);
					}
				}
			} else if (screen == SCREEN_GAME) {
				if (subScreen == GAME_PAUSE) {
					if (MainGame.rectPauseItems[0].x < MainCanvas.WIDTH
							+ iMenuItemX) {
						// Uses the constant count, which equals the array length init allocates.
						for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
							MainGame.rectPauseItems[i].x += iAnimStep;
						}
					} else {
						bAnimationOut = false;
						nextScreen(animNextScr, animNextSubScr);
					}
				}
			}
		}
	}

	@Override
	public void paint(javax.microedition.lcdui.Graphics g) {
		switch (screen) {
		case SCREEN_INTRO:
			paintBgIntro(g);
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;
			case INTRO_SPLASH:
				paintSplash(g);
				break;
			case INTRO_LANGUAGE:
				paintLanguages(g);
				break;
			case INTRO_ENABLE_MUSIC:
				paintEnableMusic(g);
				break;
			}
			break;
		case SCREEN_MENU:
			paintBg(g);
			MainCanvas.inGameButton.showButton();
			switch (subScreen) {
			case MENU_MAIN:
				paintMainMenu(g);

				break;
			case MENU_INSTRUCTIONS:
				paintInstructions(g);
				break;
			case MENU_ABOUT:
				paintAbout(g);
				break;
			case MENU_QUIT:
				paintQuit(g);

				break;
			case MENU_SELECT_GAMETYPE:
				paintSelectGame(g);
				break;
			}
			break;
		case SCREEN_GAME:
			MainCanvas.inGameButton.hideButton();
			// Painting a game frame also marks interstitials as allowed once the player is back in
			// the menu.
			showAD = true;
			game.paint(g);
			break;
		}
		paintControls(g);
	}

	/**
	 * Picks the corner button images for the current state; the music icon shows index 1 when
	 * music is on and index 0 when it is off.
	 */
	public void paintControls(javax.microedition.lcdui.Graphics g) {
		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LANGUAGE:
				paintLeftButton(g, imgYes);
				break;
			case INTRO_ENABLE_MUSIC:
				paintLeftButton(g, imgYes);
				paintRightButton(g, imgNo);
				break;
			}
			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (Profile.bMusic) {
					paintLeftButton(g, imgM_music[1]);
				} else {
					paintLeftButton(g, imgM_music[0]);
				}
				paintRightButton(g, imgM_quit);
				break;
			case MENU_INSTRUCTIONS:
				paintRightButton(g, imgM_menu);
				break;
			case MENU_ABOUT:
				paintRightButton(g, imgM_menu);
				break;
			case MENU_QUIT:
				paintLeftButton(g, imgYes);
				paintRightButton(g, imgNo);
				break;
			case MENU_SELECT_GAMETYPE:
				paintRightButton(g, imgM_menu);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_TUTORIAL:
				// A tutorial opened from the pause menu offers a way back; one shown at game start
				// offers a confirm button instead.
				if (game.bInstructionFromPause) {
					paintRightButton(g, imgM_menu);
				} else {
					paintLeftButton(g, imgYes);
				}
				break;
			case GAME_MAIN:
				// The confirm button is drawn over the game only while bStart marks the
				// start-of-game tutorial as still open.
				if(bStart) {
					paintLeftButton(g, imgYes);				
				}
				break;
			case GAME_OVER:
				paintRightButton(g, imgM_menu);
				paintLeftButton(g, imgYes);
				break;
			case GAME_PAUSE:
				paintRightButton(g, imgNo);
				if (Profile.bMusic) {
					paintLeftButton(g, imgM_music[1]);
				} else {
					paintLeftButton(g, imgM_music[0]);
				}
				break;
			case GAME_CONFIRM_MESSAGE:
				paintLeftButton(g, imgYes);
				paintRightButton(g, imgNo);
				break;
			}
			break;
		}

	}

	/**
	 * Draws at the fixed position from initIntro; the tap test in isLeftButtonPressed uses a
	 * looser area based on the image size.
	 */
	public void paintLeftButton(javax.microedition.lcdui.Graphics g,
			javax.microedition.lcdui.Image img) {
		g.drawImage(img, iControlBtnLeftX, iControlBtnY,
				javax.microedition.lcdui.Graphics.TOP
						| javax.microedition.lcdui.Graphics.LEFT);
	}

	public void paintRightButton(javax.microedition.lcdui.Graphics g,
			javax.microedition.lcdui.Image img) {

		g.drawImage(img, iControlBtnRightX, iControlBtnY,
				javax.microedition.lcdui.Graphics.TOP
						| javax.microedition.lcdui.Graphics.LEFT);
	}

	/**
	 * Centers the logo on the screen using its own size.
	 */
	public void paintLogoInlogic(javax.microedition.lcdui.Graphics g) {
		g.drawImage(imgLogo, MainCanvas.WIDTH / 2 - imgLogo.getWidth() / 2,
				MainCanvas.HEIGHT / 2 - imgLogo.getHeight() / 2,
				javax.microedition.lcdui.Graphics.TOP
						| javax.microedition.lcdui.Graphics.LEFT);
	}

	public void paintSplash(javax.microedition.lcdui.Graphics g) {
		g.drawImage(imgSplash, 0, 0, javax.microedition.lcdui.Graphics.TOP
				| javax.microedition.lcdui.Graphics.LEFT);
	}

	public void paintLanguages(javax.microedition.lcdui.Graphics g) {
		for (int i = 0; i < MAX_LANGUAGES; i++) {
			if (i == iSelectedLanguage) {
				break;
			}
		}
	}
	
	/**
	 * The prompt text comes from setTitleCenter, called by setTexts when this subScreen is
	 * entered.
	 */
	public void paintEnableMusic(javax.microedition.lcdui.Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	/**
	 * Only the first of the three loaded backgrounds is used here.
	 */
	public void paintBg(javax.microedition.lcdui.Graphics g) {
		g.drawImage(imgBackgrounds[0], 0, 0, javax.microedition.lcdui.Graphics.TOP
				| javax.microedition.lcdui.Graphics.LEFT);
	}	

	public void paintBgIntro(javax.microedition.lcdui.Graphics g) {
		g.setColor(BG_COLOR);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);		
	}

	/**
	 * Draws at three times iTitleY, which init sets to half the menu button height; for a 40 px
	 * button the title lands at y = 60.
	 */
	public void paintTitle(javax.microedition.lcdui.Graphics g) {
		g.drawImage(imgTitle, iTitleX, iTitleY * 3, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
	}

	/**
	 * Images are drawn 20 px above their rectangles, while taps are still tested against the
	 * rectangles themselves.
	 */
	public void paintSelectGame(javax.microedition.lcdui.Graphics g) {		
		paintTitle(g);
		
		
		for (int i = 0; i < ID_SELECT_TOTAL; i++) {
			if (i == iSelectedMenuItem) {
				g.drawImage(imagesSelectGameItems[i], rectSelectGameItems[i].x + iShiftX, rectSelectGameItems[i].y - 20, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
			} else {
				g.drawImage(imagesSelectGameItems[i], rectSelectGameItems[i].x, rectSelectGameItems[i].y - 20, javax.microedition.lcdui.Graphics.TOP
						| javax.microedition.lcdui.Graphics.LEFT);
			}
		}
	}

	/**
	 * Same drawing rule as paintSelectGame: only the selected item gets the iShiftX offset, and
	 * every image is lifted 20 px.
	 */
	public void paintMainMenu(javax.microedition.lcdui.Graphics g) {
		paintTitle(g);
		
		for (int i = 0; i < iMenuItemsTotal; i++) {
			if (i == iSelectedMenuItem) {
				g.drawImage(imagesMenuItems[i], rectMenuItems[i].x + iShiftX, rectMenuItems[i].y - 20, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
			} else {
				g.drawImage(imagesMenuItems[i], rectMenuItems[i].x, rectMenuItems[i].y - 20, javax.microedition.lcdui.Graphics.TOP
						| javax.microedition.lcdui.Graphics.LEFT);
			}
		}
	}

	public void paintInstructions(javax.microedition.lcdui.Graphics g) {
		paintTitle(g);

		paintTable(g, sprSkin, MainCanvas.WIDTH / 2, iInstructionsCenterY, iInstructionsWidth, iInstructionsHeight);
		// The text is skipped while setTexts is rebuilding prepText, so a half-prepared text is
		// never drawn.
		if (!bLoading) {
			paintInstructionsText(g);
		}
	}
	
	/**
	 * Number of wrapped lines in prepText; setTexts and setTitleCenter update it together with
	 * prepText.
	 */
	private int iTextLines = 1;
	String[] sTextMenu = new String[5];
	String[] sTextPom = new String[3];
	private int updateCounter = 0;
	
	/**
	 * iTextShiftY is the pending scroll speed in pixels per update fed by drags;
	 * iInstructionsShiftY is the applied offset, kept within 0 to iInstructionsMaxShiftY.
	 */
	private int iTextShiftY = 0;
	private int iInstructionsShiftY = 0;
	private int iInstructionsMaxShiftY = 0;
	
	/**
	 * Set when a press starts inside the text area; pointerDragged clears it if the finger leaves,
	 * and pointerReleased clears it on release.
	 */
	public boolean bDragInstructions = false;
		
	/**
	 * Applies the pending speed to the offset and clamps it to the range. While dragging, the
	 * speed is used up in one update; after release it decays by HEIGHT/64 per update, giving
	 * momentum. Example: HEIGHT 800 (decay 12), speed 30 at release: the offset grows by 30, then
	 * 18, then 6, 54 px in all.
	 */
	public void updateInstructions() {
		if(iTextShiftY < 0) {
			if(iInstructionsShiftY > 0) {
				iInstructionsShiftY += iTextShiftY;
				if(iInstructionsShiftY <= 0) {
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				} else {
					if(bDragInstructions) {
						iTextShiftY = 0;
					} else {
						iTextShiftY += MainCanvas.HEIGHT/64;
						if(iTextShiftY > 0) {
							iTextShiftY = 0;
						}
					}
				}
			} else {
				// Already at the top, so a further upward push is dropped instead of being stored.
				iTextShiftY = 0;
			}
		}

		if(iTextShiftY > 0) {
			if(iInstructionsShiftY < iInstructionsMaxShiftY) {
				iInstructionsShiftY += iTextShiftY;
				if(iInstructionsShiftY >= iInstructionsMaxShiftY) {
					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;
				} else {
					if(bDragInstructions) {
						iTextShiftY = 0;
					} else {
						iTextShiftY -= MainCanvas.HEIGHT/64;
						if(iTextShiftY < 0) {
							iTextShiftY = 0;
						}
					}
				}
			} else {
				// Already at the bottom limit, so downward momentum is discarded.
				iTextShiftY = 0;
			}
		}
	}
	
	/**
	 * Strict bounds of the instructions table, centered at WIDTH/2 and iInstructionsCenterY; a
	 * touch exactly on the border doesn't count.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		return x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1) && x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1)
			&& y > (iInstructionsCenterY) - (iInstructionsHeight >> 1) && y < (iInstructionsCenterY) + (iInstructionsHeight >> 1);
	}
	
	/**
	 * Text is confined to a band inset two arrow heights from the table's top and bottom; the
	 * arrows show only when there is more text in that direction.
	 */
	public void paintInstructionsText(javax.microedition.lcdui.Graphics g) {
		int iTextYUp = (iInstructionsCenterY) - (iInstructionsHeight >> 1) + (imgArrows[0].getHeight() << 1);
		int iTextYDown = (iInstructionsCenterY) + (iInstructionsHeight >> 1) - (imgArrows[0].getHeight() << 1);
		
		if(iInstructionsShiftY > 0) {
			g.drawImage(imgArrows[1], MainCanvas.WIDTH / 2 - imgArrows[1].getWidth() / 2,
					(iTextYUp - imgArrows[1].getHeight() - (imgArrows[1].getHeight() >> 1)),
					javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
		}
		if(iInstructionsShiftY < iInstructionsMaxShiftY) {
			g.drawImage(imgArrows[0], MainCanvas.WIDTH / 2 - imgArrows[1].getWidth() / 2,
					(imgArrows[1].getHeight() >> 1) + iTextYDown,
					javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
		}

		// Clips to the band so lines scrolling past its edges are cut; the clip is reset to the
		// full screen afterwards so later painting isn't cut.
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);
		for (int i = 0; i < iTextLines; i++) {
			int lineY = fontMain.getHeight() * i + iTextYUp - iInstructionsShiftY;
			// Lines that are not fully inside the table are skipped instead of being drawn partly.
			if(lineY > (iInstructionsCenterY) - (iInstructionsHeight >> 1) && (lineY + fontMain.getHeight() < (iInstructionsCenterY) + (iInstructionsHeight >> 1))) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, 80);
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	public void paintAbout(javax.microedition.lcdui.Graphics g) {
		paintTitle(g);

		paintTable(g, sprSkin, MainCanvas.WIDTH / 2, iAboutCenterY, iAboutWidth, iAboutHeight);

		// logo, name and version are centered vertically in the table
		int pomHeight = imgLogo.getHeight() + (fontMain.getHeight() << 1) + (fontMain.getHeight() >> 1);
		int pomY = iAboutCenterY - (pomHeight >> 1);
		//Logo
		g.drawImage(imgLogo, MainCanvas.WIDTH / 2 - imgLogo.getWidth() / 2,
				pomY, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
		pomY += imgLogo.getHeight() + (fontMain.getHeight() >> 1);

		//Name
		fontMain.drawString(g, sTextPom[0].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(sTextPom[0].toCharArray()) >> 1),
				pomY, javax.microedition.lcdui.Graphics.TOP
				| javax.microedition.lcdui.Graphics.LEFT);
		pomY += fontMain.getHeight();
		//Version
		fontMain.drawString(g, sTextPom[1].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(sTextPom[1].toCharArray()) >> 1),
				pomY, javax.microedition.lcdui.Graphics.TOP
				| javax.microedition.lcdui.Graphics.LEFT);
	}

	public void paintQuit(javax.microedition.lcdui.Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	public void keyPressed(int iKey) {
	}
	
	/**
	 * Only changes the flag in memory; changeSound is the path that also saves the profile.
	 */
	public void soundOn() {
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
	}
	
	public void soundOff() {
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
	}
	
	/**
	 * Moves across the language grid two entries per row. Up subtracts 2 and wraps to the last
	 * entry from 0 or 1 (3 goes to 1, 1 goes to 4). Down from 3 goes to 4, from 4 to 0, from 0 to
	 * 2. Left and right step by one and wrap at the ends.
	 */
	public void changeLanguage(int iType) {
		switch (iType) {
		case 0: // UP
			if (iSelectedLanguage > 1) {
				iSelectedLanguage -= 2;
			} else {
				iSelectedLanguage = MAX_LANGUAGES - 1;
			}
			break;
		case 1: // DOWN
			if (iSelectedLanguage == MAX_LANGUAGES - 2) {
				iSelectedLanguage++;
			} else {
				if (iSelectedLanguage == MAX_LANGUAGES - 1) {
					iSelectedLanguage = 0;
				} else {
					iSelectedLanguage += 2;
				}
			}
			break;
		case 2: // LEFT
			if (iSelectedLanguage > 0) {
				iSelectedLanguage--;
			} else {
				iSelectedLanguage = MAX_LANGUAGES - 1;
			}
			break;
		case 3: // RIGHT
			if (iSelectedLanguage < MAX_LANGUAGES - 1) {
				iSelectedLanguage++;
			} else {
				iSelectedLanguage = 0;
			}
			break;
		}
	}
	
	/**
	 * The profile is saved before the sound change is applied, so the choice persists even if
	 * starting playback fails; turning music on restarts the menu music loop.
	 */
	public void changeSound() {
		Profile.bMusic = !Profile.bMusic;
		Profile.save();

		if (Profile.bMusic) {
			soundOn();
			playMusic(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();
		}
	}

	/**
	 * pom is the length of the list that is active. Forward wraps by modulo (with 3 items, 2 goes
	 * to 0); backward wraps from 0 to pom - 1. pom stays 0 in other states; the shown callers use
	 * this only from the main and game type menus.
	 */
	public void changeSelectedMenuItem(int iShift) {
		int pom = 0;

		switch (screen) {
		case SCREEN_MENU:
			if (subScreen == MENU_MAIN) {
				pom = iMenuItemsTotal;
			} else if (subScreen == MENU_SELECT_GAMETYPE) {
				pom = ID_SELECT_TOTAL;
			}
			break;
		case SCREEN_GAME:
			pom = ID_PAUSE_ITEMS_TOTAL;
			break;
		}

		if (iShift > 0) {
			iSelectedMenuItem = ++iSelectedMenuItem % pom;
		} else {
			if (iSelectedMenuItem > 0) {
				iSelectedMenuItem--;
			} else {
				iSelectedMenuItem = pom - 1;
			}
		}
	}

	// action / key codes: 1 / 9 up, 2 / 15 down, 3 / 11 left, 4 / 13 right, 5 / 12 fire, key -7 back
	public void keyReleased(int keyCode) {
		// Input is taken on key release; each branch checks either the game action or the raw key
		// code for the same command.
		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LANGUAGE:

				if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeLanguage(0);
				} else if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeLanguage(1);
				} else if (Keys.isActionPressed(3) || Keys.isKeyPressed(11)) {
					changeLanguage(2);
				} else if (Keys.isActionPressed(4) || Keys.isKeyPressed(13)) {
					changeLanguage(3);
				} else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC);
				}
				break;
			case INTRO_LOGO_INLOGIC:
				// A key press shortens the remaining delay rather than skipping at once: to 100 ms
				// on the logo and 300 ms on the splash.
				if (delay > 100) {
					delay = 100;
				}
				break;
			case INTRO_SPLASH:
				if (delay > 300) {
					delay = 300;
				}
				break;
			case INTRO_ENABLE_MUSIC:

				// Left enables and right disables music, then init builds the menus and moves on
				// to the splash.
				if (Keys.isFKLeftCode(keyCode)) {
					soundOn();
					init();
				} else if (Keys.isFKRightCode(keyCode)) {
					soundOff();
					init();
				}
				break;
			}
			break;

		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeSelectedMenuItem(1);

				} else if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeSelectedMenuItem(-1);

				} else if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_MENU, MENU_QUIT);
				} else if (Keys.isFKLeftCode(keyCode)) {
					changeSound();
				} else if (Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					// Fire does not change screen at once; the list slides out first, then
					// updateAnimOut switches.
					switch (iSelectedMenuItem) {
					case ID_MENU_PLAY:
						setAnimOutVars(SCREEN_MENU, MENU_SELECT_GAMETYPE);
						
						break;
					case ID_MENU_INSTRUCTIONS:
						
						setAnimOutVars(SCREEN_MENU, MENU_INSTRUCTIONS);
						
						break;
					case ID_MENU_ABOUT:
						setAnimOutVars(SCREEN_MENU, MENU_ABOUT);
						
						break;
					}
				} else if (Keys.isKeyPressed(-7)) {
					nextScreen(SCREEN_MENU, MENU_QUIT);
				}
				break;
			case MENU_INSTRUCTIONS:
				if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;
			case MENU_ABOUT:
				if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;
			case MENU_SELECT_GAMETYPE:
				// Input is ignored while the list is sliding in, so a selection can't be made on
				// half-placed items.
				if (!bAnimationIn) {


					if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
						changeSelectedMenuItem(1);

					} else if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
						changeSelectedMenuItem(-1);

					} else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
						setAnimOutVars(SCREEN_MENU, MENU_MAIN);
					} else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
						// The selected row index is the game type passed to play.
						play(iSelectedMenuItem);
					}
				}
				break;

			case MENU_QUIT:
				// On the quit prompt the back key confirms quitting, as the left button does.
				if (Keys.isFKLeftCode(keyCode) || Keys.isKeyPressed(-7)) {
					quit();
				} else if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;
			}
			break;

		case SCREEN_GAME:
			game.keyReleased(keyCode);
			break;
		}
	}

	public void pointerPressed(int x, int y) {
		// A press only arms scrolling when it lands inside the relevant text area; in the main
		// game it goes to the game only while the start tutorial is not showing.
		if(screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {
			if(isPressedInstructionsText(x, y)) {
				bDragInstructions = true;
			}
		} else if(screen == SCREEN_GAME && subScreen == GAME_TUTORIAL) {
			if(game.isPressedTutorialText(x, y)) {
				bDragInstructions = true;
			}
		} else if(screen == SCREEN_GAME && subScreen == GAME_MAIN) {
			if(!bStart) {
				game.pointerPressed(x, y);
			} else {
				if(game.isPressedTutorialText(x, y)) {
					bDragInstructions = true;
				}
			}
			
		}
	}

	public void quit() {
		X.quitApp();
	}

	/**
	 * Loose corner hit areas 1.5 times the yes image's size, used for both buttons. For a 60x40
	 * image the left area is x up to 90 and y from HEIGHT - 60 down to the bottom edge.
	 */
	public boolean isLeftButtonPressed(int x, int y) {
		return x <= imgYes.getWidth() + (imgYes.getWidth() >> 1) && y >= MainCanvas.HEIGHT - imgYes.getHeight() - (imgYes.getHeight() >> 1);
	}

	public boolean isRightButtonPressed(int x, int y) {
		return x >= MainCanvas.WIDTH - imgYes.getWidth() - (imgYes.getWidth() >> 1) && y >= MainCanvas.HEIGHT - imgYes.getHeight() - (imgYes.getHeight() >> 1);
	}	
		 
	/**
	 * The drag adds the finger's movement since the last event to the scroll speed; moving the
	 * finger up increases the offset. Leaving the text area ends the drag, but this last movement
	 * still counts.
	 */
	public void pointerDragged(int x, int y) {
		if(screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {
			if(bDragInstructions) {
				if(!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}
				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				// Stores the current y so the next drag event measures only the new movement.
				MainCanvas.lastPointerPressedY = y;
			}
		} else if((screen == SCREEN_GAME && subScreen == GAME_TUTORIAL) || 
				(screen == SCREEN_GAME && subScreen == GAME_MAIN && bStart)) {
			if(bDragInstructions) {
				if(!game.isPressedTutorialText(x, y)) {
					bDragInstructions = false;
				}
				// Tutorial text scrolls through the game's own speed field, using the same rule as
				// the instructions.
				game.iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;
			}
		} else if((screen == SCREEN_GAME && subScreen == GAME_MAIN)) {
			game.pointerDragged(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) || 
				(screen == SCREEN_GAME && subScreen == GAME_TUTORIAL) || 
				(screen == SCREEN_GAME && subScreen == GAME_MAIN && bStart)) {
			// Releasing always ends a text drag, so the momentum decay in updateInstructions can
			// take over.
			if(bDragInstructions) {				
				bDragInstructions = false;
			}
		}
		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LANGUAGE:
				for (int i = 0; i < MAX_LANGUAGES; i++) {
					// The first matching rectangle wins and starts the music prompt with that
					// language selected.
					if (rectLanguages[i].contains(x, y)) {
						iSelectedLanguage = i;
						nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC);
						break;
					}
				}
				break;
			case INTRO_LOGO_INLOGIC:
				// A tap cuts the remaining logo or splash time to 100 ms.
				if (delay > 100) {
					delay = 100;
				}
				break;
			case INTRO_SPLASH:
				if (delay > 100) {
					delay = 100;
				}
				break;
			case INTRO_ENABLE_MUSIC:

				if (isLeftButtonPressed(x, y)) {

					soundOn();
					init();
				} else if (isRightButtonPressed(x, y)) {
					soundOff();
					init();
				}
				break;
			}
			break;

		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:

				// The corner buttons are checked before the list items, so a tap on a corner
				// button never selects an item.
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_QUIT);
					playSfx(Sounds.SOUND_MENU_YES);
				} else if (isLeftButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					changeSound();
				} else {
					for (int i = 0; i < iMenuItemsTotal; i++) {
						if (rectMenuItems[i].contains(x, y)) {
							iSelectedMenuItem = i;
							switch (iSelectedMenuItem) {
							case ID_MENU_PLAY:
								setAnimOutVars(SCREEN_MENU, MENU_SELECT_GAMETYPE);
								playSfx(Sounds.SOUND_MENU_YES);
								break;
							case ID_MENU_INSTRUCTIONS:
								
								setAnimOutVars(SCREEN_MENU, MENU_INSTRUCTIONS);
								playSfx(Sounds.SOUND_MENU_YES);
								
								break;
							case ID_MENU_ABOUT:
								setAnimOutVars(SCREEN_MENU, MENU_ABOUT);
								playSfx(Sounds.SOUND_MENU_YES);
								break;
							}
							break;
						}
					}
				}
				break;
			case MENU_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
					playSfx(Sounds.SOUND_MENU_YES);
				}
				break;
			case MENU_ABOUT:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
					playSfx(Sounds.SOUND_MENU_YES);
				}
				break;
			case MENU_SELECT_GAMETYPE:
				// Cleared when a game type was tapped, so the same tap can't also trigger the back
				// button.
				boolean bContinue = true;

				if (!bAnimationIn) {
					for (int i = 0; i < ID_SELECT_TOTAL; i++) {
						if (rectSelectGameItems[i].contains(x, y)) {
							iSelectedMenuItem = i;
							playSfx(Sounds.SOUND_MENU_YES);
							play(iSelectedMenuItem);
							bContinue = false;
							break;
						}
					}
				}
				if (bContinue) {
					if (isRightButtonPressed(x, y)) {
						// Selection is reset before sliding back, so the main menu doesn't start
						// on a stale index.
						iSelectedMenuItem = 0;
						setAnimOutVars(SCREEN_MENU, MENU_MAIN);
						playSfx(Sounds.SOUND_MENU_NO);
					}
				}
				break;
			case MENU_QUIT:
				if (isLeftButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					quit();
				} else if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
					playSfx(Sounds.SOUND_MENU_NO);
				}
				break;
			}
			break;

		case SCREEN_GAME:
			game.pointerReleased(x, y);
			break;
		}
	}

	/** Called BEFORE this screen is made visible */
	public void beforeShow() {
		// Loads the profile before the first update, because init and nextScreen read
		// Profile.bFirst and Profile.bMusic.
		Profile.load();
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;

	}

	// called before this instance (screen) will be hidden
	public void afterHide() {
	}

	// called when application gets interrupted, for example by an incoming call
	public void beforeInteruption() {
		// Outside the intro, all sound stops; in the main game the game is told too.
		if (screen != SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();
			if(screen == SCREEN_GAME && subScreen == GAME_MAIN) {
				game.beforeInterruption();
			}
		}
	}

	// called after application is returned back from interruption; restarts the music
	public void afterInteruption() {
		// Music is picked by state, game music only in the main game subScreen and menu music
		// everywhere else outside the intro.
		if (screen != SCREEN_INTRO) {
			if(screen == SCREEN_GAME && subScreen == GAME_MAIN) {
				playMusic(Sounds.MUSIC_GAME, -1);
			} else {
				playMusic(Sounds.MUSIC_MENU, -1);
			}
		}
	}

	public MainCanvas mainCanvas;

	/**
	 * MainGame is created first because init later writes its pause lists. Resources load into
	 * shared arrays and are then copied into fields. The step ends by moving to INTRO_INIT.
	 */
	public void initGraphics() {
		bLoading = true;

		game = new MainGame(this);

		// Sets the bitmap format for the loads that follow; it is switched to ARGB_4444 once
		// fonts, images and sprites are loaded.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadGFonts(new int[]{Resources.GFONT_MAIN_1, Resources.GFONT_NUMBERS});
		fontMain = Resources.resGFonts[Resources.GFONT_MAIN_1];
		fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];
		Resources.loadImages(new int[]{Resources.IMG_CARD_HOLDER, Resources.IMG_CARDBACK, Resources.IMG_ARROW_DOWN,
				Resources.IMG_ARROW_UP, Resources.IMG_GT_FREECELL, Resources.IMG_GT_SOLITAIRE, Resources.IMG_GT_SPIDER,
				Resources.IMG_LOGO, Resources.IMG_M_MENU, Resources.IMG_M_MOREGAMES, Resources.IMG_M_MUSICOFF,
				Resources.IMG_M_MUSICON, Resources.IMG_M_QUIT, Resources.IMG_MI_DEVELOPER, Resources.IMG_MI_INFO,
				Resources.IMG_MI_MENU, Resources.IMG_MI_PLAY, Resources.IMG_MI_RESTART, Resources.IMG_MI_SCORE,
				Resources.IMG_MODE_O, Resources.IMG_MODE_X, Resources.IMG_NO, Resources.IMG_SCOREBAR,
				Resources.IMG_SMALLSCORE, Resources.IMG_SPLASH, Resources.IMG_CARDHOLDER2, Resources.IMG_SMALLTIME,
				Resources.IMG_STAR, Resources.IMG_TITLE, Resources.IMG_YES});
		Resources.loadImages(new int[]{Resources.IMG_BACKGROUND_1, Resources.IMG_BACKGROUND_2, Resources.IMG_BACKGROUND_3});
		Resources.loadSprites(new int[]{Resources.SPR_CARDS, Resources.SPR_DCSKIN, Resources.SPR_RESULTSKIN, Resources.SPR_UNDO});
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		img_MI_developer = Resources.resImgs[Resources.IMG_MI_DEVELOPER];
		img_MI_info = Resources.resImgs[Resources.IMG_MI_INFO];
		img_MI_menu = Resources.resImgs[Resources.IMG_MI_MENU];
		img_MI_play = Resources.resImgs[Resources.IMG_MI_PLAY];
		img_MI_restart = Resources.resImgs[Resources.IMG_MI_RESTART];
		img_MI_score = Resources.resImgs[Resources.IMG_MI_SCORE];
		
		imgArrows[0] = Resources.resImgs[Resources.IMG_ARROW_DOWN];
		imgArrows[1] = Resources.resImgs[Resources.IMG_ARROW_UP];
		
		imgBackgrounds[0] = Resources.resImgs[Resources.IMG_BACKGROUND_1];
		imgBackgrounds[1] = Resources.resImgs[Resources.IMG_BACKGROUND_2];
		imgBackgrounds[2] = Resources.resImgs[Resources.IMG_BACKGROUND_3];

		imgGameTypes[ID_SELECT_SOLITAIRE] = Resources.resImgs[Resources.IMG_GT_SOLITAIRE];
		imgGameTypes[ID_SELECT_FREECELL] = Resources.resImgs[Resources.IMG_GT_FREECELL];
		imgGameTypes[ID_SELECT_SPIDER] = Resources.resImgs[Resources.IMG_GT_SPIDER];
		
		imgLogo = Resources.resImgs[Resources.IMG_LOGO];
		imgM_menu = Resources.resImgs[Resources.IMG_M_MENU];
		imgM_more = Resources.resImgs[Resources.IMG_M_MOREGAMES];
		imgM_music[0] = Resources.resImgs[Resources.IMG_M_MUSICOFF];
		imgM_music[1] = Resources.resImgs[Resources.IMG_M_MUSICON];
		imgM_quit = Resources.resImgs[Resources.IMG_M_QUIT];
		
		imgNo = Resources.resImgs[Resources.IMG_NO];
		imgO = Resources.resImgs[Resources.IMG_MODE_O];
		imgX = Resources.resImgs[Resources.IMG_MODE_X];
		
		imgScoreBar = Resources.resImgs[Resources.IMG_SCOREBAR];
		imgSmallScore = Resources.resImgs[Resources.IMG_SMALLSCORE];
		imgSmallTime = Resources.resImgs[Resources.IMG_SMALLTIME];
		imgStar = Resources.resImgs[Resources.IMG_STAR];
		imgTitle = Resources.resImgs[Resources.IMG_TITLE];
		imgYes = Resources.resImgs[Resources.IMG_YES];

		imgSplash = Resources.resImgs[Resources.IMG_SPLASH];
		
		sprResultSkin = Resources.resSprs[Resources.SPR_RESULTSKIN];
		sprSkin = Resources.resSprs[Resources.SPR_DCSKIN];
		sprUndo = Resources.resSprs[Resources.SPR_UNDO];

		sprCards = Resources.resSprs[Resources.SPR_CARDS];
		imgCardBack = Resources.resImgs[Resources.IMG_CARDBACK];
		imgCardHolder = Resources.resImgs[Resources.IMG_CARD_HOLDER];
		imgCardHolder2 = Resources.resImgs[Resources.IMG_CARDHOLDER2];
		
		nextScreen(SCREEN_INTRO, INTRO_INIT);

		bLoading = false;
	}

	public void initIntro() {
		bLoading = true;

		// Centers the corner buttons vertically within the score bar height. For a 60 px bar and
		// 40 px button, offsetY is 10, so buttons sit at y = HEIGHT - 50, left x = 10, right x =
		// WIDTH - width - 10.
		int offsetY = (imgScoreBar.getHeight() - imgM_menu.getHeight()) >> 1;

		this.iControlBtnY = MainCanvas.HEIGHT - imgM_menu.getHeight() - offsetY;
		this.iControlBtnLeftX = offsetY;
		this.iControlBtnRightX = MainCanvas.WIDTH - imgM_menu.getWidth() - offsetY;

		iSelectedLanguage = 0;

		//Enable music
		int pomMenuButtonHeight = (fontMain.getHeight() << 2) + (fontMain.getHeight() >> 1);
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);

		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1),
				(MainCanvas.HEIGHT >> 1) - (pomMenuButtonHeight >> 1), pomMenuButtonWidth, pomMenuButtonHeight);

		iShiftDirection = 1;
		iShiftX = 0;

		// Highlight shift step scales with width, or with height in landscape: 480 wide gives 4
		// px, and a 480-high landscape screen gives 3 px.
		iShiftStep = MainCanvas.WIDTH / 120;
		if(MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iShiftStep = MainCanvas.HEIGHT / 160;
		}

		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);

		bLoading = false;
	}

	public void init() {
		bLoading = true;

		// Clears the first-run flag, so later launches skip the music prompt (see nextScreen).
		if (Profile.bFirst) {
			Profile.bFirst = false;
			Profile.save();
		}
		
		nextScreen(SCREEN_INTRO, INTRO_SPLASH);
		System.gc();
		
		// With a 160 px item image a slide moves 40 px per update.
		iAnimStep = img_MI_play.getWidth() >> 2;

		imagesMenuItems = new Image[ID_MENU_ITEMS_TOTAL];
		imagesMenuItems[ID_MENU_PLAY] = img_MI_play;
		imagesMenuItems[ID_MENU_INSTRUCTIONS] = img_MI_info;
		imagesMenuItems[ID_MENU_ABOUT] = img_MI_score;

		this.iTitleY = imgM_menu.getHeight() >> 1;
		this.iTitleX = (MainCanvas.WIDTH >> 1) - (imgTitle.getWidth() >> 1);

		int y = 0;

		int menuItemW = img_MI_play.getWidth();
		int menuItemH = img_MI_play.getHeight();

		int menuBtnOffset = imgM_menu.getHeight() >> 2;

		// Vertical space between the title block and the score bar that the menu lists must fit
		// into.
		int menuItemsAreaH = MainCanvas.HEIGHT - imgTitle.getHeight() - iTitleY - imgScoreBar.getHeight();

		// Leftover space after the items and the gaps between them; adding it to the start pushes
		// the list down to the bottom of the area. Example: area 570, three 80 px items, 10 px
		// gaps: 570 - 240 - 20 = 310. This needs iMenuItemsTotal from initTexts.
		int menuItemStartOff = menuItemsAreaH - (this.iMenuItemsTotal * img_MI_play.getHeight()) - ((this.iMenuItemsTotal - 1) * menuBtnOffset);

		int menuItemStartY = iTitleY + imgTitle.getHeight() + menuItemStartOff;

		this.iMenuItemX = (MainCanvas.WIDTH >> 1) - (menuItemW >> 1);

		rectMenuItems = new Rectangle[this.iMenuItemsTotal];

		for (int i = 0; i < this.iMenuItemsTotal; i++) {
			rectMenuItems[i] = new Rectangle(iMenuItemX, y + ((menuItemH + menuBtnOffset) * i) + menuItemStartY, menuItemW,
					menuItemH);
		}

		//New game menu
		rectSelectGameItems = new Rectangle[ID_SELECT_TOTAL];
		imagesSelectGameItems = new Image[ID_SELECT_TOTAL];

		for (int i = 0; i < ID_SELECT_TOTAL; i++) {
			imagesSelectGameItems[i] = imgGameTypes[i];
		}

		// Game type rows use the same slots as the main menu rows, so both lists slide into the
		// same places.
		for (int i = 0; i < this.iMenuItemsTotal; i++) {
			rectSelectGameItems[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (menuItemW >> 1), y + ((menuItemH + menuBtnOffset) * i) + menuItemStartY,
					menuItemW, menuItemH);
		}

		//Pause menu
		game.iPauseItemsTotal = ID_PAUSE_ITEMS_TOTAL;
		MainGame.rectPauseItems = new Rectangle[game.iPauseItemsTotal];

		game.imagesPauseItems = new Image[game.iPauseItemsTotal];
		
		game.imagesPauseItems[MainGame.ID_PAUSE_INSTRUCTIONS] = img_MI_info;
		game.imagesPauseItems[MainGame.ID_PAUSE_QUIT_TO_MENU] = img_MI_menu;
		game.imagesPauseItems[MainGame.ID_PAUSE_RESTART] = img_MI_restart;

		for (int i = 0; i < MainGame.rectPauseItems.length; i++) {
			MainGame.rectPauseItems[i] = new Rectangle(
					(MainCanvas.WIDTH >> 1) - (menuItemW >> 1),
					menuItemStartY + (i * (menuItemH + menuBtnOffset)),
					menuItemW, menuItemH);
		}

		//About
		iAboutCenterY = iTitleY + imgTitle.getHeight() + (menuItemsAreaH >> 1);
		iAboutWidth = MainCanvas.WIDTH - (imgArrows[0].getWidth() << 1);
		iAboutHeight = imgLogo.getHeight() + (fontMain.getHeight() << 2) + fontMain.getHeight();
		
		//Instructions
		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = iAboutWidth;
		// Instructions share the About center and width but use nearly the whole menu area height,
		// minus one arrow height.
		iInstructionsHeight = menuItemsAreaH - imgArrows[0].getHeight();
		
		// Applies the stored music choice: stops any current track and loops the menu music, or
		// mutes.
		if (Profile.bMusic) {
			soundOn();

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();
		}

		game.initGameVarsOnlyFirst();

		bLoading = false;
	}

	/** Initialize texts */
	public void initTexts() {

		// Selects the text directory from the device locale before loading the main text table.
		Resources.initLangDirs(getLangCode());

		Resources.loadText(Resources.TEXT_MAIN);

		iSelectedMenuItem = 0;
		// Sets the main menu item count that init's layout and the menu loops depend on.
		iMenuItemsTotal = ID_MENU_ITEMS_TOTAL;		
	}

	//Used for determining the language of the app, the default language is english
	private String getLangCode() {
		// Keeps the first two letters when the locale starts with a supported code: "de_AT" gives
		// "de", while a locale starting "it" falls back to "en".
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");

		boolean bSupported = false;

		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("pt");

		return bSupported ? strDefaultLanguage.substring(0, 2) : "en";
	}

	/**
	 * Prepares the strings for the state that was just entered; nextScreen calls it after every
	 * state change.
	 */
	public void setTexts() {
		switch (screen) {
		case SCREEN_INTRO:
			iTextLines = 1;
			switch (subScreen) {
			case INTRO_ENABLE_MUSIC:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC_QUESTION);
				setTitleCenter(sTextTitle);
				break;                
			}
			break;

		case SCREEN_MENU:
			iTextLines = 1;
			switch (subScreen) {
			case MENU_MAIN:
				sTextMenu[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				break;
			case MENU_QUIT:

				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_EXIT_APP_QUESTION);
				setTitleCenter(sTextTitle);
				break;
			case MENU_ABOUT:
				sTextPom[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION) + " " + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
				break;
			case MENU_INSTRUCTIONS:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				
				bLoading = true;
				
				// Instructions are the title, a blank line, then the touch controls text, wrapped
				// to seven eighths of the table width.
				sTextPom[0] = sTextTitle
				+ "\n\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
				
				int textMaxWidth = iInstructionsWidth - (iInstructionsWidth >> 3);
				prepText = new PreparedText(fontMain);
				prepText.prepareText(sTextPom[0], textMaxWidth);
				// Line count comes from the wrapped height; at a 20 px font, 800 px of text gives
				// 40 lines.
				iTextLines = prepText.getTextHeight() / fontMain.getHeight();
				
				int iTextYUp = (iInstructionsCenterY) - (iInstructionsHeight >> 1) + (imgArrows[0].getHeight() * 3);
				int iTextYDown = (iInstructionsCenterY) + (iInstructionsHeight >> 1) - (imgArrows[0].getHeight() * 3);
				int iTextHeight = iTextYDown - iTextYUp;
								
				iTextShiftY = 0;
				iInstructionsShiftY = 0;
				// Maximum scroll is the text height minus the visible band; 800 px of text in a
				// 400 px band allows 400 px of scrolling.
				iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
				
				bDragInstructions = false;
				
				bLoading = false;
				break;
			}
			break;
		}
	}
	
	/**
	 * Height is one and a half lines, plus one line and one pixel for the extra lines. Example: 20
	 * px font and three lines: 30 + 41 = 71. Text wraps to seven eighths of the box width.
	 */
	public void setTitleCenter(String s) {
		rectTitleCenter.height = fontMain.getHeight() + (fontMain.getHeight() >> 1);
		
		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);
		
		prepText = new PreparedText(fontMain);		
		prepText.prepareText(s, textMaxWidth);
		
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		
		if(iTextLines > 1) {
			rectTitleCenter.height += (((iTextLines - 1) * fontMain.getHeight())) + 1;
		}
	}
	
	/**
	 * True from the start of a fresh game while its tutorial is open; during that time GAME_MAIN
	 * shows the confirm button and drags scroll the tutorial instead of going to the game.
	 */
	public boolean bStart = false;

	/**
	 * A choice matching the saved game type loads that game and asks, on the confirm screen,
	 * whether to continue. Any other type starts a new game with its tutorial. Any exception on
	 * the saved path falls back to a new game.
	 */
	public void play(int selectedGameType) {        
		bLoading = true;
		System.gc();

		try {
			int gt = game.getSavedGameType();
			if (selectedGameType == gt) {
				game.bContinueSavedGame = true;
				game.loadGame(gt);

				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTINUE);
				setTitleCenter(sTextTitle);
				
				game.gameType = (byte)selectedGameType;
				nextScreen(SCREEN_GAME, GAME_CONFIRM_MESSAGE);
			} else {
				game.bContinueSavedGame = false;
				game.initGame((byte) selectedGameType);
				
				game.initTutorialTexts();
				bStart = true;
				nextScreen(SCREEN_GAME, GAME_MAIN);
			}
		} catch (Exception e) {
			game.bContinueSavedGame = false;
			game.initGame((byte) selectedGameType);
			game.initTutorialTexts();
			bStart = true;
			nextScreen(SCREEN_GAME, GAME_MAIN);
		}

		bLoading = false;
	}

	public GFont fontMain;
	public GFont fontNumbers;

	/**
	 * Sets the state first, then prepares it. The intro cases call setTexts themselves and return,
	 * so the trailing setTexts runs only for menu and game states.
	 */
	public void nextScreen(int screen, int subscreen) {
		this.screen = screen;
		this.subScreen = subscreen;
		int i;

		switch (screen) {
		case SCREEN_INTRO:
			switch (subscreen) {
			case INTRO_SPLASH:
				delay = DELAY_TIME;
				setTexts();
				return;
			case INTRO_ENABLE_MUSIC:
				initTexts();
				// On a later launch init runs here, and it moves straight on to the splash, so the
				// music prompt is skipped; the setTexts below then sees the splash state.
				if(!Profile.bFirst) {
					init();
				}
				setTexts();
				return;
			case INTRO_LOGO_INLOGIC:
				delay = DELAY_TIME;
				setTexts();
				return;
			default:
				setTexts();
				return;
			}
		case SCREEN_MENU:
			// Entering a list puts every item one width off the left edge and starts the slide-in.
			if (subscreen == MENU_MAIN) {
				iSelectedMenuItem = 0;
				for (i = 0; i < iMenuItemsTotal; i++) {
					rectMenuItems[i].x = 0 - rectMenuItems[i].width;
				}
				bAnimationIn = true;
			} else if (subscreen == MENU_QUIT) {
				setTexts();
			} else if (subscreen == MENU_SELECT_GAMETYPE) {
				iSelectedMenuItem = 0;
				for (i = 0; i < ID_SELECT_TOTAL; i++) {
					rectSelectGameItems[i].x = 0 - rectSelectGameItems[i].width;
				}
				bAnimationIn = true;
			}
			break;
		case SCREEN_GAME:

			if (subscreen == GAME_PAUSE) {
				iSelectedMenuItem = 0;
				for (i = 0; i < MainGame.rectPauseItems.length; i++) {
					MainGame.rectPauseItems[i].x = 0 - MainGame.rectPauseItems[i].width;
				}
				bAnimationIn = true;
			}
			break;
		}
		setTexts();
	}

	/**
	 * 
	 * @param g -
	 *                graphics
	 * @param spr
	 *                The table is painted with the frames of this sprite
	 *                (0 - 2 top row, 3 - 5 middle row, 6 - 8 bottom row);
	 * @param iX
	 *                X position of the center;
	 * @param iY
	 *                Y position of the center;
	 * @param iWidth -
	 *                width of the table;
	 * @param iHeight
	 *                height of the table;
	 */
	public void paintTable(javax.microedition.lcdui.Graphics g, Sprite spr, int iX, int iY, int iWidth, int iHeight) {
		int left = 0, top = 0;
		int iCountX = 0, iCountY = 0;
		int iHeight2 = 0, iWidth2 = 0;
		int j = 0;

		// The table is at least two tiles tall, so the corner tiles never overlap.
		if (iHeight < spr.getHeight() << 1) {
			iHeight = spr.getHeight() << 1;
		}

		left = iX - (iWidth >> 1);
		top = iY - (iHeight >> 1);

		// MIDDLE
		iCountX = (iWidth - (spr.getWidth() << 1)) / spr.getWidth() + 1;
		iCountY = (iHeight - (spr.getHeight() << 1)) / spr.getHeight() + 1;
		iHeight2 = iHeight - (spr.getHeight() << 1);
		iWidth2 = iWidth - (spr.getWidth() << 1);

		iX = left;
		iY = top;

		// --> top left corner [0] draw
		spr.setFrame(0);
		spr.setPosition(iX, iY);
		spr.paint(g);		
		
		// --> left strip [3] draw
		g.setClip(iX, iY + spr.getHeight(), MainCanvas.WIDTH, iHeight2);
		
		for (j = 0; j < iCountY; j++) {
			iY += spr.getHeight();
			
			spr.setFrame(3);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		// --> bottom left corner [6] draw
		iY = top + iHeight - spr.getHeight();
		
		spr.setFrame(6);
		spr.setPosition(iX, iY);
		spr.paint(g);		

		// --> top strip [1], middle [4] and bottom strip [7] draw
		g.setClip(iX + spr.getWidth(), top, iWidth2, MainCanvas.HEIGHT);
		
		for (j = 0; j < iCountX; j++) {
			iX += spr.getWidth();
			iY = top;
			
			spr.setFrame(1);
			spr.setPosition(iX, iY);
			spr.paint(g);
			
			for (int j2 = 0; j2 < iCountY; j2++) {
				iY += spr.getHeight();
				
				spr.setFrame(4);
				spr.setPosition(iX, iY);
				spr.paint(g);				
			}
			iY = top + iHeight - spr.getHeight();
			
			spr.setFrame(7);
			spr.setPosition(iX, iY);
			spr.paint(g);			
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		// The right column is placed from the right edge, so it lines up exactly even when the
		// width isn't a multiple of the tile width.
		iX = left + iWidth - spr.getWidth();
		iY = top;
		
		// --> right top corner [2] draw
		spr.setFrame(2);
		spr.setPosition(iX, iY);
		spr.paint(g);
		
		g.setClip(iX, iY + spr.getHeight(), MainCanvas.WIDTH, iHeight2);
		// --> right strip [5] draw
		for (j = 0; j < iCountY; j++) {
			iY += spr.getHeight();
			
			spr.setFrame(5);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		iY = top + iHeight - spr.getHeight();
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		// --> bottom right corner [8] draw
		spr.setFrame(8);
		spr.setPosition(iX, iY);
		spr.paint(g);
	}

	public void paintButton2(javax.microedition.lcdui.Graphics g, Rectangle rectButton) {
		// The box is always centered on the screen vertically, whatever rectButton.y is; only its
		// center x, width and height are used.
		int iCenterY = MainCanvas.HEIGHT >> 1;
		
		paintTable(g, sprSkin, rectButton.getCenterX(), iCenterY, rectButton.width, rectButton.height);		
		int textHeight = fontMain.getHeight() * iTextLines;
		// Text block is centered on the same line as the box, one pixel higher, and drawn one
		// prepared line per font height.
		int pomY = iCenterY - (textHeight >> 1) - 1;
		for(int i = 0; i < iTextLines; i++) {
			fontMain.drawString(g, prepText.getText(i).toCharArray(), rectButton.getCenterX(), pomY, 80);
			pomY += fontMain.getHeight();
		}
	}

	/**
	 * Stops the current track first. For game music, adds an offset from
	 * RandomNum.getRandomUInt(2) to the sound id, so the game track is chosen at random.
	 */
	public void playMusic(int type, int times) {
		int music = 0;
		if (type == Sounds.MUSIC_GAME) {
			music = RandomNum.getRandomUInt(2);
		}
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(type + music, times);
	}

	//ADS - Heyzap ads
	static boolean showAD = false;
	public static boolean shouldShowAd = false;
	public static long AdTimeMillis = System.currentTimeMillis() - 2 * 60 * 1000;
	
	/** Play SFX */
	public void playSfx(int type) {
		// Looks up the sound file for the type in Sounds.GAME_SOUND_FILES and plays it through the
		// static sound manager.
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[type]);
	}
}
