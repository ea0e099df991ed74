/*
 * Measure policy for a scaffold with top bar, snackbar, floating action button, bottom bar and
 * main content slots. The slots are subcomposed and measured in a fixed order because later slots
 * depend on earlier results. The FAB position feeds the bottom bar wrapper. The bar heights and
 * FAB offset set the snackbar offset and content padding. That padding is stored in metricsState
 * before the main content is subcomposed. All placeables and derived offsets then go to
 * ScaffoldPlacement, the placement block of a layout that fills the maximum width and height.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScaffoldMeasurePolicy implements TwoArgFunction {
    public final TwoArgFunction topBarContent;
    public final ComposableLambda snackbarContent;
    public final TwoArgFunction fabContent;
    /**
     * Mode 0 puts the FAB at the start edge, 2 at the end edge, and any other value centres it.
     * Start and end follow the layout direction.
     */
    public final int fabPlacement;
    public final WindowInsets windowInsets;
    /**
     * Holder whose paddingState receives the content padding on every measure pass. The same
     * holder is also passed to the main content wrapper.
     */
    public final ScaffoldPaddingHolder metricsState;
    public final TwoArgFunction bottomBarContent;
    public final ComposableLambda mainContent;

    public ScaffoldMeasurePolicy(TwoArgFunction topBarContent, ComposableLambda snackbarContent, TwoArgFunction fabContent, int fabPlacement, WindowInsets windowInsets, ScaffoldPaddingHolder metricsState, TwoArgFunction bottomBarContent, ComposableLambda mainContent) {
        this.topBarContent = topBarContent;
        this.snackbarContent = snackbarContent;
        this.fabContent = fabContent;
        this.fabPlacement = fabPlacement;
        this.windowInsets = windowInsets;
        this.metricsState = metricsState;
        this.bottomBarContent = bottomBarContent;
        this.mainContent = mainContent;
    }

    @Override
    public final Object invoke(Object measureScope, Object constraintsObj) {
        SubcomposeMeasureScope scope = (SubcomposeMeasureScope) measureScope;
        Constraints constraints = (Constraints) constraintsObj;
        // Spacing between the FAB and the side edges or whatever lies below it. Each use converts
        // it to pixels with roundToPx.
        float margin = ScaffoldKt.fabSpacing;
        // The layout reports these maximums as its own size, and every horizontal FAB position is
        // computed from this width.
        int width = Constraints.getMaxWidth(constraints.value);
        int height = Constraints.getMaxHeight(constraints.value);
        // Copy of the incoming constraints with zero minimums, so the bars, snackbar and FAB may
        // be smaller than the scaffold.
        long looseConstraints = Constraints.copyWithDefaults(constraints.value, 0, 0, 0, 0, 10);
        ScaffoldLayoutContent topBarSlot = ScaffoldLayoutContent.TopBar;
        // Each slot key names a separate subcomposition. Top bar children are measured with the
        // loose constraints, and only the tallest child's height is used later.
        List topBarMeasurables = scope.subcompose(this.topBarContent, topBarSlot);
        ArrayList topBarPlaceables = new ArrayList<>(topBarMeasurables.size());
        int topBarCount = topBarMeasurables.size();
        for (int index = 0; index < topBarCount; index++) {
            topBarPlaceables.add(((Measurable) topBarMeasurables.get(index)).measure(looseConstraints));
        }
        // Linear scan that keeps the first placeable of greatest height. Only a strictly greater
        // height replaces the current choice, so heights 56, 64, 64 keep the second. An empty list
        // leaves null, and the height becomes 0.
        Object tallestTopBarObj;
        if (topBarPlaceables.isEmpty()) {
            tallestTopBarObj = null;
        } else {
            tallestTopBarObj = topBarPlaceables.get(0);
            int maxTopBarHeight = ((Placeable) tallestTopBarObj).height;
            int topBarLastIndex = CollectionsKt.getLastIndex(topBarPlaceables);
            if (1 <= topBarLastIndex) {
                int topBarIndex = 1;
                while (true) {
                    Object candidate;
                    Object candidateObj = candidate = topBarPlaceables.get(topBarIndex);
                    int candidateHeight = ((Placeable) candidate).height;
                    if (maxTopBarHeight < candidateHeight) {
                        maxTopBarHeight = candidateHeight;
                        tallestTopBarObj = candidateObj;
                    }
                    if (topBarIndex == topBarLastIndex) {
                        break;
                    }
                    topBarIndex++;
                }
            }
        }
        Placeable topBarPlaceable = (Placeable) tallestTopBarObj;
        int topBarHeight;
        if (topBarPlaceable != null) {
            topBarHeight = topBarPlaceable.height;
        } else {
            topBarHeight = 0;
        }
        // Snackbar height is that of its tallest child. With no children it is 0, and the snackbar
        // offset computed later is also 0.
        ScaffoldLayoutContent snackbarSlot = ScaffoldLayoutContent.Snackbar;
        List snackbarMeasurables = scope.subcompose(this.snackbarContent, snackbarSlot);
        ArrayList snackbarPlaceables = new ArrayList<>(snackbarMeasurables.size());
        int snackbarCount = snackbarMeasurables.size();
        int snackbarIndex = 0;
        // After the loop, insets holds the window insets even when there are no snackbar children.
        // The FAB and padding code below reuse it.
        WindowInsets insets;
        while (true) {
            insets = this.windowInsets;
            if (snackbarIndex >= snackbarCount) {
                break;
            }
            // Each snackbar is measured with the maximum width reduced by the left and right
            // insets and the maximum height by the bottom inset. For example, 24 px side insets on
            // a 400 px width leave 352 px.
            snackbarPlaceables.add(((Measurable) snackbarMeasurables.get(snackbarIndex))
                    .measure(ConstraintsKt.offset(looseConstraints, -insets.getLeft(scope, scope.getLayoutDirection()) - insets.getRight(scope, scope.getLayoutDirection()), -insets.getBottom(scope))));
            snackbarIndex++;
        }
        Object tallestSnackbarObj;
        if (snackbarPlaceables.isEmpty()) {
            tallestSnackbarObj = null;
        } else {
            tallestSnackbarObj = snackbarPlaceables.get(0);
            int maxSnackbarHeight = ((Placeable) tallestSnackbarObj).height;
            int snackbarLastIndex = CollectionsKt.getLastIndex(snackbarPlaceables);
            if (1 <= snackbarLastIndex) {
                int snackbarScanIndex = 1;
                while (true) {
                    Object snackbarCandidate;
                    Object snackbarCandidateObj = snackbarCandidate = snackbarPlaceables.get(snackbarScanIndex);
                    int snackbarCandidateHeight = ((Placeable) snackbarCandidate).height;
                    if (maxSnackbarHeight < snackbarCandidateHeight) {
                        tallestSnackbarObj = snackbarCandidateObj;
                        maxSnackbarHeight = snackbarCandidateHeight;
                    }
                    if (snackbarScanIndex == snackbarLastIndex) {
                        break;
                    }
                    snackbarScanIndex++;
                }
            }
        }
        Placeable snackbarPlaceable = (Placeable) tallestSnackbarObj;
        int snackbarHeight = snackbarPlaceable != null ? snackbarPlaceable.height : 0;
        ScaffoldLayoutContent fabSlot = ScaffoldLayoutContent.Fab;
        List fabMeasurables = scope.subcompose(this.fabContent, fabSlot);
        ArrayList fabPlaceables = new ArrayList<>(fabMeasurables.size());
        int fabCount = fabMeasurables.size();
        for (int fabIndex = 0; fabIndex < fabCount; fabIndex++) {
            // FAB children get the same inset-reduced constraints as the snackbar.
            fabPlaceables.add(((Measurable) fabMeasurables.get(fabIndex))
                    .measure(ConstraintsKt.offset(looseConstraints, -insets.getLeft(scope, scope.getLayoutDirection()) - insets.getRight(scope, scope.getLayoutDirection()), -insets.getBottom(scope))));
        }
        FabPlacement fabPosition;
        if (!fabPlaceables.isEmpty()) {
            // Width and height are scanned separately, so they may come from different FAB
            // children.
            Object widestFabObj;
            if (fabPlaceables.isEmpty()) {
                widestFabObj = null;
            } else {
                widestFabObj = fabPlaceables.get(0);
                int maxFabWidth = ((Placeable) widestFabObj).width;
                int fabWidthLastIndex = CollectionsKt.getLastIndex(fabPlaceables);
                if (1 <= fabWidthLastIndex) {
                    int fabWidthIndex = 1;
                    while (true) {
                        Object widthCandidate;
                        Object widthCandidateObj = widthCandidate = fabPlaceables.get(fabWidthIndex);
                        int widthCandidateValue = ((Placeable) widthCandidate).width;
                        if (maxFabWidth < widthCandidateValue) {
                            widestFabObj = widthCandidateObj;
                            maxFabWidth = widthCandidateValue;
                        }
                        if (fabWidthIndex == fabWidthLastIndex) {
                            break;
                        }
                        fabWidthIndex++;
                    }
                }
            }
            Placeable widestFabPlaceable = (Placeable) widestFabObj;
            int fabWidth;
            if (widestFabPlaceable != null) {
                fabWidth = widestFabPlaceable.width;
            } else {
                fabWidth = 0;
            }
            Object tallestFabObj;
            if (fabPlaceables.isEmpty()) {
                tallestFabObj = null;
            } else {
                tallestFabObj = fabPlaceables.get(0);
                int maxFabHeight = ((Placeable) tallestFabObj).height;
                int fabHeightLastIndex = CollectionsKt.getLastIndex(fabPlaceables);
                if (1 <= fabHeightLastIndex) {
                    int fabHeightIndex = 1;
                    while (true) {
                        Object heightCandidate = fabPlaceables.get(fabHeightIndex);
                        int heightCandidateValue = ((Placeable) heightCandidate).height;
                        if (maxFabHeight < heightCandidateValue) {
                            maxFabHeight = heightCandidateValue;
                            tallestFabObj = heightCandidate;
                        }
                        if (fabHeightIndex == fabHeightLastIndex) {
                            break;
                        }
                        fabHeightIndex++;
                    }
                }
            }
            Placeable tallestFabPlaceable = (Placeable) tallestFabObj;
            int fabHeight;
            if (tallestFabPlaceable != null) {
                fabHeight = tallestFabPlaceable.height;
            } else {
                fabHeight = 0;
            }
            // A FAB whose widest or tallest child is 0 px gets no placement. fabPosition stays
            // null, and no FAB offset applies below.
            if (fabWidth != 0 && fabHeight != 0) {
                int fabPlacementMode = this.fabPlacement;
                int fabX;
                int startOffset;
                // Example with width 400, FAB width 56 and a 16 px margin. Mode 0 in left-to-right
                // gives x = 16, and in right-to-left 400 - 16 - 56 = 328. Mode 2 mirrors these.
                // Any other mode centres the FAB at (400 - 56) / 2 = 172.
                if (fabPlacementMode == 0) {
                    if (scope.getLayoutDirection() == LayoutDirection.Ltr) {
                        fabX = scope.roundToPx(margin);
                    } else {
                        startOffset = scope.roundToPx(margin);
                        fabX = width - startOffset - fabWidth;
                    }
                } else if (fabPlacementMode != 2) {
                    fabX = (width - fabWidth) / 2;
                } else if (scope.getLayoutDirection() != LayoutDirection.Ltr) {
                    fabX = scope.roundToPx(margin);
                } else {
                    startOffset = scope.roundToPx(margin);
                    fabX = width - startOffset - fabWidth;
                }
                // Holds the x position and the FAB height. The bottom bar wrapper receives it
                // next.
                fabPosition = new FabPlacement(fabX, fabHeight);
            } else {
                fabPosition = null;
            }
        } else {
            fabPosition = null;
        }
        ScaffoldLayoutContent bottomBarSlot = ScaffoldLayoutContent.BottomBar;
        // The bottom bar is subcomposed only after the FAB position is known, so its wrapper can
        // be given fabPosition.
        SlotContentLambda bottomBarWrapper = new SlotContentLambda(fabPosition, 1, this.bottomBarContent);
        List bottomBarMeasurables = scope.subcompose(new ComposableLambda(-502652347, true, bottomBarWrapper), bottomBarSlot);
        ArrayList bottomBarPlaceables = new ArrayList<>(bottomBarMeasurables.size());
        int bottomBarCount = bottomBarMeasurables.size();
        for (int bottomBarIndex = 0; bottomBarIndex < bottomBarCount; bottomBarIndex++) {
            bottomBarPlaceables.add(((Measurable) bottomBarMeasurables.get(bottomBarIndex)).measure(looseConstraints));
        }
        Object tallestBottomBarObj;
        if (bottomBarPlaceables.isEmpty()) {
            tallestBottomBarObj = null;
        } else {
            tallestBottomBarObj = bottomBarPlaceables.get(0);
            int maxBottomBarHeight = ((Placeable) tallestBottomBarObj).height;
            int bottomBarLastIndex = CollectionsKt.getLastIndex(bottomBarPlaceables);
            if (1 <= bottomBarLastIndex) {
                int bottomBarScanIndex = 1;
                while (true) {
                    Object bottomBarCandidate = bottomBarPlaceables.get(bottomBarScanIndex);
                    int bottomBarCandidateHeight = ((Placeable) bottomBarCandidate).height;
                    if (maxBottomBarHeight < bottomBarCandidateHeight) {
                        maxBottomBarHeight = bottomBarCandidateHeight;
                        tallestBottomBarObj = bottomBarCandidate;
                    }
                    if (bottomBarScanIndex == bottomBarLastIndex) {
                        break;
                    }
                    bottomBarScanIndex++;
                }
            }
        }
        // Null rather than 0 when there is no bottom bar child. That switches the FAB and snackbar
        // offsets to use the bottom inset.
        Placeable bottomBarPlaceable = (Placeable) tallestBottomBarObj;
        Integer bottomBarHeight;
        if (bottomBarPlaceable != null) {
            bottomBarHeight = bottomBarPlaceable.height;
        } else {
            bottomBarHeight = null;
        }
        Integer fabBottomOffset;
        // Distance from the bottom to the FAB's top. With a bottom bar of 80, a FAB of 56 and a 16
        // px margin it is 80 + 56 + 16 = 152. Without a bar it is 16 + 56 plus the bottom inset.
        if (fabPosition != null) {
            int fabOffset = fabPosition.height;
            int contentBottomPadding;
            if (bottomBarHeight == null) {
                int offset = scope.roundToPx(margin) + fabOffset;
                contentBottomPadding = insets.getBottom(scope) + offset;
            } else {
                int offset = bottomBarHeight.intValue() + fabOffset;
                contentBottomPadding = scope.roundToPx(margin) + offset;
            }
            fabBottomOffset = contentBottomPadding;
        } else {
            fabBottomOffset = null;
        }
        // Snackbar offset is its height plus the FAB offset if there is one, else the bottom bar
        // height, else the bottom inset. A 48 px snackbar over a 152 px FAB offset gives 200.
        int contentBottomPadding = snackbarHeight != 0
                ? snackbarHeight + (fabBottomOffset != null ? fabBottomOffset.intValue() : bottomBarHeight != null ? bottomBarHeight.intValue() : insets.getBottom(scope))
                : 0;
        // Padding comes from the window insets, except that any top bar child zeroes the top
        // padding and a measured bottom bar replaces the bottom padding with its height in dp.
        // Start and end padding follow the layout direction.
        InsetsPaddingValues insetsPadding = new InsetsPaddingValues(insets, scope);
        float topPadding = topBarPlaceables.isEmpty() ? insetsPadding.calculateTopPadding() : 0;
        float bottomPadding = !bottomBarPlaceables.isEmpty() && bottomBarHeight != null ? scope.toDp(bottomBarHeight.intValue()) : insetsPadding.calculateBottomPadding();
        float startPadding = PaddingKt.calculateStartPadding(insetsPadding, scope.getLayoutDirection());
        float endPadding = PaddingKt.calculateEndPadding(insetsPadding, scope.getLayoutDirection());
        PaddingValuesImpl metrics = new PaddingValuesImpl(startPadding, topPadding, endPadding, bottomPadding);
        ScaffoldPaddingHolder metricsHolder = this.metricsState;
        // Stored before the main slot is subcomposed below, in the same pass.
        metricsHolder.paddingState.setValue(metrics);
        // The main content's maximum height is the full height minus the top bar, for example 800
        // - 64 = 736.
        int mainHeight = height - topBarHeight;
        ScaffoldLayoutContent mainSlot = ScaffoldLayoutContent.MainContent;
        ContentWithPaddingLambda mainWrapper = new ContentWithPaddingLambda(this.mainContent, 1, metricsHolder);
        List mainMeasurables = scope.subcompose(new ComposableLambda(-574531306, true, mainWrapper), mainSlot);
        ArrayList mainPlaceables = new ArrayList<>(mainMeasurables.size());
        int mainCount = mainMeasurables.size();
        for (int mainIndex = 0; mainIndex < mainCount; mainIndex++) {
            mainPlaceables.add(((Measurable) mainMeasurables.get(mainIndex)).measure(Constraints.copyWithDefaults(looseConstraints, 0, 0, 0, mainHeight, 7)));
        }
        // Receives every placeable list plus the top bar height, full height, snackbar offset,
        // bottom bar height, FAB placement and FAB offset computed above.
        ScaffoldPlacement layout = new ScaffoldPlacement(mainPlaceables, topBarPlaceables, snackbarPlaceables, bottomBarPlaceables, fabPlaceables, topBarHeight, height, contentBottomPadding, bottomBarHeight, fabPosition, fabBottomOffset);
        // The scaffold reports no alignment lines, hence the empty map.
        return scope.layout(width, height, EmptyMap.INSTANCE, layout);
    }
}
