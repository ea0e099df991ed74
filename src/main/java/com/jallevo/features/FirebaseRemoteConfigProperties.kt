/*
 * Mirrors Firebase Remote Config values into a shared property container and serves them through
 * the PropertyProvider interface. register adds the object to RuntimeProperties, applies the fetch
 * settings, activates the last fetched config, then fetches and copies every remotely configurable
 * value. update fetches without the cache interval. A listener fills in values for properties
 * registered later. Errors while parsing or fetching go to the handlers added through
 * invokeOnPropertiesUpdateError and are not thrown.
 */
package com.jallevo.features

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.jallevo.features.MutablePropertyProvider.Companion.setValueFrom
import com.jallevo.features.MutablePropertyProvider.Companion.setValuesFrom
import com.jallevo.features.PropertyProvider.Companion.get
import com.jallevo.utils.Disposable
import java.io.Reader
import java.io.StringReader
import java.util.Spliterator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.function.Consumer
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/** Holds the values taken from Firebase Remote Config. */
private val remoteConfigPropertiesContainer = MutablePropertyProvider("Firebase Remote Config")

/**
 * Reads forward to remoteConfigPropertiesContainer, while writes happen only inside updateValues
 * and propertyRegisterListener.
 */
internal object FirebaseRemoteConfigProperties : PropertyProvider by remoteConfigPropertiesContainer {
    private const val VALUE_UPDATE_INTERVAL_MINUTES = 30L

    // Copy-on-write so that handlers can be added or removed while a background coroutine is
    // iterating over them.
    private val onPropertiesUpdateErrorHandlers = CopyOnWriteArrayList<(Throwable) -> Unit>()

    // PUBLICATION allows the initializer to run concurrently on several threads; the first result
    // is the one kept.
    private val firebaseRemoteConfig: FirebaseRemoteConfig by lazy(LazyThreadSafetyMode.PUBLICATION) {
        FirebaseRemoteConfig.getInstance()
    }

    private val remoteConfigSettings: FirebaseRemoteConfigSettings = remoteConfigSettings {
        // 30 minutes gives 1800 seconds, so a plain fetch() within 1800 seconds of the last fetch
        // serves cached values.
        minimumFetchIntervalInSeconds = TimeUnit.MINUTES.toSeconds(VALUE_UPDATE_INTERVAL_MINUTES)
    }

    private val propertiesSource = object : PropertiesSource {
        // Returns null for default and static values, so a property with no fetched value counts
        // as absent.
        override fun value(id: String): Reader? {
            // Only values coming from the backend are exposed.
            return firebaseRemoteConfig.getValue(id)
                .takeIf { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }
                ?.let { StringReader(it.asString()) }
        }

        override fun ids(): MutableSet<String> {
            // The empty prefix matches every key in the active config.
            return firebaseRemoteConfig.getKeysByPrefix("")
        }
    }

    // Maps a Remote Config key to a registered property, but only when that property has
    // REMOTELY_CONFIGURABLE; otherwise the key is not selected.
    private val propertySelector: (String) -> Property<*>? = fun(id: String): Property<*>? {
        RuntimeProperties[id]?.run {
            if (flags.contains(Flag.REMOTELY_CONFIGURABLE)) {
                return this
            }
        }
        return null
    }

    // Lets a property registered after the last update take its already activated remote value at
    // once, without waiting for the next fetch; parse failures go to the handlers.
    private val propertyRegisterListener: (Property<*>) -> Unit = fun(property: Property<*>) {
        if (property.flags.contains(Flag.REMOTELY_CONFIGURABLE)) {
            val reader = propertiesSource.value(property.id)
            if (reader != null) {
                try {
                    remoteConfigPropertiesContainer.setValueFrom(property, reader)
                } catch (error: Exception) {
                    onPropertiesUpdateErrorHandlers.forEach { handler ->
                        handler(error)
                    }
                }
            }
        }
    }

    // Only properties flagged REMOTELY_CONFIGURABLE may be changed by this provider.
    override fun canUpdate(property: Property<*>): Boolean {
        return property.flags.contains(Flag.REMOTELY_CONFIGURABLE)
    }

    override fun named(id: String): Property<*>? {
        return remoteConfigPropertiesContainer.named(id)
    }

    override fun hasValue(property: Property<*>): Boolean {
        return remoteConfigPropertiesContainer.hasValue(property)
    }

    override fun <T> valueOf(property: Property<T>): T? {
        return remoteConfigPropertiesContainer.valueOf(property)
    }

    override fun registerOnChangedListener(action: (PropertyProvider) -> Unit) {
        remoteConfigPropertiesContainer.registerOnChangedListener(action)
    }

    override fun unregisterOnChangedListener(action: (PropertyProvider) -> Unit) {
        remoteConfigPropertiesContainer.unregisterOnChangedListener(action)
    }

    override fun iterator(): Iterator<Property<*>> {
        return remoteConfigPropertiesContainer.iterator()
    }

    override fun forEach(action: Consumer<in Property<*>>) {
        remoteConfigPropertiesContainer.forEach(action)
    }

    override fun spliterator(): Spliterator<Property<*>> {
        return remoteConfigPropertiesContainer.spliterator()
    }

    override fun invalidate(property: Property<*>) {
        remoteConfigPropertiesContainer.invalidate(property)
    }

    fun register() {
        val registered = RuntimeProperties.add(this, 0)
        // A repeated register returns false here, so the listener and the load are not added
        // twice.
        if (registered) {
            RuntimeProperties.addNewPropertyListener(propertyRegisterListener)
            // Settings are applied before the first fetch so the 30-minute interval takes effect;
            // activating first exposes the config fetched on an earlier run before the network
            // fetch finishes.
            GlobalScope.launch {
                firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings).await()
                firebaseRemoteConfig.activate().await()
                updateValues(false)
            }
        }
    }

    fun unregister() {
        val removed = RuntimeProperties.remove(this)
        if (removed) {
            RuntimeProperties.removeNewPropertyListener(propertyRegisterListener)
        }
    }

    // Calling the returned Disposable removes this handler.
    fun invokeOnPropertiesUpdateError(handler: (Throwable) -> Unit): Disposable {
        onPropertiesUpdateErrorHandlers.add(handler)
        return Disposable {
            onPropertiesUpdateErrorHandlers.remove(handler)
        }
    }

    // With updateFromBackend true, fetch(0) skips the cache interval; with false, cached values
    // younger than 1800 seconds are reused. It returns the result of activate, or false after
    // reporting an error.
    private suspend fun updateValues(updateFromBackend: Boolean = false): Boolean = coroutineScope {
        try {
            if (updateFromBackend) {
                firebaseRemoteConfig.fetch(0).await()
            } else {
                firebaseRemoteConfig.fetch().await()
            }
            val activated = firebaseRemoteConfig.activate().await()
            // Runs even when activated is false, which happens when the fetched config matches the
            // active one.
            remoteConfigPropertiesContainer.setValuesFrom(
                propertySelector,
                propertiesSource,
                invalidateMissing = true
            )
            activated
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that it is not reported as an update error.
            throw error
        } catch (error: Exception) {
            onPropertiesUpdateErrorHandlers.forEach { handler ->
                handler(error)
            }
            false
        }
    }

    override suspend fun update(): Boolean {
        return updateValues(true)
    }

    override suspend fun <T> update(property: Property<T>): T? {
        // A failed refresh is reported to the handlers, not thrown, so this call still returns
        // whatever the container holds.
        updateValues(true)
        return valueOf(property)
    }
}
