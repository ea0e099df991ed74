/*
 * Adapts one stored function to two callback interfaces. callForResult casts it to MultiCallback
 * for NetworkingUtils.applySingleApiErrorMapper, and call casts it to ValueConsumer for
 * LiveDataUtils.invokeConsumer.
 */
package unnamed;

import com.jallevo.networking.NetworkingUtils;
import com.jallevo.utils.LiveDataUtils;

public final class NetworkCallbackAdapter implements ResultCallback, ValueCallback {
   public final FlowFactory source;

   public NetworkCallbackAdapter(FlowFactory source) {
      this.source = source;
   }

   @Override
   public Object callForResult(Object arg) {
      return NetworkingUtils.applySingleApiErrorMapper((MultiCallback)(Object)this.source, arg);
   }

   @Override
   public void call(Object arg) {
      LiveDataUtils.invokeConsumer((ValueConsumer)this.source, arg);
   }
}
