/*
 * An immutable value holding three clock readings: wall-clock epoch millis, elapsed realtime and
 * uptime. Equality compares all three through the base type's accessors, so any BaseStartupTime
 * with the same readings is equal, and hashCode mixes the same three fields.
 */
package unnamed;

public final class StartupTime extends BaseStartupTime {
    public final long epochMillis;
    public final long elapsedRealtime;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public long epochMillis() {
        return this.epochMillis;
    }

    @Override
    public long elapsedRealtime() {
        return this.elapsedRealtime;
    }

    @Override
    public long uptimeMillis() {
        return this.uptimeMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof BaseStartupTime) {
            BaseStartupTime that = (BaseStartupTime)o;
            return this.epochMillis == that.epochMillis() && this.elapsedRealtime == that.elapsedRealtime() && this.uptimeMillis == that.uptimeMillis();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // 1000003 serves as both seed and multiplier, so swapping two fields' values changes the
        // result.
        int h = 1000003;
        // Each long is folded to an int by XORing its high and low halves, e.g. 2^32+5 folds to 1
        // ^ 5 = 4.
        h ^= (int)(this.epochMillis >>> 32 ^ this.epochMillis);
        h *= 1000003;
        h ^= (int)(this.elapsedRealtime >>> 32 ^ this.elapsedRealtime);
        h *= 1000003;
        h ^= (int)(this.uptimeMillis >>> 32 ^ this.uptimeMillis);
        return h;
    }

    @Override
    public String toString() {
        return "StartupTime{epochMillis=" + this.epochMillis + ", elapsedRealtime=" + this.elapsedRealtime + ", uptimeMillis=" + this.uptimeMillis + "}";
    }
}
