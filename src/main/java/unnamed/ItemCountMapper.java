/*
 * Stateless singleton function that maps a non-null ItemPage to the number of items it holds,
 * boxed as an Integer.
 */
package unnamed;

public final class ItemCountMapper implements FlowFactory {
    public static final ItemCountMapper INSTANCE;

    static {
        INSTANCE = new ItemCountMapper();
    }

    @Override
    public final Object invoke(final Object value) {
        final ItemPage page = (ItemPage)value;
        ParameterChecksKt.checkNotNullParameter(page, "it");
        return page.items.size();
    }
}
