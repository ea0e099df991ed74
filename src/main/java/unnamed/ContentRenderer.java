/*
 * Renders an nv5 state by passing its fields a through d, together with a block wrapping
 * ContentLambda, to rh8.a, or calls c.x when c.D says to skip. When c.X() is non-null afterward, a
 * b6 holding this, the state and the index is stored in its d field.
 */
package unnamed;

public final class ContentRenderer implements mv5 {

   public static final ContentRenderer instance = new ContentRenderer();

   @Override
   public final void a(nv5 state, yj1 composer, int index) {
      gk1 c = composer.r(882141204);
      // Gives 4 when c.M(state) is true and 2 otherwise, OR-ed with index; index 1 with M false
      // gives 3.
      int checkedFlags = (c.M(state) ? 4 : 2) | index;
      if (c.D(checkedFlags & 1, (checkedFlags & 3) != 2)) {
         long bgColor = state.b;
         long contentColor = state.c;
         float elevation = state.d;
         rh8.a(state.a, null, bgColor, contentColor, elevation, 0.0F, null, vb1.b(1991263321, new ContentLambda(state), c), c, 12582912, 98);
      } else {
         c.x();
      }

      yy6 rc = c.X();
      if (rc != null) {
         rc.d = new b6(this, state, index);
      }
   }
}
