package unnamed;

import java.time.ZoneOffset;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

/**
 * Queries the {@link ZoneOffset} of a temporal object.
 */
public final class ZoneOffsetQuery implements TemporalQuery {

    @Override
    public final Object queryFrom(TemporalAccessor temporal) {
        // Throws DateTimeException when the temporal holds no offset.
        return ZoneOffset.from(temporal);
    }
}
