/*
 * Pairs a style with the text offset at which that style starts.
 */
package unnamed;

public class SpanEntry {

    public final int startOffset;
    public final StyleSpec style;

    public SpanEntry(final StyleSpec style, final int startOffset) {
        this.style = style;
        this.startOffset = startOffset;
    }
}
