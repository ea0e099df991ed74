/*
 * Deferred probe chosen by kind. Kind 0 uses reflection to check that the window-extensions
 * fold-feature class has the expected public methods. Kind 1 navigates to the disable-two-factor
 * screen. Other kinds report whether a float state is positive. Any throwable, such as a missing
 * class or method, is rethrown unchecked.
 */
package unnamed;

import com.jallevo.pass.SettingsScreens;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class FoldFeatureProbe implements NoArgFunction {
  public final int kind;
  public final Object source;

  public FoldFeatureProbe(int i, Object obj) {
    this.kind = i;
    this.source = obj;
  }

  @Override
  public final Object invoke() {
    try {
      boolean z = false;
      switch (this.kind) {
        case 0:
          // Loads through the holder's class loader. If the class is absent, the exception reaches
          // the catch below.
          Class<?> cls = ((ExtensionsLoaderHolder) this.source).classLoader.loadClass("androidx.window.extensions.layout.DisplayFoldFeature");
          ParameterChecksKt.checkExpressionNotNull(cls, "loadClass(...)");
          Method method = cls.getMethod("getType", new Class[0]);
          Class cls2 = Integer.TYPE;
          Method method2 = cls.getMethod("hasProperty", cls2);
          Method method3 = cls.getMethod("hasProperties", int[].class);
          ParameterChecksKt.checkNotNull(method);
          // Each method must be public and have the expected return type: getType returns an int,
          // while hasProperty and hasProperties return boolean. The first failed check leaves the
          // result false.
          if (Modifier.isPublic(method.getModifiers()) && ReflectionChecks.hasReturnType(method, cls2)) {
            ParameterChecksKt.checkNotNull(method2);
            if (Modifier.isPublic(method2.getModifiers()) && ReflectionChecks.hasReturnType(method2, Boolean.TYPE)) {
              ParameterChecksKt.checkNotNull(method3);
              if (Modifier.isPublic(method3.getModifiers()) && ReflectionChecks.hasReturnType(method3, Boolean.TYPE)) {
                z = true;
              }
            }
          }
          return z;
        case 1:
          return SettingsScreens.navigateToDisableTwoFactor((ContactsContext) this.source);
        default:
          // Zero or negative values give false.
          return Boolean.valueOf(((Number) ((ReadableState) this.source).getValue()).floatValue() > 0.0f);
      }
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so this outer throw is never reached. It only lets the method
      // end without a return value.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
