/*
 * Captures every argument of one la6.a call and replays it whenever invoke receives a yj1 as its
 * first argument. The stored changed value has its lowest bit set before it goes through tz0.e.
 * All other fields are forwarded exactly as stored. The constructor, the field list and the la6.a
 * call each order these values differently, so positional edits must follow the constructor.
 */
package unnamed;

public final class ContentInvoker implements gv3 {
   public final fb6 state;
   public final em5 modifier;
   public final m96 sizing;
   public final s96 snapping;
   public final float spacing;
   public final bh.c alignment;
   public final am8 keyProvider;
   public final boolean enabled;
   public final nw5 scrollConnection;
   public final f58 behavior;
   public final s76 padding;
   public final iv3 content;
   public final int changed;
   public final int defaultMask;

   public ContentInvoker(float spacing, int changed, int defaultMask, bh.c alignment, iv3 content, em5 modifier, nw5 scrollConnection, s76 padding, m96 sizing, s96 snapping, fb6 state, f58 behavior, am8 keyProvider, boolean enabled) {
      this.state = state;
      this.modifier = modifier;
      this.sizing = sizing;
      this.snapping = snapping;
      this.spacing = spacing;
      this.alignment = alignment;
      this.keyProvider = keyProvider;
      this.enabled = enabled;
      this.scrollConnection = scrollConnection;
      this.behavior = behavior;
      this.padding = padding;
      this.content = content;
      this.changed = changed;
      this.defaultMask = defaultMask;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      yj1 composer = (yj1)p1;
      // Bit 0 is forced on whatever was stored; for example, a stored 6 becomes tz0.e(7) and a
      // stored 1 stays tz0.e(1).
      int updatedChanged = tz0.e(changed | 1);
      la6.a(spacing, updatedChanged, defaultMask, alignment, composer, content, modifier, scrollConnection, padding, sizing, snapping, state, behavior, keyProvider, enabled);
      return g89.a;
   }
}
