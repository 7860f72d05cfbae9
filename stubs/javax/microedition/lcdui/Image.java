/*
 * Stand-in for the J2ME Image over an Android Bitmap, decoded from a classpath resource.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
  private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

  final Bitmap bitmap;

  private Image(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  /** Pixel format used by the images created from now on. */
  public static void setImageConfig(Bitmap.Config imageConfig) {
    config = imageConfig;
  }

  public static Image createImage(String name) throws IOException {
    InputStream in = Image.class.getResourceAsStream(name);
    if (in == null) {
      throw new IOException("no resource " + name);
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = config;
    try {
      Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
      if (bitmap == null) {
        throw new IOException("cannot decode " + name);
      }
      return new Image(bitmap);
    } finally {
      in.close();
    }
  }

  public int getWidth() {
    return bitmap.getWidth();
  }

  public int getHeight() {
    return bitmap.getHeight();
  }
}
