package sk.minotra.solitaire3in1amz.game;

/**
 * Development logging helper. Log and dump calls are currently no-ops.
 */
public class Logger {
  /**
   * Logs a free-form debug message.
   *
   * @param msg message text
   */
  public static void log(String msg) {
  }

  /**
   * Logs entry into a named method.
   *
   * @param methodName the method name
   */
  public static void methodStart(String methodName) {
  }

  /**
   * Logs exit from a named method.
   *
   * @param methodName the method name
   */
  public static void methodEnd(String methodName) {
  }

  /**
   * Dumps a byte array to the log output.
   *
   * @param array the array to log
   */
  public static void dump(byte[] array) {
  }

  /**
   * Dumps a two-dimensional byte array to the log output.
   *
   * @param array the array to log
   */
  public static void dump(byte[][] array) {
  }
}
