/*
 * Routes a three-argument call to one of two composable singletons by kind. Kind 0 renders a
 * spacer list item. Any other value renders the continue-free button in a top-bar scope. The
 * Integer argument is passed through unchanged.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$EntryBrowseScreenKt;
import com.jallevo.pass.ComposableSingletons$TrailEndedScreenKt;

public final class BrowseOrTrailSlot implements ThreeArgFunction {
  public final int kind;

  public BrowseOrTrailSlot(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    switch (this.kind) {
      case 0:
        return ComposableSingletons$EntryBrowseScreenKt.spacerItem((ListItemScope) obj, (UiComposer) obj2, (Integer) obj3);
      default:
        return ComposableSingletons$TrailEndedScreenKt.invokeContinueFreeButton((DefaultTopBarScope) obj, (UiComposer) obj2, (Integer) obj3);
    }
  }
}
