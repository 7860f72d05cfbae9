package sk.minotra.solitaire3in1amz.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language: a UTF-8 resource of "id=text" lines.
 */
public class ResourceBundle {
  private final Properties texts = new Properties();

  public ResourceBundle(MIDlet midlet, String path) {
    try (InputStream in = midlet.getClass().getResourceAsStream(path)) {
      texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new IllegalStateException("cannot read " + path, e);
    }
  }

  public String getHashedString(int id) {
    return texts.getProperty(Integer.toString(id));
  }
}
