/*
 * Routes a three-argument call to one of two composable singletons by kind. Kind 0 draws the share
 * badge icon in a content scope. Any other kind draws the copy button in a top-bar scope. The
 * composer and Integer are forwarded as given.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$CreateShareRequestScreenKt;
import com.jallevo.pass.ComposableSingletons$ShortcutActivityKt;

public final class ComposableSlotFactory implements ThreeArgFunction {
  public final int kind;

  public ComposableSlotFactory(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    switch (this.kind) {
      case 0:
        return ComposableSingletons$CreateShareRequestScreenKt.renderShareBadgeIcon((ContentScope) obj, (UiComposer) obj2, (Integer) obj3);
      default:
        return ComposableSingletons$ShortcutActivityKt.copyButton((DefaultTopBarScope) obj, (UiComposer) obj2, (Integer) obj3);
    }
  }
}
