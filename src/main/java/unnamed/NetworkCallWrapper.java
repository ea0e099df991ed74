/*
 * Stream transformer that passes each event stream to NetworkingUtils.transformStream and returns
 * the result, plus a static helper that concatenates two strings.
 */
package unnamed;

import com.jallevo.networking.NetworkingUtils;

public final class NetworkCallWrapper implements EventStream.Transformer {
    public static String concat(String str, String str2) {
        return str + str2;
    }

    @Override
    public Object call(Object obj) {
        return NetworkingUtils.transformStream((EventStream) obj);
    }

    public NetworkCallWrapper() {
    }
}
