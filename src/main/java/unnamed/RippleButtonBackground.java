/*
 * Builds and maintains a button background as a RippleDrawable. Its content is an InsetDrawable
 * wrapping a two-layer LayerDrawable: the surface-stroke shape at layer 0 and the tinted, stroked
 * shape at layer 1. An opaque white shape serves as the ripple mask. The public fields hold style
 * inputs that updateBackground reads when building the drawables. updateShapeAppearance and
 * updateInternalColors then push changes into the existing layers, which they find through
 * getShapeDrawable and getRippleContentShape.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.jallevo.pass.R;

import java.util.WeakHashMap;

public final class RippleButtonBackground {
    public final MaterialButton button;

    public ShapeAppearance shapeAppearanceModel;

    public int insetLeft;

    public int insetTop;

    public int insetRight;

    public int insetBottom;

    public int cornerRadius;

    public ColorStateList backgroundTint;

    public int strokeWidth;

    public ColorStateList strokeColor;

    public ColorStateList rippleColor;

    public RippleDrawable rippleDrawable;

    public ShapeBackgroundDrawable rippleMaskDrawable;

    public PorterDuff.Mode tintMode;

    public boolean useSurfaceColor = false;

    public int elevation;

    public boolean isCheckable;

    public boolean initialized = false;

    public boolean pendingUpdate = false;

    public RippleButtonBackground(MaterialButton button, ShapeAppearance shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Returns layer 2 when there are more than two layers, and layer 1 when there are exactly two.
     * For the drawable built by updateBackground (content plus mask) that is layer 1, the mask.
     * Before that build it returns null.
     */
    public final RippleContentDrawable getRippleContentShape() {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (rippleDrawable.getNumberOfLayers() > 2) {
                return (RippleContentDrawable) rippleDrawable.getDrawable(2);
            }

            return (RippleContentDrawable) rippleDrawable.getDrawable(1);
        }
        return null;
    }


    public final ShapeBackgroundDrawable getShapeDrawable(boolean backgroundShape) {
        if(rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            // Unwraps layer 0, the InsetDrawable, to its LayerDrawable. A true flag picks layer 0,
            // the surface-stroke shape, and false picks layer 1, the tinted shape. It returns null
            // before updateBackground has run.
            return (ShapeBackgroundDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(backgroundShape ? 0 : 1);
        } else {
            return null;
        }
    }

    public final void updateShapeAppearance(final ShapeAppearance appearanceModel){
        // The model is stored first so a later updateBackground uses it, then pushed into each
        // existing shape. Each lookup repeats the drawable traversal.
        this.shapeAppearanceModel = appearanceModel;

        if(getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(appearanceModel);
        }

        if(getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(appearanceModel);
        }

        if(getRippleContentShape() != null) {
            getRippleContentShape().setShapeAppearanceModel(appearanceModel);
        }
    }

    /**
     * Adds only the change in inset to the current padding. For example, top padding 20 with an
     * old insetTop of 4 and a new top of 6 gives 20 + 6 - 4 = 22.
     */
    public final void updatePadding(int top, int bottom) {
        // The shared animator map is read here although its value is not used.
        WeakHashMap<View, ViewAnimation> animators = ViewSupport.animatorMap;
        View view = button;
        int buttonPaddingStart = view.getPaddingStart();
        int buttonPaddingTop = view.getPaddingTop();
        int buttonPaddingEnd = view.getPaddingEnd();
        int buttonBottomPadding = view.getPaddingBottom();

        // The old insets must be captured before the fields are overwritten, or the padding delta
        // would always be zero.
        int topInset = insetTop;
        int bottomInset = insetBottom;
        insetBottom = bottom;
        insetTop = top;

        // While initialized is false the background is rebuilt so the new insets reach the
        // InsetDrawable. Once it is true, the existing drawable keeps its old insets.
        if (!initialized) {
            updateBackground();
        }
        view.setPaddingRelative(
                buttonPaddingStart,
                (buttonPaddingTop + top) - topInset,
                buttonPaddingEnd,
                (buttonBottomPadding + bottom) - bottomInset);
    }

    /**
     * Replaces the whole ripple drawable, so anything set directly on earlier layers is lost and
     * the fields must already hold current values.
     */
    public final void updateBackground() {
        ShapeBackgroundDrawable shapeDrawable = new ShapeBackgroundDrawable(shapeAppearanceModel);
        shapeDrawable.initializeElevationOverlay(button.getContext());
        shapeDrawable.setTintList(backgroundTint);

        if (tintMode != null) {
            shapeDrawable.setTintMode(tintMode);
        }

        // Stroke width is written straight into the drawable state, so invalidateSelf is needed to
        // redraw. The stroke color is swapped, and state re-evaluated, only when the
        // ColorStateList reference differs.
        shapeDrawable.drawableState.strokeWidth = strokeWidth;
        shapeDrawable.invalidateSelf();
        ShapeBackgroundDrawable.State shapeState = shapeDrawable.drawableState;
        if (shapeState.strokeColor != strokeColor) {
            shapeState.strokeColor = strokeColor;
            shapeDrawable.onStateChange(shapeDrawable.getState());
        }

        ShapeBackgroundDrawable contentShapeDrawable = new ShapeBackgroundDrawable(shapeAppearanceModel);
        // The content shape has a fully transparent fill and draws only a stroke. The stroke uses
        // the theme surface color when useSurfaceColor is set and color 0 otherwise.
        contentShapeDrawable.setTint(0);

        int surfaceStrokeColor = useSurfaceColor ? ThemeColors.getColor(button, R.attr.colorSurface) : 0;
        contentShapeDrawable.drawableState.strokeWidth = strokeWidth;
        contentShapeDrawable.invalidateSelf();
        ColorStateList surfaceStrokeColors = ColorStateList.valueOf(surfaceStrokeColor);
        ShapeBackgroundDrawable.State contentState = contentShapeDrawable.drawableState;
        if (contentState.strokeColor != surfaceStrokeColors) {
            contentState.strokeColor = surfaceStrokeColors;
            contentShapeDrawable.onStateChange(contentShapeDrawable.getState());
        }

        // The mask drawable is opaque white so it does not alter the ripple.
        rippleMaskDrawable = new ShapeBackgroundDrawable(shapeAppearanceModel);
        rippleMaskDrawable.setTint(0xffffffff);

        ColorStateList sanitizedRippleColor = RippleColors.sanitize(rippleColor);

        // Both shapes are layered and wrapped in an InsetDrawable that applies the button insets.
        Drawable[] layers = {contentShapeDrawable, shapeDrawable};
        LayerDrawable contentDrawable = new LayerDrawable(layers);
        InsetDrawable insetDrawable =
                new InsetDrawable(contentDrawable, insetLeft, insetTop, insetRight, insetBottom);
        // The ripple draws over the inset content and is clipped by the mask shape.
        rippleDrawable = new RippleDrawable(sanitizedRippleColor, insetDrawable, rippleMaskDrawable);
        button.setInternalBackground(rippleDrawable);

        // Elevation goes only to the tinted shape at layer 1. This must follow the assignment of
        // rippleDrawable, because getShapeDrawable reads that field.
        ShapeBackgroundDrawable backgroundShape = getShapeDrawable(false);
        if(backgroundShape != null) {
            backgroundShape.setElevation(elevation);
        }

    }

    /**
     * Pushes the current strokeWidth and stroke colors into the existing layers without
     * rebuilding. It does nothing before updateBackground has run, and it updates the
     * surface-stroke layer only when the tinted layer exists.
     */
    public final void updateInternalColors() {
        int foregroundColor = 0;
        ShapeBackgroundDrawable materialShapeDrawable = getShapeDrawable(false);
        ShapeBackgroundDrawable contentShapeDrawable = getShapeDrawable(true);

        if(materialShapeDrawable != null) {
            materialShapeDrawable.drawableState.strokeWidth = this.strokeWidth;
            materialShapeDrawable.invalidateSelf();
            ShapeBackgroundDrawable.State shapeState = materialShapeDrawable.drawableState;
            if (shapeState.strokeColor != this.strokeColor) {
                shapeState.strokeColor = this.strokeColor;
                materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
            }
            if(contentShapeDrawable != null) {
                // foregroundColor is always 0, so without useSurfaceColor the surface stroke uses
                // color 0, as in updateBackground.
                int surfaceStrokeColor = useSurfaceColor ? ThemeColors.getColor(button, R.attr.colorSurface) : foregroundColor;
                contentShapeDrawable.drawableState.strokeWidth = this.strokeWidth;
                contentShapeDrawable.invalidateSelf();
                ColorStateList surfaceStrokeColors = ColorStateList.valueOf(surfaceStrokeColor);
                ShapeBackgroundDrawable.State contentState = contentShapeDrawable.drawableState;
                if (contentState.strokeColor != surfaceStrokeColors) {
                    contentState.strokeColor = surfaceStrokeColors;
                    contentShapeDrawable.onStateChange(contentShapeDrawable.getState());
                }
            }
        }
    }
}
