/*
 * Single-argument callback that serves eight call sites, chosen by id. Most branches cast the
 * argument and delegate to a screen or networking helper, and the default branch builds a property
 * map. Branch 2 instead passes the argument to every registered snapshot observer. The argument's
 * runtime type must match id, or the cast throws ClassCastException.
 */
package unnamed;

import com.jallevo.account.SystemAccountStorage;
import com.jallevo.networking.NetworkingUtils;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.pass.BiometricUnlockSettingsScreenKt;
import com.jallevo.pass.ContactRowKt;
import com.jallevo.pass.EntryShare;
import com.jallevo.pass.InvitationAction;
import com.jallevo.pass.Invite;
import com.jallevo.pass.InviteActionsBottomMenuKt;
import com.jallevo.pass.ShareActionsBottomMenuKt;

import java.util.Collection;
import java.util.List;

public final class MultiCallback implements Function1 {
	public final int id;

	public MultiCallback(int n) {
		this.id = n;
	}

	@Override
	public final Object invoke(Object object) {
		switch (this.id) {
			case 0: {
				return BiometricUnlockSettingsScreenKt
						.noOpUnitForFlag(((Boolean)object));
			}
			case 1: {
				return ContactRowKt.ignoreInviteClick((Invite)object);
			}
			case 2: {
				final Object object2 = SnapshotRegistry.LOCK;
				// Observers are read and called while LOCK is held, so each observer runs under
				// the lock, and one that blocks stalls others waiting for it.
				synchronized (object2) {
					final Object object3 = SnapshotRegistry.observers;
					// The size is read once before the loop and the elements are fetched by index,
					// so observers run in list order.
					final int size = ((Collection)object3).size();
					for (int i = 0; i < size; ++i) {
						final Object object4 = ((List)object3).get(i);
						((Function1)object4).invoke(object);
					}
				}
				return Unit.INSTANCE;
			}
			case 3: {
				InvitationAction a = (InvitationAction)object;
				return InviteActionsBottomMenuKt.ignoreInvitationAction(a);
			}
			case 4: {
				return NetworkingUtils.wrapSingleApiResponse((ApiResponse)object);
			}
			case 5: {
				Signal signal = (Signal)object;
				return Unit.INSTANCE;
			}
			case 6: {
				return ShareActionsBottomMenuKt.isOutgoing((EntryShare)object);
			}
			default: {
				return SystemAccountStorage.newPropertyMap(object);
			}
		}
	}
}
