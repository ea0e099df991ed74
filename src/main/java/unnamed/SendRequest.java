package unnamed;

/**
 * Groups five final fields for a send: a transport context, a transport name, an event, a
 * transformer yielding byte arrays, and an encoding. equals compares all five with equals,
 * hashCode folds them in the same order, and toString lists them.
 */
public final class SendRequest {
   public final lc0 transportContext;
   public final String transportName;
   public final ib0 event;
   public final oy8<?, byte[]> transformer;
   public final bu2 encoding;

   /**
    * Every argument must be non-null, because equals and hashCode call methods on each field.
    */
   public SendRequest(lc0 transportContext, String transportName, ib0 event, oy8 transformer, bu2 encoding) {
      this.transportContext = transportContext;
      this.transportName = transportName;
      this.event = event;
      this.transformer = transformer;
      this.encoding = encoding;
   }

   @Override
   public final boolean equals(Object that) {
      boolean success;
      if (that == this) {
         success = true;
      } else {
         if (that instanceof SendRequest) {
            SendRequest send = (SendRequest) that;
            // Fields are compared in declaration order, and the first mismatch stops the chain
            // with false.
            if (transportContext.equals(send.transportContext) &&
                    transportName.equals(send.transportName) &&
                    event.equals(send.event) &&
                    transformer.equals(send.transformer) &&
                    encoding.equals(send.encoding)) {
               success = true;
               return success;
            }
         }
         success = false;
      }
      return success;
   }

   @Override
   public final int hashCode() {
      // Each step XORs the next field's hash into the running value and multiplies by 1000003,
      // with int overflow wrapping. If every field hash is 0, the result is 1000003 to the fifth
      // power modulo 2^32, not 0.
      return ((((transportContext.hashCode() ^ 1000003) * 1000003 ^ transportName.hashCode()) * 1000003 ^ event.hashCode()) * 1000003 ^ transformer.hashCode()) * 1000003 ^ encoding.hashCode();
   }

   @Override
   public final String toString() {
      return "SendRequest{transportContext=" + transportContext + ", transportName=" + transportName + ", event=" + event + ", transformer=" + transformer + ", encoding=" + encoding + "}";
   }
}
