/*
 * A Source whose data is fixed at construction; getData returns the same stored SourceData on
 * every call.
 */
package unnamed;

public final class DelegatingSource extends Source {
    public final SourceData delegate;

    public DelegatingSource(SourceData delegate) {
        this.delegate = delegate;
    }

    @Override
    public SourceData getData() {
        return this.delegate;
    }
}
