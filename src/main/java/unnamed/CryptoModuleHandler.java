/*
 * Dependency factory function that builds the passwords crypto object from a scope and its
 * parameters.
 */
package unnamed;

import com.jallevo.pass.PasswordsCryptoModuleKt;

public final class CryptoModuleHandler implements TwoArgFunction {
  @Override
  public final Object invoke(Object obj, Object obj2) {
    return PasswordsCryptoModuleKt.createPasswordsCrypto((DependencyScope) obj, (DependencyParameters) obj2);
  }
}
