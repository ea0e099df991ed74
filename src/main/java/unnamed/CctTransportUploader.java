/*
 * Holds one untyped value and uses it in two unrelated ways, so each method needs the value to be
 * of the type it casts to. inverse() reads the value as transfer curve parameters and inverts a
 * curve with a linear part and a power part. upload() reads the same value as a transport backend
 * and POSTs the request payload as gzip-compressed JSON over HttpURLConnection. Failures while
 * opening the connection or writing the body become synthetic 500 or 400 responses. A 301, 302 or
 * 307 response returns its Location URL, and a 200 response has its body parsed for a wait time in
 * milliseconds.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * An instance built with curve parameters only supports inverse(), and one built with a backend
 * only supports upload(); either method throws ClassCastException on the other kind of value.
 */
public final class CctTransportUploader implements DoubleTransform {
    public final Object value;

    public CctTransportUploader(Object obj) {
        this.value = obj;
    }

    @Override
    public double inverse(double x) {
        TransferCurveParams params = (TransferCurveParams) this.value;
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double f = params.f;
        double g = params.g;
        double a = params.a;
        // At or above the breakpoint d*e the power segment is inverted as ((x - f)^(1/a) - c) / b,
        // and below it the linear segment is inverted as (x - g) / d. Example with a=2, b=1, c=0,
        // d=1, e=0.5, f=0: x=4 gives sqrt(4) = 2.
        if (x >= d * e) {
            return (Math.pow(x - f, 1.0d / a) - c) / b;
        }
        return (x - g) / d;
    }

    /**
     * Sends one request and always turns the outcome into an HttpResponse, except for IOExceptions
     * raised after the body is written, which propagate to the caller.
     */
    public TransportBackend.HttpResponse upload(TransportBackend.HttpRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) value;

        URL url = request.url;

        String tag = "CctTransportBackend";
        if (Log.isLoggable("TRuntime." + tag, 4)) {
            Log.i(
                    "TRuntime." + tag,
                    String.format("Making request to: %s", new Object[]{url}));
        }

        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        int timeout = 30000;
        httpURLConnection.setConnectTimeout(timeout);
        int readTimeout = backend.readTimeout;
        httpURLConnection.setReadTimeout(readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the Location
        // handling at the end of this method.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");

        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");

        String gzip = "gzip";
        // The request is declared as gzip because the body below is written through a
        // GZIPOutputStream.
        httpURLConnection.setRequestProperty("Content-Encoding", gzip);

        String appliesJson = "application/json";
        httpURLConnection.setRequestProperty("Content-Type", appliesJson);

        String acceptEncoding = "Accept-Encoding";
        httpURLConnection.setRequestProperty(acceptEncoding, gzip);
        String apiKey = request.apiKey;
        // The API key header is only sent when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // Write the request body as gzip-compressed JSON
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {

            EncoderRef encoderRef = backend.requestEncoder;
            RequestPayload payload = request.payload;

            // The writer is never closed itself, so the explicit flush after encoding is what
            // moves its buffered characters into the gzip stream before try-with-resources closes
            // that stream and writes the gzip trailer.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));

            JsonEncoderConfig config = (JsonEncoderConfig) encoderRef.encoder;
            JsonEncodingWriter jsonWriter = new JsonEncodingWriter(
                    writer,
                    config.objectEncoders,
                    config.valueEncoders,
                    config.fallbackEncoder,
                    config.ignoreNullValues);

            jsonWriter.encode(payload);

            jsonWriter.finish();

            jsonWriter.jsonOut.flush();
        } catch (ConnectException e) {
            String errorMsg = "Couldn't open connection, returning with 500";
            TransportLog.error(tag, errorMsg, e);
            return new TransportBackend.HttpResponse(500, null, 0L);
        } catch (UnknownHostException e) {
            String errorMsg = "Couldn't open connection, returning with 500";
            TransportLog.error(tag, errorMsg, e);
            return new TransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException e) {
            String errorMsg1 = "Couldn't encode request, returning with 400";
            TransportLog.error(tag, errorMsg1, e);
            return new TransportBackend.HttpResponse(400, null, 0L);
        } catch (IOException e) {
            String errorMsg1 = "Couldn't encode request, returning with 400";
            TransportLog.error(tag, errorMsg1, e);
            return new TransportBackend.HttpResponse(400, null, 0L);
        }

        // Reading the response code only happens after the body has been fully written and the
        // streams closed.
        int responseCode = httpURLConnection.getResponseCode();

        Integer statusCode = responseCode;

        if (Log.isLoggable("TRuntime." + tag, 4)) {
            Log.i(
                    "TRuntime." + tag,
                    String.format("Status Code: %d", new Object[]{statusCode}));
        }

        TransportLog.debug(
                httpURLConnection.getHeaderField("Content-Type"), tag, "Content-Type: %s");
        TransportLog.debug(
                httpURLConnection.getHeaderField("Content-Encoding"), tag, "Content-Encoding: %s");

        // Any code that is neither a redirect nor 200 is returned as-is with no body parsing.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportBackend.HttpResponse(responseCode, null, 0L);
            }
            // The body is only decompressed when the server reports gzip in Content-Encoding;
            // otherwise the raw stream is read.
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream responseStream = gzip.equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                long waitMillis = ResponseParser.parse(
                        new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                return new TransportBackend.HttpResponse(responseCode, null, waitMillis);
            }
        }
        // For a redirect, the Location header becomes the URL in the response, and the wait time
        // is zero.
        String headerField = httpURLConnection.getHeaderField("Location");
        return new TransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
    }
}
