/*
 * Composable content lambda that renders q66.a_4 with the captured enabled flag, visibility,
 * shape, text style and modifier. Its second argument is an int bitmask.
 */
package unnamed;

public final class StyledContentLambda implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final eq5 shape;
    public final ro8 textStyle;
    public final it7 modifier;

    public StyledContentLambda(boolean enabled, boolean visible, eq5 shape, ro8 textStyle, it7 modifier) {
        this.enabled = enabled;
        this.visible = visible;
        this.shape = shape;
        this.textStyle = textStyle;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object t1, Object t2) {
        Composer composer = (Composer) t1;
        int num = ((Number) t2).intValue();

        // composer.D receives bit 0 of the mask and whether the low two bits equal 2. When it
        // returns true the content is drawn; otherwise composer.x() is called and nothing is
        // drawn.
        if (composer.D(num & 1, ((num & 3) != 2))) {
            q66.a_4.a(enabled, visible, shape, null, textStyle, modifier, 0.0f, 0.0f, composer, 100663296, 200);
            return Unit.INSTANCE;
        } else {
            composer.x();
            return Unit.INSTANCE;
        }
    }
}
