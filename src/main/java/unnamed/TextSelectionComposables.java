/*
 * Composable that draws one selection handle, start or end, for a TextFieldState2 and wires drag
 * input to it. It records which arguments changed in a dirty bitmask, and keeps a drag observer, a
 * position supplier and a pointer input handler across recompositions. It also measures the line
 * height at the handle's offset and passes all of this to HandleLayer.draw, or skips when nothing
 * changed. Finally it registers a HandlesUpdateBlock so the same call can run again with the
 * original arguments.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.ArrayList;

public final class TextSelectionComposables {
    public static final void TextSelectionHandles(final boolean isStartHandle, final HandleDirection direction, final TextFieldState2 selectionState, ComposerApi parentComposer, final int modifier) {
        RuntimeComposer composer = parentComposer.startRestartGroup(-1344558920);
        int dirty;
        // isStartHandle uses bits 1 to 3: 4 means changed and 2 means unchanged, and bits the
        // caller already set in the modifier mask are kept; for example, a changed flag with mask
        // 0 gives dirty 4.
        if ((modifier & 6) == 0) {
            dirty = (composer.changed(isStartHandle) ? 4 : 2) | modifier;
        }
        else {
            dirty = modifier;
        }
        if ((modifier & 0x30) == 0x0) {
            // direction is compared by its ordinal and marked with 32 or 16, and selectionState is
            // marked with 256 or 128.
            dirty |= composer.changed(direction.ordinal()) ? 32 : 16;
        }
        if ((modifier & 0x180) == 0x0) {
            dirty |= composer.changed(selectionState) ? 256 : 128;
        }
        // 0x92 is the pattern 2|16|128, meaning every argument is unchanged, so the body runs when
        // any argument changed and the composer agrees.
        if (composer.shouldExecute(dirty & 0x1, (dirty & 0x93) != 0x92)) {
            final int startFlag = dirty & 0xE;
            // The drag observer is rebuilt when isStartHandle changed, when the state instance
            // differs, or on first composition when the slot holds the empty marker.
            final boolean invalid = startFlag == 4 | composer.changedInstance(selectionState);
            Object empty = composer.rememberedValue();
            final ComposerApi.Companion.EmptyValue emptyMarker = ComposerApi.Companion.Empty;
            if (invalid || empty == emptyMarker) {
                empty = new SelectionHandleDragObserver(selectionState, isStartHandle);
                composer.updateRememberedValue(empty);
            }
            final DragGestureObserver dragObserver = (DragGestureObserver)empty;
            // The supplier reads the handle position only when getPosition is called, so it
            // follows state updates without needing a recomposition.
            final boolean positionInvalid = startFlag == 4 | composer.changed(selectionState);
            Object rememberedValue = composer.rememberedValue();
            if (positionInvalid || rememberedValue == emptyMarker) {
                rememberedValue = new PositionSupplier() {
                    @Override
                    public final long getPosition() {
                        return selectionState.handlePosition(isStartHandle);
                    }
                };
                composer.updateRememberedValue(rememberedValue);
            }
            final PositionSupplier positionSupplier = (PositionSupplier)rememberedValue;
            final boolean collapsed = TextRangeUtils.isCollapsed(selectionState.currentValue().selection);
            // The start handle takes the high 32 bits of selection and the end handle takes the
            // low 32 bits.
            final int offset = (int)(isStartHandle ? selectionState.currentValue().selection >> 32 : selectionState.currentValue().selection & 0xFFFFFFFFL);
            final TextFieldLayoutState layoutState = selectionState.layoutState;
            float lineHeight = 0.0f;
            if (layoutState != null) {
                final TextLayoutResultHolder layoutResult = layoutState.layoutResult();
                if (layoutResult != null) {
                    final TextLayoutOutput textLayout = layoutResult.value;
                    // lineHeight stays 0 when there is no layout or result, the offset is
                    // negative, the text is empty, or the offset lies past the end of its line.
                    if (offset >= 0) {
                        final LayoutInputData input = textLayout.input;
                        final ParagraphStack paragraphs = textLayout.paragraphs;
                        if (input.annotatedText.text.length() != 0) {
                            // Clamp the line index to the last visible line.
                            final int line = Math.min(paragraphs.lineForOffset(offset), Math.min(paragraphs.maxLines - 1, paragraphs.lineCount - 1));
                            if (offset <= paragraphs.lineEnd(line, false)) {
                                paragraphs.checkLineIndex(line);
                                final ArrayList infos = paragraphs.paragraphInfos;
                                // Finds the paragraph that holds the line, then makes the line
                                // local by subtracting the paragraph's first line index before
                                // reading its top and bottom.
                                final ParagraphSlot slot = (ParagraphSlot) infos.get(ParagraphLookup.findByLine(infos, line));
                                final PlatformParagraph paragraph = slot.paragraph;
                                final int localLine = line - slot.startLineIndex;
                                final LineMetricsLayout lineLayout = paragraph.layout;
                                lineHeight = lineLayout.lineBottom(localLine) - lineLayout.lineTop(localLine);
                            }
                        }
                    }
                }
            }
            // The pointer handler is rebuilt only when the drag observer instance changes.
            final boolean changed = composer.changed(dragObserver);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed || rememberedValue2 == emptyMarker) {
                rememberedValue2 = new PointerInputEventHandler() {
                    @Override
                    public final Object invoke(final PointerScope scope, final SuspendContinuation<? super UnitValue> continuation) {
                        // Runs the drag task in a child coroutine scope; a suspended result is
                        // passed up so the caller can resume later, and any other result becomes
                        // Unit.
                        Object result = CoroutineScopes.coroutineScope(new DragGestureTask(scope, dragObserver, null), continuation);
                        final SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                        if (result != suspended) {
                            result = UnitValue.INSTANCE;
                        }
                        if (result == suspended) {
                            return result;
                        }
                        return UnitValue.INSTANCE;
                    }
                };
                composer.updateRememberedValue(rememberedValue2);
            }
            final PointerInputEventHandler pointerInputEventHandler = (PointerInputEventHandler)rememberedValue2;
            // Shifting dirty left by 3 and masking with 0x3F0 moves the isStartHandle and
            // direction bits into the 3-bit slots of draw's second and third parameters.
            HandleLayer.draw(positionSupplier, isStartHandle, direction, collapsed, 0L, lineHeight, PointerInputModifiers.pointerInput(Modifier2.Companion.INSTANCE, dragObserver, pointerInputEventHandler), composer, dirty << 3 & 0x3F0);
        }
        else {
            // No argument changed and the composer allows skipping, so the previous output is
            // reused.
            composer.skipToGroupEnd();
        }
        final RestartScope rs = composer.endRestartGroup();
        if (rs != null) {
            // The restart block captures the original arguments so this handle can recompose on
            // its own.
            rs.block = new HandlesUpdateBlock(isStartHandle, direction, selectionState, modifier);
        }
    }
}
