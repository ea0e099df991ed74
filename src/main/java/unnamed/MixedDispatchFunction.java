/*
 * One-argument function whose behavior depends on a kind and a context captured at construction.
 * Kind 0 builds a contact preview graph from a contacts context and an event, and any kind above 1
 * routes a provider name to the two-factor setup view model. Kind 1 computes the box around both
 * selection handles of a TextFieldState2 in root coordinates, then maps that box into the space of
 * the passed TextLayoutQuery. It returns an empty rect when either side is detached, and null when
 * the field has no layout state or no coordinates.
 */
package unnamed;

import com.jallevo.pass.ContactsScreensKt;
import com.jallevo.pass.TwoFactorNavigationKt;
import com.jallevo.pass.TwoFactorSetupViewModel;

public final class MixedDispatchFunction implements UnaryFunction {
    public final int kind;
    public final Object context;

    public MixedDispatchFunction(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.kind;
        Object context = this.context;
        switch (mode) {
            case 0:
                return ContactsScreensKt.buildContactPreviewGraph((ContactsContext) context, (ContactsEvent) obj);
            case 1: {
                TextFieldState2 textFieldState2 = (TextFieldState2) context;
                TextLayoutQuery layoutQuery = (TextLayoutQuery) obj;
                TextFieldLayoutState layoutState = textFieldState2.layoutState;
                RectBounds emptyRect = RectBounds.EMPTY;
                RectBounds handleBounds;
                // A missing or stale layout state leaves the handle box empty.
                if (layoutState != null) {
                    if (layoutState.stale) {
                        layoutState = null;
                    }
                    if (layoutState != null) {
                        TextOffsetMapping offsetMapping = textFieldState2.offsetMapping;
                        long selection = textFieldState2.currentValue().selection;
                        int emptyRange = TextRangeUtils.EMPTY;
                        // selection packs the start offset in its high 32 bits and the end offset
                        // in its low 32 bits, and both are mapped to transformed offsets; for
                        // example, (3 << 32) | 7 gives start 3 and end 7 before mapping.
                        int startOffset = offsetMapping.originalToTransformed((int) (selection >> 32));
                        int endOffset = textFieldState2.offsetMapping.originalToTransformed((int) (textFieldState2.currentValue().selection & 0xffffffffL));
                        TextFieldLayoutState startState = textFieldState2.layoutState;
                        long endPosition = 0L;
                        TextLayoutQuery startCoordinates;
                        long startPosition;
                        // Each handle position is converted to root coordinates; without a layout
                        // state or coordinates it stays 0, meaning both x and y are zero.
                        if (startState != null && (startCoordinates = startState.coordinates()) != null) {
                            startPosition = startCoordinates.toRootPosition(textFieldState2.handlePosition(true));
                        } else {
                            startPosition = 0L;
                        }
                        TextFieldLayoutState endState = textFieldState2.layoutState;
                        if (endState != null) {
                            TextLayoutQuery endCoordinates = endState.coordinates();
                            if (endCoordinates != null) {
                                endPosition = endCoordinates.toRootPosition(textFieldState2.handlePosition(false));
                            }
                        }
                        TextFieldLayoutState startTopState = textFieldState2.layoutState;
                        float endTop = 0.0F;
                        TextLayoutQuery startTopCoordinates;
                        float startTop;
                        if (startTopState != null && (startTopCoordinates = startTopState.coordinates()) != null) {
                            // The top edge comes from the top of the cursor rectangle at each
                            // offset, converted to root coordinates, and only the y half (the low
                            // 32 bits) of the result is kept.
                            TextLayoutResultHolder layoutResult = layoutState.layoutResult();
                            float cursorTop = layoutResult != null ? layoutResult.value.cursorRect(startOffset).top : 0.0F;
                            int zeroBits = Float.floatToRawIntBits(0.0F);
                            // Maps the offset (0, cursorTop) to root coordinates and keeps its y.
                            startTop = Float.intBitsToFloat((int) (startTopCoordinates.toRootPosition(Float.floatToRawIntBits(cursorTop)
                                    & 0xffffffffL | (long) zeroBits << 32) & 0xffffffffL));
                        } else {
                            startTop = 0.0F;
                        }
                        TextFieldLayoutState endTopState = textFieldState2.layoutState;
                        if (endTopState != null) {
                            TextLayoutQuery endTopCoordinates = endTopState.coordinates();
                            if (endTopCoordinates != null) {
                                TextLayoutResultHolder layoutResult = layoutState.layoutResult();
                                float cursorTop = layoutResult != null ? layoutResult.value.cursorRect(endOffset).top : 0.0F;
                                endTop = Float.intBitsToFloat((int) (endTopCoordinates.toRootPosition((long) Float.floatToRawIntBits(0.0F) << 32
                                        | Float.floatToRawIntBits(cursorTop) & 0xffffffffL) & 0xffffffffL));
                            }
                        }
                        // Packed positions hold x in the high 32 bits and y in the low 32 bits as
                        // float bits, so left and right are the smaller and larger handle x
                        // values.
                        int startX = (int) (startPosition >> 32);
                        float startXValue = Float.intBitsToFloat(startX);
                        int endX = (int) (endPosition >> 32);
                        float left = Math.min(startXValue, Float.intBitsToFloat(endX));
                        float right = Math.max(Float.intBitsToFloat(startX), Float.intBitsToFloat(endX));
                        float top = Math.min(startTop, endTop);
                        // lowestY is the larger of the two handle y values, which is the handle
                        // lower on screen.
                        float lowestY = Math.max(Float.intBitsToFloat((int) (startPosition & 0xffffffffL)),
                                Float.intBitsToFloat((int) (endPosition & 0xffffffffL)));
                        // The bottom edge extends 25 times the density below the lower handle; for
                        // example, density 2 and lowestY 100 give a bottom of 150.
                        float bottom = layoutState.textDelegate.density.getDensity() * 25 + lowestY;
                        handleBounds = new RectBounds(left, top, right, bottom);
                    } else {
                        handleBounds = emptyRect;
                    }
                } else {
                    handleBounds = emptyRect;
                }
                TextFieldLayoutState fieldState = textFieldState2.layoutState;
                if (fieldState != null) {
                    TextLayoutQuery fieldCoordinates = fieldState.coordinates();
                    if (fieldCoordinates != null) {
                        // The box is translated only when both the field coordinates and the query
                        // are attached; otherwise the empty rect is returned even though
                        // coordinates exist.
                        if (fieldCoordinates.isAttached() && layoutQuery.isAttached()) {
                            long topLeft = handleBounds.topLeft();
                            // The top-left corner is mapped from the field's root coordinates into
                            // the query's space, and the size stays the same.
                            emptyRect = RectFactory.fromOffsetAndSize(layoutQuery.positionOf(HandleOffsetFactory.rootCoordinates(fieldCoordinates), topLeft), handleBounds.size());
                        }
                        return emptyRect;
                    }
                }
                // No layout state or no coordinates gives null, unlike the empty rect returned for
                // the detached case.
                return null;
            }
            default:
                // Every kind other than 0 and 1 ends up here.
                return TwoFactorNavigationKt.onProviderSelected((TwoFactorSetupViewModel) context, (String) obj);
        }
    }
}
