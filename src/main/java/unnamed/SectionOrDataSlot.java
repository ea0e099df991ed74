/*
 * Three-argument function chosen by kind. Kind 0 renders a home section list item with a composer.
 * Any other kind builds account data from two Long values and a String. The same slot thus covers
 * both UI and data creation.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$HomeSectionNavigationKt;
import com.jallevo.pass.accounts.DatabaseAccountDataStore;

public final class SectionOrDataSlot implements ThreeArgFunction {
  public final int kind;

  public SectionOrDataSlot(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    switch (this.kind) {
      case 0:
        return ComposableSingletons$HomeSectionNavigationKt.sectionItem((ListItemScope) obj, (UiComposer) obj2, (Integer) obj3);
      default:
        return DatabaseAccountDataStore.createAccountData((Long) obj, (Long) obj2, (String) obj3);
    }
  }
}
