/*
 * A protobuf-lite message with one integer field, version_, at field number 1. A shared default
 * instance is registered in the static block, and parseFrom decodes bytes against it. The runtime
 * obtains the schema, new instances, builders and the parser through the dispatch switch in m. The
 * parser is created lazily and cached for all threads.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class VersionMessage extends GeneratedMessageLite<VersionMessage, VersionMessage.Builder> implements ProtoMessage {
        /**
         * Created on first request in m and then reused. It is volatile so that the double-checked
         * lock publishes a fully built parser to other threads.
         */
        private static volatile MessageParser<VersionMessage> PARSER = null;
        public static final int VERSION_FIELD_NUMBER = 1;
        /**
         * Static initializers run in textual order, so this must be assigned before the static
         * block registers it.
         */
        private static final VersionMessage DEFAULT_INSTANCE = new VersionMessage();
        private int version_;

        public static final class Builder extends GeneratedMessageLite.Builder<VersionMessage, Builder> implements ProtoMessage {
            public Builder(GeneratedMessageLite message) {
                super(message);
            }

            @Override // com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder
            public final GeneratedMessageLite F() {
                return g();
            }

            @Override // com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder
            public final GeneratedMessageLite c() {
                return a;
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(VersionMessage.class, DEFAULT_INSTANCE);
        }

        public static VersionMessage parseFrom(ProtoBytes bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.v(DEFAULT_INSTANCE, bytes, registry);
        }

        @Override // com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
        public final GeneratedMessageLite.Builder b() {
            return t();
        }

        @Override // com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
        public final GeneratedMessageLite c() {
            return o();
        }

        @Override // com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
        public final Object m(GeneratedMessageLite.MethodToInvoke method) {
            // The ordinal order of MethodToInvoke decides which case answers which request, so the
            // cases must follow that enum's declaration order.
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    // The schema names version_ as the only field backed by this class.
                    return new RawMessageSchema(DEFAULT_INSTANCE, "", new Object[]{"version_"});
                case 3:
                    return new VersionMessage();
                case 4:
                    return new Builder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    MessageParser<VersionMessage> parser = PARSER;
                    // The unlocked read is the fast path once the parser exists. The second read
                    // inside the lock stops two threads from each building a parser.
                    if (parser == null) {
                        synchronized (VersionMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    // Any ordinal beyond the handled cases is rejected.
                    throw new UnsupportedOperationException();
            }
        }

        public static VersionMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
}
