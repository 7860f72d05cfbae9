package sk.minotra.solitaire3in1amz;

/**
 * Sound ids and their files. Music ids index MUSIC_FILES; MUSIC_GAME and MUSIC_GAME + 1 are the
 * two game tracks. SOUND_ ids index GAME_SOUND_FILES.
 */
public class Sounds {
  public static final int MUSIC_MENU = 0;
  public static final int MUSIC_GAME = 1;
  public static final int MUSIC_GAMEOVER = 3;

  public static final String[] MUSIC_FILES = { "/sounds/menu.wav", "/sounds/game1.wav",
      "/sounds/game2.wav", "/sounds/gameover.wav" };

  public static final int SOUND_MENU_YES = 0;
  public static final int SOUND_MENU_NO = 1;
  /** a card that goes back where it came from */
  public static final int SOUND_KARTA_ZLE = 2;
  /** a card put down */
  public static final int SOUND_POLOZ = 3;
  /** a card picked from a column, the top row, the stock */
  public static final int SOUND_VYBER1 = 4;
  public static final int SOUND_VYBER2 = 5;
  public static final int SOUND_VYBER3 = 6;

  public static final String[] GAME_SOUND_FILES = { "/sounds/yes.wav", "/sounds/no.wav",
      "/sounds/wrong.wav", "/sounds/put.wav", "/sounds/pick1.wav", "/sounds/pick2.wav",
      "/sounds/pick3.wav" };
}
