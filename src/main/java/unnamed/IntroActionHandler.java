/*
 * One-argument callback chosen by kind. Kind 0 passes an account operation, with the navigator
 * handle, to the intro content handler. Other kinds store the given layout info in a mutable state
 * and return Unit.
 */
package unnamed;

import com.jallevo.pass.IntroContentKt;
import com.jallevo.pass.accounts.AccountOperation;

public final class IntroActionHandler implements OneArgFunction {
  public final int kind;
  public final Object target;

  public IntroActionHandler(int i, Object obj) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return IntroContentKt.handleAccountOperation((NavigatorHandle) this.target, (AccountOperation) obj);
      default:
        ((MutableValueState) this.target).setValue((LayoutInfo) obj);
        return UnitValue.INSTANCE;
    }
  }
}
