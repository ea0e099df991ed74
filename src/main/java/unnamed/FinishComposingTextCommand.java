/*
 * Edit command that ends the current composition by setting both composition bounds to -1, and it
 * leaves the buffer text unchanged. All instances are equal. hashCode comes from the Kotlin class
 * object, so it stays consistent with that equality.
 */
package unnamed;

public final class FinishComposingTextCommand implements EditCommand {

	@Override
	public final void applyTo(EditingBuffer buffer) {
		buffer.compositionStart = -1;
		buffer.compositionEnd = -1;
	}

	@Override
	public final boolean equals(Object object) {
		return object instanceof FinishComposingTextCommand;
	}

	@Override
	public final int hashCode() {
		return Reflection.FACTORY.getOrCreateKotlinClass(FinishComposingTextCommand.class).hashCode();
	}

	@Override
	public final String toString() {
		return "FinishComposingTextCommand()";
	}
}
