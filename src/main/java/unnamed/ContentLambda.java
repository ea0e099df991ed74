/*
 * Either emits one node built from the nv5 state or calls c.x, depending on c.D applied to the
 * flags in the second argument. On the emitting path it builds a modifier from state.e, then calls
 * c.t. Next it calls c.n(factory) when c.o() is true and c.C otherwise. It sets four values
 * through ea9.n, invokes state.f, and closes with c.L.
 */
package unnamed;

public final class ContentLambda implements gv3 {

   public final nv5 state;


   public ContentLambda(nv5 state) {
      this.state = state;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      yj1 c = (yj1)p1;
      int checkedFlags = ((Number)p2).intValue();
      // c.D gets bit 0 of the flags and whether the low two bits differ from 2; for flags 2 it
      // gets 0 and false.
      if (c.D(checkedFlags & 1, (checkedFlags & 3) != 2)) {
         em5 fillWidth = v08.d(em5.a.a, 1.0F);
         nv5 state = this.state;
         em5 trackModifier = bn7.a(v08.b(ks2.i(fillWidth, state.e), 0.0F, lv5.a_4, 1), false, new wh(4));
         t30$j located = t30.a;
         ub1 content = state.f;
         mb7 ma = kb7.a(t30.g(lv5.b), bh.a.k, c, 54);
         int ResId = c.G();
         pg6 params = c.B();
         em5 paramc = xj1.c(c, trackModifier);
         uj1.d_3.getClass();
         rx4$a factory = uj1.a.b_3;
         // When c.v() is null the method ends by throwing, so every step below relies on c.v()
         // being non-null.
         if (c.v() == null) {
            xi6.b();
            throw null;
         }

         c.t();
         if (c.o()) {
            c.n(factory);
         } else {
            c.C();
         }

         ea9.n(c, uj1.a.g_3, ma);
         ea9.n(c, uj1.a.f_2, params);
         uj1$a$b keyHashSetter = uj1.a.j;
         // qs0.a runs on the c.o() path, or otherwise whenever zd4.c finds c.g() and the ResId
         // taken from c.G() not matching.
         if (c.o() || !zd4.c(c.g(), Integer.valueOf(ResId))) {
            qs0.a(ResId, c, ResId, keyHashSetter);
         }

         ea9.n(c, uj1.a.d_3, paramc);
         Integer changed = 6;
         content.invoke(ob7.a, c, changed);
         c.L();
      } else {
         c.x();
      }

      return g89.a;
   }
}
