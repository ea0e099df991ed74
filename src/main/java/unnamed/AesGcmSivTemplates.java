/*
 * Builds the four AES-GCM-SIV serialization helpers once, when the class loads. Both readers share
 * one type-URL byte sequence. Each writer is bound to the parameter class or the key class.
 */
package unnamed;

public final class AesGcmSivTemplates {
  public static final KeyReader keysetHandler;
  public static final KeyWriter primitiveFactory;
  public static final ParametersWriter keyFormat;
  public static final ParametersReader keySerializer;

  static {
    ByteSequence typeUrl = ByteConversions.fromString("type.googleapis.com/google.crypto.tink.AesGcmSivKey");
    keyFormat = new ParametersWriter(AesGcmSivParams.class);
    keySerializer = new ParametersReader(typeUrl);
    primitiveFactory = new KeyWriter(AesGcmSivKeyData.class);
    keysetHandler = new KeyReader(typeUrl, new AesGcmSivKeyParser());
  }
}
