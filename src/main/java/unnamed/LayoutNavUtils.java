/*
 * Groups three unrelated helpers. One reads an alignment line position for a layout node, taking
 * it from the node's measure result or from its child. Two build a NavController with Compose
 * navigators, one directly and one remembered across composition. One maps a type parameter to a
 * type projection based on Java type attributes.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

public final class LayoutNavUtils
{
    public static final int getAlignmentLine(LayoutNode node, AlignmentLine line) {
        LayoutNode child = node.getChild();
        if (child == null) {
            // The child is needed even when the measure result already has the line, so a missing
            // child is reported first.
            Preconditions.throwIllegalState("Child of " + node + " cannot be null when calculating alignment line");
        }
        if (node.getMeasureResult().getAlignmentLines().containsKey(line)) {
            Integer num = (Integer) node.getMeasureResult().getAlignmentLines().get(line);
            // A key that is present but maps to null falls through to Integer.MIN_VALUE.
            if (num != null) {
                return num;
            }
        } else {
            // Integer.MIN_VALUE from the child means the line is absent, and that is returned
            // unchanged.
            int lineValue = child.alignmentLinePosition(line);
            if (lineValue != Integer.MIN_VALUE) {
                // Both flags are raised only around replace(), so the re-placement knows it is
                // running for alignment. They are reset before the position is read.
                child.isShallowPlacing = true;
                node.isPlacingForAlignment = true;
                node.replace();
                child.isShallowPlacing = false;
                node.isPlacingForAlignment = false;
                // The position packs x into the high 32 bits and y into the low 32 bits.
                return (int) (line instanceof HorizontalAlignmentLine ? child.getPosition() & 4294967295L : child.getPosition() >> 32) + lineValue;
            }
        }
        return Integer.MIN_VALUE;
    }

    public static final NavController createNavController(Context context2) {
        NavController navControllerObj = new NavController(context2);
        // The graph, composable and dialog navigators are registered on each new controller, in
        // that order.
        navControllerObj.getNavigatorProvider().addNavigator(new ComposeNavGraphNavigator(navControllerObj.getNavigatorProvider()));
        navControllerObj.getNavigatorProvider().addNavigator(new ComposeNavigator());
        navControllerObj.getNavigatorProvider().addNavigator(new DialogNavigator());
        return navControllerObj;
    }

    public static final NavController rememberNavController(NavigatorFactory[] providedNavigators, Composer composer) {
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b_3);
        // The copied factories act as rememberSaveable's inputs, so a change in them gives a new
        // saved controller.
        Object[] inputs = Arrays.copyOf(providedNavigators, providedNavigators.length);
        NavStateRestore restore = new NavStateRestore(context);
        StateSaver saver = new StateSaver(NavStateSave.INSTANCE, restore);
        boolean contextChanged = composer.changed(context);
        Object remembered = composer.rememberedValue();
        // A new factory is remembered when the Context changes or nothing was stored yet.
        // Otherwise the earlier factory is reused.
        if (contextChanged || remembered == Composer.Companion.EMPTY) {
            remembered = new NavControllerFactory(context);
            composer.updateRememberedValue(remembered);
        }
        NavController navController = (NavController) SaveableHelpers.rememberSaveable(inputs, saver, (Function0) remembered, composer, 0, 4);
        // The caller's navigators are added on every call, after the controller is obtained or
        // restored.
        for (NavigatorFactory navigator : providedNavigators) {
            navController.getNavigatorProvider().addNavigator(navigator);
        }
        return navController;
    }

    public TypeProjection projectType(TypeParameterDescriptor parameter, JavaTypeAttributes typeAttr, final UpperBoundEraser typeParameterUpperBoundEraser, final KotlinType erasedUpperBound) {
        ParameterChecksKt.checkNotNullParameter(typeAttr, "typeAttr");
        ParameterChecksKt.checkNotNullParameter(typeParameterUpperBoundEraser, "typeParameterUpperBoundEraser");
        if (!(typeAttr instanceof JavaTypeAttributes)) {
            ParameterChecksKt.checkNotNullParameter(typeAttr, "typeAttr");
            ParameterChecksKt.checkNotNullParameter(typeParameterUpperBoundEraser, "typeParameterUpperBoundEraser");
            return new TypeProjectionImpl(erasedUpperBound, Variance.OUT_VARIANCE);
        }
        if (!typeAttr.isRaw) {
            // Attributes that are not raw are copied with INFLEXIBLE flexibility before the
            // ordinal is read.
            typeAttr = JavaTypeAttributes.copyWith(typeAttr, TypeFlexibility.INFLEXIBLE, false, null, null, 61);
        }
        int ordinal = typeAttr.flexibility.ordinal();
        // Ordinals 0 and 1 fall through to the variance checks, ordinal 2 gives an invariant
        // erased bound, and any other ordinal throws.
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            return new TypeProjectionImpl(erasedUpperBound, Variance.INVARIANT);
        }
        // A parameter that cannot appear in out position is projected to the invariant Nothing
        // type.
        if (!parameter.getVariance().allowsOutPosition) {
            ClassType nothingType = DescriptorUtils.getBuiltIns(parameter).getNothingType();
            return new TypeProjectionImpl(nothingType, Variance.INVARIANT);
        }
        Collection parameters = erasedUpperBound.getConstructor().getParameters();
        ParameterChecksKt.checkNotNullExpressionValue(parameters, "getParameters(...)");
        // An erased bound whose constructor takes parameters is used as an out projection.
        // Otherwise a star projection is made.
        if (!parameters.isEmpty()) {
            return new TypeProjectionImpl(erasedUpperBound, Variance.OUT_VARIANCE);
        }
        return TypeUtils.makeStarProjection(parameter, typeAttr);
    }
}
