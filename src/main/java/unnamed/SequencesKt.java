/*
 * Helpers that build lazy item sequences from an iterator, from a sequence plus a flattening
 * transform, or from a generator function.
 */
package unnamed;

import java.util.Iterator;

public class SequencesKt extends SequencesBase {
    public static <T> ItemSequence<T> asSequence(Iterator<? extends T> iterator) {
        ParameterChecksKt.checkNotNullParameter(iterator, "<this>");
        // Each call to iterator returns the same iterator object, so its items can be consumed
        // only once.
        ItemSequence<T> sequence = new ItemSequence<T>() {
            @Override
            public final Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        };
        return new OnceSequence<>(sequence);
    }

    public static final FlatteningSequence flattenWith(ItemSequence sequence, FlowFactory transform) {
        // When the input already maps a source, its source and transformer are reused with the new
        // transform instead of stacking another layer. Otherwise the sequence itself becomes the
        // source with an IteratorSelector as transformer.
        if (sequence instanceof TransformingSequence) {
            TransformingSequence transforming = (TransformingSequence) sequence;
            return new FlatteningSequence(transforming.source, transforming.transformer, transform);
        }
        return new FlatteningSequence(sequence, new IteratorSelector(4), transform);
    }

    public static <T> ItemSequence<T> generateSequence(Function0<? extends T> nextFunction) {
        // The same nextFunction is passed directly and also wrapped in the step object.
        return new OnceSequence(new GeneratorSequence(nextFunction, new GeneratorStep(4, nextFunction)));
    }

    public static ItemSequence generateSequence(final FlowFactory nextFunction, Object obj) {
        ParameterChecksKt.checkNotNullParameter(nextFunction, "nextFunction");
        // A null seed gives the empty sequence. Otherwise the seed is wrapped in a constant
        // supplier, and nextFunction serves as the step.
        return obj == null ? EmptyItemSequence.INSTANCE : new GeneratorSequence(new ConstantSupplier(6, obj), nextFunction);
    }
}
