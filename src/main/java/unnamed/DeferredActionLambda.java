/*
 * Deferred zero-argument action whose behaviour is fixed by kind. receiver and argument are
 * untyped and cast per branch, so their types must match kind. Kind 0 hands the stored result to
 * the stored callback through the biometric error dialog helper. Kind 1 builds an entry
 * confirmation. Every other kind creates a StateBinding between source and observer with
 * EmptyDefaults.
 */
package unnamed;

import com.jallevo.biometric.BiometricAuthResult;
import com.jallevo.compose.biometric.BiometricAuthErrorDialogKt;
import com.jallevo.pass.EntryDetailsScreensKt;

public final class DeferredActionLambda
		implements Function0 {
	public final int kind;
	public final Object receiver;
	public final Object argument;

	public DeferredActionLambda(Object object, int kind, Object object2) {
		this.kind = kind;
		this.receiver = object;
		this.argument = object2;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: {
				return BiometricAuthErrorDialogKt
						.invokeRetryWithResult((Function1) this.receiver, (BiometricAuthResult) this.argument);
			}
			case 1: {
				return EntryDetailsScreensKt
						.createEntryConfirm((EntryConfirmTarget)this.receiver,(Function0)this.argument);
			}
			default: {
				StateSource source = (StateSource)this.receiver;
				StateObserver observer = (StateObserver)this.argument;
				return new StateBinding(source, EmptyDefaults.INSTANCE, observer);
			}
		}
	}
}
