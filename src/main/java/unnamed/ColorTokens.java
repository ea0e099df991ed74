/*
 * Defines static color and opacity tokens for one component's states, all set once in the static
 * initializer. Several tokens are assigned from one another rather than directly, so they share
 * one source value.
 */
package unnamed;

public final class ColorTokens {
    public static final ColorSchemeKeyTokens disabledContentColor;
    public static final float disabledContentOpacity;
    public static final ColorSchemeKeyTokens disabledLabelColor;
    public static final float disabledLabelOpacity;
    public static final ColorSchemeKeyTokens disabledTrailingIconColor;
    public static final float disabledTrailingIconOpacity;
    public static final ColorSchemeKeyTokens supportingTextColor;
    public static final ColorSchemeKeyTokens trailingIconColor;
    public static final ColorSchemeKeyTokens leadingIconColor;

    static {
        ColorSchemeKeyTokens error = ColorSchemeKeyTokens.Error;
        float containerHeight = xr2.a;
        ShapeKeyTokens containerShape = ShapeKeyTokens.CornerExtraLarge;
        disabledContentColor = ColorSchemeKeyTokens.OnSurface;
        // All three disabled opacities are 0.38, but each is written separately, so changing one
        // leaves the others alone.
        disabledContentOpacity = 0.38f;
        // The disabled label and the disabled trailing icon both chain back to
        // OnSurface. Changing disabledContentColor changes all of them.
        disabledLabelColor = disabledContentColor;
        disabledLabelOpacity = 0.38f;
        disabledTrailingIconColor = disabledLabelColor;
        disabledTrailingIconOpacity = 0.38f;
        ColorSchemeKeyTokens onSurfaceVariant = ColorSchemeKeyTokens.OnSurfaceVariant;
        supportingTextColor = onSurfaceVariant;
        TypographyKeyTokens bodyMedium = TypographyKeyTokens.BodyMedium;
        // trailingIconColor and leadingIconColor both resolve to OnSurfaceVariant, the same key as
        // supportingTextColor. leadingIconColor is copied from trailingIconColor and follows any
        // change made there.
        trailingIconColor = onSurfaceVariant;
        leadingIconColor = trailingIconColor;
    }
}
