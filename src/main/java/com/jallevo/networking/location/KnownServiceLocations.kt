/*
 * Exposes the known locations as a read-only Set by forwarding each Set member to a copy of
 * KnownLocations' values. EU and US give direct access, and get looks a location up by id.
 */
package com.jallevo.networking.location

/**
 * Default [ServiceLocation]s that are known/supported.
 */
public object KnownServiceLocations : Set<ServiceLocation> {

    @JvmField
    public val EU: ServiceLocation = EULocation

    @JvmField
    public val US: ServiceLocation = USLocation

    /**
     * Built once, when the object is first initialized; it holds the US and EU entries.
     */
    private val delegate = KnownLocations.values.toSet()

    override val size: Int
        get() = delegate.size

    public override fun contains(element: ServiceLocation): Boolean {
        return delegate.contains(element)
    }

    public override fun containsAll(elements: Collection<ServiceLocation>): Boolean {
        return delegate.containsAll(elements)
    }

    public override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    public override fun iterator(): Iterator<ServiceLocation> {
        return delegate.iterator()
    }

    /**
     * Returns a [ServiceLocation] for a known id, or fails if the id is unknown.
     */
    @JvmStatic
    public fun get(id: Long): ServiceLocation {
        // An unknown id, such as 3, throws IllegalArgumentException with the id in its message.
        return requireNotNull(KnownLocations[id]) { "Unknown location id `$id`." }
    }
}
