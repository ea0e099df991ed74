/*
 * Moves through laid-out text one page at a time, where a page is one node height. following and
 * preceding each return getRange for the span between an offset and a line one page below or above
 * it. The page height comes from the semantics node's bounds in root, and the line positions come
 * from the multi-paragraph layout. Both node and layoutResult must be set before either method
 * runs, or throwUninitialized fails the call. getLineBoundary picks one edge of a line by
 * paragraph direction, and the two static orientations decide which edge each method gets.
 */
package unnamed;

public final class LayoutWordNavigator extends TextSegmentIterator {
    public static LayoutWordNavigator instance;
    /**
     * preceding passes rtlDirection to getLineBoundary, and following passes ltrDirection.
     */
    public static final Orientation rtlDirection;
    public static final Orientation ltrDirection;
    public MultiParagraphHolder layoutResult;
    public SemanticsNodeRef node;

    static {
        rtlDirection = Orientation.Rtl;
        ltrDirection = Orientation.Ltr;
    }

    public LayoutWordNavigator(final int n) {
        super(n);
    }

    @Override
    public final int[] following(final int offset) {
        // Empty text has no pages, so both directions return null.
        if (this.getText().length() <= 0) {
            return null;
        }
        // Nothing follows an offset at or past the end of the text.
        if (offset >= this.getText().length()) {
            return null;
        }
        int round;
        // The page height is the node's bounds height rounded to an int. If reading the bounds
        // throws IllegalStateException, the move is dropped and null is returned.
        try {
            final SemanticsNodeRef node = this.node;
            if (node == null) {
                ParameterChecksKt.throwUninitialized("node");
                throw null;
            }
            final RectBounds bounds = node.getBoundsInRoot();
            round = Math.round(bounds.bottom - bounds.top);
        }
        catch (final IllegalStateException ex) {
            return null;
        }
        int start;
        // Negative offsets are clamped to 0.
        if ((start = offset) <= 0) {
            start = 0;
        }
        final MultiParagraphHolder layoutResult = this.layoutResult;
        if (layoutResult == null) {
            ParameterChecksKt.throwUninitialized("layoutResult");
            throw null;
        }
        final int startLine = layoutResult.layout.getLineForOffset(start);
        final MultiParagraphHolder layoutResult1 = this.layoutResult;
        if (layoutResult1 == null) {
            ParameterChecksKt.throwUninitialized("layoutResult");
            throw null;
        }
        // The target y is one page below the top of the start line. With a line top of 40 and a
        // page height of 300, the target is 340.
        final float top = layoutResult1.layout.getLineTop(startLine) + round;
        final MultiParagraphHolder layoutResult2 = this.layoutResult;
        if (layoutResult2 == null) {
            ParameterChecksKt.throwUninitialized("layoutResult");
            throw null;
        }
        if (layoutResult2 == null) {
            ParameterChecksKt.throwUninitialized("layoutResult");
            throw null;
        }
        final MultiParagraphLayout paragraphs = layoutResult2.layout;
        int line;
        // If the target lies above the last line's top, the line at that y is used. Otherwise line
        // becomes lineCount, so line - 1 below is the last line.
        if (top < paragraphs.getLineTop(paragraphs.lineCount - 1)) {
            final MultiParagraphHolder layoutResult3 = this.layoutResult;
            if (layoutResult3 == null) {
                ParameterChecksKt.throwUninitialized("layoutResult");
                throw null;
            }
            line = layoutResult3.layout.getLineForVerticalPosition(top);
        }
        else {
            final MultiParagraphHolder layoutResult4 = this.layoutResult;
            if (layoutResult4 == null) {
                ParameterChecksKt.throwUninitialized("layoutResult");
                throw null;
            }
            line = layoutResult4.layout.lineCount;
        }
        // For a left-to-right paragraph, getLineBoundary returns lineEnd - 1, and the + 1 ends the
        // range at the end of the line just above the target line.
        return this.getRange(start, this.getLineBoundary(line - 1, LayoutWordNavigator.ltrDirection) + 1);
    }

    @Override
    public final int[] preceding(final int offset) {
        if (this.getText().length() <= 0) {
            return null;
        }
        // Nothing precedes offset 0 or any offset below it.
        if (offset <= 0) {
            return null;
        }
        int round;
        try {
            final SemanticsNodeRef node = this.node;
            if (node == null) {
                ParameterChecksKt.throwUninitialized("node");
                throw null;
            }
            final RectBounds bounds = node.getBoundsInRoot();
            round = Math.round(bounds.bottom - bounds.top);
        }
        catch (final IllegalStateException ex) {
            return null;
        }
        int end;
        // Offsets past the text length are clamped to the length.
        if ((end = this.getText().length()) > offset) {
            end = offset;
        }
        final MultiParagraphHolder layoutResult = this.layoutResult;
        if (layoutResult == null) {
            ParameterChecksKt.throwUninitialized("layoutResult");
            throw null;
        }
        final int endLine = layoutResult.layout.getLineForOffset(end);
        // The target y is one page above the top of the end line.
        final float top = layoutResult.layout.getLineTop(endLine) - round;
        int topLine;
        // A target at or above y 0 snaps to the first line.
        if (top > 0.0f) {
            final MultiParagraphHolder layoutResult2 = this.layoutResult;
            if (layoutResult2 == null) {
                ParameterChecksKt.throwUninitialized("layoutResult");
                throw null;
            }
            topLine = layoutResult2.layout.getLineForVerticalPosition(top);
        }
        else {
            topLine = 0;
        }
        if (end == this.getText().length() && topLine < endLine) {
            topLine = topLine + 1;
        }
        // For a left-to-right paragraph, rtlDirection does not match the paragraph direction, so
        // the range starts at the first offset of topLine.
        return this.getRange(this.getLineBoundary(topLine, LayoutWordNavigator.rtlDirection), end);
    }

    // Start offset of the line if its paragraph runs against the given direction, else its last offset.
    public final int getLineBoundary(final int line, final Orientation orientation) {
        final MultiParagraphHolder multiParagraphHolder = this.layoutResult;
        MultiParagraphHolder multiParagraphHolder2;
        if (multiParagraphHolder != null) {
            final int lineStart = multiParagraphHolder.getLineStart(line);
            multiParagraphHolder2 = this.layoutResult;
            if (multiParagraphHolder2 != null) {
                if (orientation == multiParagraphHolder2.getParagraphDirection(lineStart)) {
                    // getLineEnd is called with false, and 1 is subtracted to give the last offset
                    // inside the line; a line ending at 20 gives 19.
                    return multiParagraphHolder2.layout.getLineEnd(line, false) - 1;
                }
                multiParagraphHolder2 = this.layoutResult;
                if (multiParagraphHolder2 != null) {
                    return multiParagraphHolder2.getLineStart(line);
                }
            }
        }
        // Reached only when layoutResult is null at one of the two reads above.
        ParameterChecksKt.throwUninitialized("layoutResult");
        throw null;
    }
}
