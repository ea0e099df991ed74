/*
 * Adapts three composable callbacks to one two-argument function picked by kind. Kind 0 renders a
 * progress message from a string source. Kind 1 reads a holder's label. Any other kind shows an
 * account banner for a setup state. Each case casts the composer and Integer arguments itself.
 */
package unnamed;

import com.jallevo.compose.material3.AlertDialogsKt;
import com.jallevo.pass.AccountSetupState;
import com.jallevo.pass.RegisterNavigationKt;

public final class AccountDialogSlot implements TwoArgFunction {
  public final int kind;
  public final Object source;

  public AccountDialogSlot(int i, Object obj) {
    this.kind = i;
    this.source = obj;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.kind) {
      case 0:
        return AlertDialogsKt.progressMessageText((String) this.source, (UiComposer) obj, (Integer) obj2);
      case 1:
        LabelHolder labelHolder = (LabelHolder) this.source;
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        // The label read is wrapped in a start/end group pair under a fixed key, so the composer's
        // group stack stays balanced.
        composer.startGroup(666084174);
        String str = labelHolder.label;
        composer.endGroup();
        return str;
      default:
        return RegisterNavigationKt.showAccountBanner((AccountSetupState) this.source, (UiComposer) obj, (Integer) obj2);
    }
  }
}
