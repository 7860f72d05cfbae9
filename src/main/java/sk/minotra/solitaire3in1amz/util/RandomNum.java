package sk.minotra.solitaire3in1amz.util;

import java.util.Random;

/**
 * Random numbers for shuffling and music choice.
 */
public class RandomNum {
  private static final Random random = new Random();

  /** A uniform number from 0 to n - 1. */
  public static int getRandomUInt(int n) {
    return random.nextInt(n);
  }
}
