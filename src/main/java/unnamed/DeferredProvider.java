/*
 * Zero-argument provider whose result depends on id, with target cast to the type each branch
 * needs. 0 resets biometric setup on a controller, 1 performs the owner's action and returns true,
 * and 2 returns the navigation model's lock check. 3 copies the current Offset out of a state, and
 * any other id navigates up from the about graph.
 */
package unnamed;

import com.jallevo.biometric.BiometricAuthController;
import com.jallevo.pass.BiometricAuthScreenKt;
import com.jallevo.pass.NavigationLockViewModel;
import com.jallevo.pass.SettingsScreens;

public final class DeferredProvider implements Function0 {
	public final Object target;
	public final int id;

	public DeferredProvider(final int id, final Object target) {
		this.id = id;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		switch (id) {
			case 0: {
				return BiometricAuthScreenKt
						.resetAndInitializeSetup((BiometricAuthController)this.target);
			}

			case 1: {
				((ActionOwner) target).action.perform();
				return Boolean.TRUE;
			}
			case 2: {
				return NavigationLockViewModel
						.isModelLocked((NavigationLockViewModel)this.target);
			}
			case 3: {
				final ValueState state = (ValueState) this.target;
				final HandleInfo reference = HandleDefaults.DEFAULT;
				// Unpacks the state's current Offset and wraps the packed long in a new Offset
				// equal to it.
				long h = ((Offset) state.getValue()).packedValue;
				return new Offset(h);
			}
			default: {
				return SettingsScreens
						.navigateUpFromAboutGraph((ContactsContext)this.target);
			}
		}
	}
}
