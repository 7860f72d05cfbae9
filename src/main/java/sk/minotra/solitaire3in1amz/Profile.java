package sk.minotra.solitaire3in1amz;

import android.content.Context;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's settings and the saved game, kept in the app's private storage. save() and
 * saveGame() write at once; load() and loadGame() read into new arrays.
 */
public class Profile {
  private static final String SETTINGS_FILE = "settings";
  private static final String GAME_FILE = "game";

  public static boolean bMusic = true;
  public static boolean bFirst = true;

  /** The saved game's type, -1 while there is none. */
  public static int gameType = -1;
  public static byte[][] gColumns;
  public static byte[][] gEndStack;
  public static byte[][] history;
  public static byte[] gStackSolitaire;
  public static byte[] gStackSpider;
  public static byte[] gFreecells;
  public static byte[] handPositionCurrent;
  public static byte[] handPositionOld;
  public static int score;
  public static int spiderStackPointer;
  public static int playedSec;
  public static int solitaireStackPointer;

  /** Reads the settings; without saved settings they are the defaults. */
  public static void load() {
    try (DataInputStream in = new DataInputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileInput(SETTINGS_FILE))) {
      bMusic = in.readBoolean();
      bFirst = in.readBoolean();
    } catch (IOException e) {
      bMusic = true;
      bFirst = true;
    }
  }

  public static void save() {
    try (DataOutputStream out = new DataOutputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileOutput(SETTINGS_FILE, Context.MODE_PRIVATE))) {
      out.writeBoolean(bMusic);
      out.writeBoolean(bFirst);
    } catch (IOException e) {
      throw new IllegalStateException("cannot save the settings", e);
    }
  }

  /** Reads the saved game; without one, gameType is -1. */
  public static void loadGame() {
    try (DataInputStream in = new DataInputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileInput(GAME_FILE))) {
      gameType = in.readInt();
      gColumns = readArrays(in);
      gEndStack = readArrays(in);
      history = readArrays(in);
      gStackSolitaire = readArray(in);
      gStackSpider = readArray(in);
      gFreecells = readArray(in);
      handPositionCurrent = readArray(in);
      handPositionOld = readArray(in);
      score = in.readInt();
      spiderStackPointer = in.readInt();
      playedSec = in.readInt();
      solitaireStackPointer = in.readInt();
    } catch (IOException e) {
      gameType = -1;
    }
  }

  public static void saveGame() {
    try (DataOutputStream out = new DataOutputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileOutput(GAME_FILE, Context.MODE_PRIVATE))) {
      out.writeInt(gameType);
      writeArrays(out, gColumns);
      writeArrays(out, gEndStack);
      writeArrays(out, history);
      writeArray(out, gStackSolitaire);
      writeArray(out, gStackSpider);
      writeArray(out, gFreecells);
      writeArray(out, handPositionCurrent);
      writeArray(out, handPositionOld);
      out.writeInt(score);
      out.writeInt(spiderStackPointer);
      out.writeInt(playedSec);
      out.writeInt(solitaireStackPointer);
    } catch (IOException e) {
      throw new IllegalStateException("cannot save the game", e);
    }
  }

  /** An array is written as its length, -1 for none, and its bytes. */
  private static void writeArray(DataOutputStream out, byte[] array) throws IOException {
    out.writeInt(array == null ? -1 : array.length);
    if (array != null) {
      out.write(array);
    }
  }

  private static byte[] readArray(DataInputStream in) throws IOException {
    int length = in.readInt();
    if (length < 0) {
      return null;
    }
    byte[] array = new byte[length];
    in.readFully(array);
    return array;
  }

  private static void writeArrays(DataOutputStream out, byte[][] arrays) throws IOException {
    out.writeInt(arrays == null ? -1 : arrays.length);
    if (arrays != null) {
      for (byte[] array : arrays) {
        writeArray(out, array);
      }
    }
  }

  private static byte[][] readArrays(DataInputStream in) throws IOException {
    int length = in.readInt();
    if (length < 0) {
      return null;
    }
    byte[][] arrays = new byte[length][];
    for (int i = 0; i < length; i++) {
      arrays[i] = readArray(in);
    }
    return arrays;
  }
}
