/*
 * Content metadata that carries one integer size, fixed at construction.
 */
package unnamed;

public final class MetadataHolder extends ContentSource.Metadata2 {
    public final int size;

    public MetadataHolder(final int size) {
        this.size = size;
    }
}
