package sk.minotra.solitaire3in1amz;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the JVM's class loader, where android.* is the plain
 * android-all jar. The J2ME stand-ins in javax.microedition draw with Android, so this runner
 * loads them in the sandbox beside the app, as the app's own class loader does on a device.
 */
public class MidletTestRunner extends RobolectricTestRunner {
  public MidletTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    InstrumentationConfiguration config = super.createClassLoaderConfig(method);
    return new InstrumentationConfiguration((Map<String, String>) field(config, "classNameTranslations"),
        (Collection) field(config, "interceptedMethods"), (Collection<String>) field(config, "instrumentedPackages"),
        (Collection<String>) field(config, "instrumentedClasses"), (Collection<String>) field(config, "classesToNotAcquire"),
        (Collection<String>) field(config, "packagesToNotAcquire"), (Collection<String>) field(config, "classesToNotInstrument"),
        (Collection<String>) field(config, "packagesToNotInstrument"), (String) field(config, "classesToNotInstrumentRegex")) {
      @Override
      public boolean shouldAcquire(String name) {
        return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
      }
    };
  }

  private static Object field(InstrumentationConfiguration config, String name) {
    try {
      Field field = InstrumentationConfiguration.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(config);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
