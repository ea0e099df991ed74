package unnamed;

import java.io.IOException;

/**
 * Declares the operations an exchange provides: writing and flushing a request, writing a body,
 * creating a sink, proceeding to a b78 result, and checking or requesting cancellation. Most of
 * these can throw IOException. A nested listener reports failures, exposes a route, and releases
 * or cancels.
 */
public interface HttpExchange {
   q68 getResponseBody();

   ExchangeListener getListener();

   b78 proceed(g77 response) throws IOException;

   void flushRequest() throws IOException;

   void writeRequest(e57 request) throws IOException;

   long writeRequestBody(g77 response) throws IOException;

   g77.a createRequestSink() throws IOException;

   boolean isCanceled();

   void cancel();

   public interface ExchangeListener {
      void onFailure(rx6 call, IOException e);

      cb7 getRoute();

      void release();

      void cancel();
   }
}
