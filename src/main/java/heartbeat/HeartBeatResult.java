/*
 * An immutable value that pairs a user-agent string with a list of used dates, with equality and
 * hashing over both fields.
 */
package heartbeat;

import java.util.List;
import java.util.Objects;

public final class HeartBeatResult extends HeartBeatResultBase {

    public final String userAgent;

    public final List<String> usedDates;

    public HeartBeatResult(String str, List<String> list) {
        // Both arguments are required. A null throws NullPointerException naming the field, so the
        // getters never return null.
        Objects.requireNonNull(str, "Null userAgent");
        this.userAgent = str;
        Objects.requireNonNull(list, "Null usedDates");
        this.usedDates = list;
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any HeartBeatResultBase and compares through its getters, so another
        // implementation holding the same values counts as equal.
        if (obj instanceof HeartBeatResultBase) {
            HeartBeatResultBase other = (HeartBeatResultBase) obj;
            if (!this.userAgent.equals(other.getUserAgent()) || !this.usedDates.equals(other.getUsedDates())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes with the multiplier 1000003 in int arithmetic that wraps on
        // overflow. Both fields feed it, matching equals.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HeartBeatResult{userAgent=");
        builder.append(this.userAgent);
        builder.append(", usedDates=");
        builder.append(this.usedDates);
        builder.append("}");
        return builder.toString();
    }
}
