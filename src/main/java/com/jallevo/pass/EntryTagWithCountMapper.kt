/*
 * Turns an id, a name and a Long count into a counted tag, narrowing the count to Int.
 */
package com.jallevo.pass

class EntryTagWithCountMapper : Function3<Long, String, Long, EntryTagWithCount> {
    override fun invoke(id: Long, name: String, count: Long): EntryTagWithCount {
        return EntryTagWithCount(
            id = id,
            name = name,
            associatedEntryCount = count.toInt()
        )
    }
}
