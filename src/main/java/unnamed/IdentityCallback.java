/*
 * Returns its argument unchanged after casting it to a metrics entry and calling the metrics
 * store's getInstance, whose result is discarded.
 */
package unnamed;

public final class IdentityCallback implements Mapper {
    @Override
    public final Object call(Object o) {
        ClientMetrics.Entry entry = (ClientMetrics.Entry) o;
        MetricsStore.Companion.getInstance();
        return entry;
    }
}
