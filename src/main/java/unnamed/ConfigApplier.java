/*
 * Forwards a two-argument invoke to presenter.a with the stored event, the first argument cast to
 * yj1 and the value of tz0.e(1), then returns g89.a.
 */
package unnamed;

public final class ConfigApplier implements gv3 {
   public final fb2 presenter;
   public final e08 event;

   public ConfigApplier(fb2 presenter, e08 event, int i) {
      this.presenter = presenter;
      this.event = event;
   }

   @Override
   public final Object invoke(Object var1, Object var2) {
      yj1 c = (yj1)var1;
      int changed = tz0.e(1);

      presenter.a(event, c, changed);

      return g89.a;
   }
}
