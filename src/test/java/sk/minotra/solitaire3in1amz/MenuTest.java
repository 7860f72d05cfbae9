package sk.minotra.solitaire3in1amz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import sk.minotra.solitaire3in1amz.game.Defs;
import sk.minotra.solitaire3in1amz.screen.ScreenMain;
import sk.minotra.solitaire3in1amz.text.PreparedText;
import sk.minotra.solitaire3in1amz.util.Rectangle;

public class MenuTest extends AppDriver {
  @Test
  public void startShowsLogoThenSplashThenTheMenuWithItsMusic() {
    start();
    tap(240, 400);
    waitFor("splash", () -> screen.subScreen == screen.INTRO_SPLASH);
    tap(240, 400);
    waitForMenu();
    assertTrue(played(Sounds.MUSIC_FILES[Sounds.MUSIC_MENU]));
    assertTrue(musicPlaying());

    // the Play item shows where the menu lays it out, drawn 20 px above its touch area
    Bitmap shown = screenshot();
    Bitmap item = (Bitmap) get(Resources.resImgs[Resources.IMG_MI_PLAY], "bitmap");
    Rectangle play = ((Rectangle[]) get(screen, "rectMenuItems"))[0];
    int x = item.getWidth() / 2;
    assertEquals(item.getPixel(x, 10), shown.getPixel(play.x + x, play.y - 20 + 10));
  }

  @Test
  public void leftButtonTogglesAndSavesTheMusic() {
    startToMenu();
    tap(LEFT_X, BUTTON_Y);
    assertFalse(Profile.bMusic);
    assertFalse(musicPlaying());
    Profile.bMusic = true;
    Profile.load();
    assertFalse(Profile.bMusic);

    sounds().clearPlayed();
    tap(LEFT_X, BUTTON_Y);
    assertTrue(Profile.bMusic);
    assertTrue(played(Sounds.MUSIC_FILES[Sounds.MUSIC_MENU]));
  }

  @Test
  public void keysMoveTheSelectionAndOpenTheItem() {
    startToMenu();
    key(KeyEvent.KEYCODE_DPAD_DOWN);
    key(KeyEvent.KEYCODE_DPAD_CENTER);
    waitFor("instructions", () -> screen.subScreen == screen.MENU_INSTRUCTIONS);
    key(KeyEvent.KEYCODE_BACK);
    waitForMenu();
    key(KeyEvent.KEYCODE_BACK);
    assertEquals(screen.MENU_QUIT, screen.subScreen);
  }

  @Test
  public void quitAsksAndNoReturnsYesEndsTheApp() {
    startToMenu();
    tap(RIGHT_X, BUTTON_Y);
    assertEquals(screen.MENU_QUIT, screen.subScreen);
    assertEquals(Resources.resTexts[0].getHashedString(12), screen.sTextTitle);
    tap(RIGHT_X, BUTTON_Y);
    waitForMenu();
    assertFalse(activity.isFinishing());

    tap(RIGHT_X, BUTTON_Y);
    tap(LEFT_X, BUTTON_Y);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void instructionsScrollWhenDraggedAndRightButtonReturns() {
    startToMenu();
    tapItem("rectMenuItems", 1);
    waitFor("instructions", () -> screen.subScreen == screen.MENU_INSTRUCTIONS);
    PreparedText text = (PreparedText) get(screen, "prepText");
    assertEquals(Resources.resTexts[0].getHashedString(8), text.getText(0));
    assertEquals(0, get(screen, "iInstructionsShiftY"));

    drag(240, 600, 240, 350);
    waitFor("scrolled", () -> (Integer) get(screen, "iInstructionsShiftY") > 0);
    tap(RIGHT_X, BUTTON_Y);
    waitForMenu();
  }

  @Test
  public void aboutShowsNameAndVersionFromTheDescriptor() {
    startToMenu();
    tapItem("rectMenuItems", 2);
    waitFor("about", () -> screen.subScreen == screen.MENU_ABOUT);
    String[] texts = (String[]) get(screen, "sTextPom");
    assertEquals("SOLITAIRE", texts[0]);
    assertEquals("VERSION 1.0.0", texts[1]);
  }

  @Test
  public void textsFollowTheDeviceLanguageWithEnglishForOthers() {
    Locale locale = Locale.getDefault();
    try {
      Locale.setDefault(Locale.GERMANY);
      startToMenu();
      tap(RIGHT_X, BUTTON_Y);
      assertEquals("MÖCHTEST DU DAS SPIEL BEENDEN?", screen.sTextTitle);
      stopApp();

      Locale.setDefault(Locale.ITALY);
      startToMenu();
      tap(RIGHT_X, BUTTON_Y);
      assertEquals("DO YOU WANT TO EXIT THE GAME?", screen.sTextTitle);
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void effectsPlayOnlyWhileMusicIsOn() {
    startToMenu();
    tap(RIGHT_X, BUTTON_Y);
    assertTrue(played(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_YES]));
    tap(RIGHT_X, BUTTON_Y);
    waitForMenu();
    tap(LEFT_X, BUTTON_Y);

    sounds().clearPlayed();
    tap(RIGHT_X, BUTTON_Y);
    tap(RIGHT_X, BUTTON_Y);
    assertFalse(played(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_YES]));
    assertFalse(played(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_NO]));
  }

  @Test
  public void interstitialOnlyAfterAGameAndNotTwiceIn120Seconds() {
    ScreenMain.AdTimeMillis = System.currentTimeMillis() - 121000;
    startToMenu();
    pause(200);
    assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

    for (int round = 0; round < 2; round++) {
      play(Defs.GT_SOLITAIRE);
      quitToMenu();
      pause(200);
    }
    assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
  }
}
