/*
 * Composable adapter that skips when the composer allows it. Otherwise it calls the wrapped
 * content with change bits derived from the captured changed value.
 */
package unnamed;

public final class ComposableContentWrapper extends Lambda
		implements Function2 {

	public final ComposableLambda content;
	public final int changed;

	public ComposableContentWrapper(ComposableLambda containerLambda, int n) {
		super(2);
		this.content = containerLambda;
		this.changed = n;
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		Composer composer = (Composer) object;
		// Skips only when the flags masked with 0xB equal 2 and the composer reports it is
		// skipping. In every other case the content runs.
		if ((((Number) object2).intValue() & 0xB) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
            // Example: changed 48 gives 48 >> 3 = 6, and 6 & 0xE = 6.
            Integer composables = this.changed >> 3 & 0xE;
            this.content.invoke(composer, composables);
        }
		return Unit.INSTANCE;
	}
}
