/*
 * Produces a CachedValue inside a composer group and keeps it in the composer's next slot, so
 * later calls reuse the stored instance until the token is reported changed. Every startGroup here
 * is matched by an endGroup in the same call, which keeps the composer's group nesting balanced.
 */
package unnamed;

public final class CachedValueProvider implements Function3 {
    public final ValueSpec spec;
    public final ValueKey key;

    public CachedValueProvider(ValueSpec spec, ValueKey key) {
        this.spec = spec;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier2 modifier2 = (Modifier2) obj;
        Composer composer = (Composer) obj2;
        ((Integer) obj3).getClass();
        composer.startGroup(-353972293);
        // Throws NullPointerException here if no spec was supplied.
        this.spec.getClass();
        composer.startGroup(1257603829);
        composer.endGroup();
        // The token is always DEFAULT, so replacement depends only on what composer.changed
        // reports for it.
        ValueToken token = ValueToken.DEFAULT;
        boolean changed = composer.changed(token);
        Object cached = composer.nextSlot();
        // Create and store a new value when the token changed or the slot is still empty
        if (changed || cached == Composer.EmptySlot.VALUE) {
            cached = new CachedValue(token);
            composer.updateSlot(cached);
        }
        // The slot holds either the object just stored or one stored by an earlier call, so the
        // cast relies on nothing else writing that slot.
        CachedValue value = (CachedValue) cached;
        composer.endGroup();
        return value;
    }
}
