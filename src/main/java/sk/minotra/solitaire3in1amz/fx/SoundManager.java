package sk.minotra.solitaire3in1amz.fx;

import android.media.SoundPool;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import sk.minotra.solitaire3in1amz.Sounds;

/**
 * Plays the music tracks and the effects through a SoundPool. Music plays one track at a time;
 * nothing plays while the sound is off.
 */
public class SoundManager {
  private static boolean soundOn = true;
  private static SoundPool pool;
  private static final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

  private int musicStream;

  /** Loads every track and effect. */
  public SoundManager() {
    pool = new SoundPool.Builder().setMaxStreams(4).build();
    for (String name : Sounds.MUSIC_FILES) {
      load(name);
    }
    for (String name : Sounds.GAME_SOUND_FILES) {
      load(name);
    }
  }

  /** SoundPool reads files only, so each class path sound is copied to the cache once. */
  private static void load(String name) {
    File file = new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getCacheDir(), name.substring(1).replace('/', '_'));
    try (InputStream in = SoundManager.class.getResourceAsStream(name);
        OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      return;
    }
    soundIds.put(name, pool.load(file.getPath(), 1));
  }

  private static int play(String name, int loop) {
    Integer id = soundIds.get(name);
    return soundOn && id != null ? pool.play(id, 1f, 1f, 1, loop, 1f) : 0;
  }

  /**
   * Plays a music track in place of the current one: times -1 loops it, 1 plays it once.
   */
  public void Play(int music, int times) {
    Stop();
    musicStream = play(Sounds.MUSIC_FILES[music], times < 0 ? -1 : times - 1);
  }

  public void Stop() {
    if (musicStream != 0) {
      pool.stop(musicStream);
      musicStream = 0;
    }
  }

  public void SetSoundOn(boolean on) {
    soundOn = on;
    if (!on) {
      Stop();
    }
  }

  public static void playSfx(String name) {
    play(name, 0);
  }
}
