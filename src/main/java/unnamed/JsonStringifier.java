/*
 * Serializes an object to a JSON string by running a JsonEmitter over a StringWriter, configured
 * from the held settings.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

public final class JsonStringifier {
    public final Object settings;

    public JsonStringifier(final Object settings) {
        this.settings = settings;
    }

    public String toJson(final Object o) {
        final StringWriter stringWriter = new StringWriter();
        try {
            // The settings must be a JsonSettings, or this cast throws ClassCastException.
            final JsonSettings jsonSettings = (JsonSettings) this.settings;
            final JsonEmitter emitter = new JsonEmitter(stringWriter, jsonSettings.formatting, jsonSettings.naming, jsonSettings.adapters, jsonSettings.nullPolicy);
            emitter.writeValue(o);
            emitter.finish();
            emitter.writer.flush();
        } catch (IOException ex) {
        }
        // An IOException from the emitter is swallowed, so the caller gets whatever text was
        // written before the failure.
        return stringWriter.toString();
    }
}
