/*
 * After a task succeeds, reads the cached remote config from another task, turns it into a
 * rollouts snapshot and hands it to the subscriber on the updater's executor. Firebase Remote
 * Config exceptions are logged as warnings and do not stop later updates.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public final class RolloutsUpdateListener implements SuccessListener {
	public final RolloutsSubscriptionHandler rolloutsUpdater;
	public final PendingTask rolloutsStore;
	public final RolloutsListener subscriber;

	public RolloutsUpdateListener(
		RolloutsSubscriptionHandler rolloutsUpdater,
		PendingTask rolloutsStore,
		RolloutsListener subscriber
		) {
			super();
			this.rolloutsUpdater = rolloutsUpdater;
			this.rolloutsStore = rolloutsStore;
			this.subscriber = subscriber;
		}

	@Override
	public void onSuccess(Object p0) {
		// The success value itself is ignored; the config comes from rolloutsStore's result, and a
		// null result publishes nothing.
		try {
			com.google.firebase.remoteconfig.internal.ConfigContainer cachedRolloutsConfigsOnUpdate =
					(com.google.firebase.remoteconfig.internal.ConfigContainer)this.rolloutsStore.getResult();
			if (cachedRolloutsConfigsOnUpdate != null) {
				RolloutsSnapshot rolloutsState = this.rolloutsUpdater.stateFactory.createState(cachedRolloutsConfigsOnUpdate);
				this.rolloutsUpdater.executor.execute(new IndexedTask(this.subscriber, 1, rolloutsState));
			}
		}
		catch (FirebaseRemoteConfigException e) {
			Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e);
		}
	}
}
