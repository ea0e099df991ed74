/*
 * Combines the AEAD primitives of a keyset into one: createPrimitive wraps a PrimitiveCollection
 * in KeysetAead, which encrypts with the collection's primary entry and puts that entry's prefix
 * in front of the output. Decryption first uses the leading five bytes to select entries and tries
 * each on the remaining bytes. It then tries the entries filed under the raw prefix on the whole
 * input. The first success is returned, and if none succeeds a GeneralSecurityException is thrown.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Wraps a set of AEAD primitives into a single one.
 */
public final class AeadWrapper implements KeysetPrimitiveWrapper {

    /**
     * Shared instance; the wrapper keeps no state of its own, so one object can serve every
     * keyset.
     */
    public static final AeadWrapper WRAPPER = new AeadWrapper();

    /**
     * Records prefixed entries that match a ciphertext's prefix but still fail to decrypt it.
     */
    public static final Logger LOGGER = Logger.getLogger(AeadWrapper.class.getName());

    /**
     * Encrypts with the primary primitive and prepends its prefix. Decrypts with
     * the primitives whose prefix matches the ciphertext, then with the raw ones.
     */
    public static final class KeysetAead implements AeadPrimitive {
        /**
         * Output is the primary entry's prefix followed by the primitive's ciphertext, which is
         * what lets decrypt route by the first five bytes; the stored prefix array is copied
         * rather than passed directly.
         */
        @Override
        public byte[] encrypt(byte[] plaintext, byte[] associatedData)
                throws GeneralSecurityException {
            try {

                PrimitiveCollection.Entry<AeadPrimitive> primary = primitiveSet.primary;

                byte[] prefix = primary.prefix;

                byte[] output = ByteArrays.concat(prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
                        primary.primitive.encrypt(plaintext, associatedData));

                int keyId = primary.keyId;

                int pl = plaintext.length;

                encryptMonitor.getClass();
                return output;

            } catch (GeneralSecurityException e) {
                encryptMonitor.getClass();
                throw e;
            }
        }

        /**
         * Prefix-matched entries are tried before raw entries, and the first successful decryption
         * is returned.
         */
        @Override
        public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
                throws GeneralSecurityException {
            // Only inputs longer than five bytes can hold a prefix and a body; e.g. a 20-byte
            // input splits into bytes 0..4 as the prefix and a 15-byte body, while a 5-byte input
            // goes straight to the raw entries.
            if (ciphertext.length > 5) {
                byte[] prefix = Arrays.copyOf(ciphertext, 5);
                byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext,
                        5, ciphertext.length);
                // Entries are tried in the order the collection returns them for this prefix.
                for (PrimitiveCollection.Entry<AeadPrimitive> entry : primitiveSet.entriesFor(prefix)) {
                    try {
                        byte[] plaintext = entry.primitive.decrypt(ciphertextNoPrefix, associatedData);

                        decryptMonitor.getClass();
                        return plaintext;

                    } catch (GeneralSecurityException e) {

                        // A failing prefixed entry is logged and skipped rather than thrown, so
                        // other entries sharing the prefix, and then the raw entries, still get a
                        // chance.
                        LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                    }
                }
            }
            // Let's try all RAW keys.
            for (PrimitiveCollection.Entry<AeadPrimitive> entry : primitiveSet.entriesFor(PrefixFormat.RAW_PREFIX)) {
                try {
                    // Raw entries receive the whole ciphertext, including the five bytes stripped
                    // above, because they add no prefix; failures here are skipped without
                    // logging.
                    byte[] plaintext = entry.primitive.decrypt(ciphertext, associatedData);
                    decryptMonitor.getClass();
                    return plaintext;
                } catch (GeneralSecurityException e) {

                }
            }
            // nothing works.
            decryptMonitor.getClass();
            // Reached when no prefixed or raw entry decrypts, including when the collection has
            // none of either.
            throw new GeneralSecurityException("decryption failed");
        }

        /**
         * Entries grouped by prefix, with one primary entry that encrypt reads on every call.
         */
        public final PrimitiveCollection<AeadPrimitive> primitiveSet;

        /**
         * Both recorders end up as the no-op recorder in every branch of the constructor.
         */
        public final Monitor.Recorder encryptMonitor;

        public final Monitor.Recorder decryptMonitor;

        /**
         * An empty annotations map skips the monitoring lookup; otherwise the global client is
         * read, falling back to MonitorRegistry.DEFAULT when none is set.
         */
        public KeysetAead(PrimitiveCollection primitiveSet) {
            this.primitiveSet = primitiveSet;
            boolean empty = primitiveSet.annotations.entries.isEmpty();
            NoopMonitoring.Recorder noopRecorder = NoopMonitoring.RECORDER;
            if (empty) {
                encryptMonitor = noopRecorder;
                decryptMonitor = noopRecorder;
            } else {
                Monitor monitoringClient = MonitorRegistry.GLOBAL.client.get();
                if (monitoringClient == null) {
                    monitoringClient = MonitorRegistry.DEFAULT;
                }

                NoopMonitoring.inspect(primitiveSet);
                monitoringClient.getClass();
                encryptMonitor = noopRecorder;
                decryptMonitor = noopRecorder;
            }
        }
    }

    /**
     * keyClass and primitiveClass both return AeadPrimitive, so the wrapper takes and yields the
     * same primitive type.
     */
    @Override
    public Class<AeadPrimitive> keyClass() {
        return AeadPrimitive.class;
    }

    @Override
    public Class<AeadPrimitive> primitiveClass() {
        return AeadPrimitive.class;
    }

    /**
     * Performs no checks of its own; the collection is read again on each encrypt and decrypt
     * call.
     */
    @Override
    public Object createPrimitive(PrimitiveCollection primitives) throws GeneralSecurityException {
        return new KeysetAead(primitives);
    }
}
