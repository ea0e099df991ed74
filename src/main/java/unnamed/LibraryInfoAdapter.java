/*
 * Holds three unrelated helpers: a variant check over the values 1 to 4, a constructor that builds
 * an AES-CMAC primitive from its key, and a JSON decoder that builds a BuildIdInfo from an object
 * with libraryName, arch and buildId fields. The decoder reads all names in one pass, skips
 * unknown ones, and reports every missing field in one exception.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class LibraryInfoAdapter implements PrimitiveConstructor.Creator, JsonDecoders.ObjectDecoder {
    /**
     * Values 1 and 2 give false and 3 and 4 give true; any other value reaches throw null, which
     * throws a NullPointerException.
     */
    public static boolean isValidVariant(int i) {
        if (i == 1 || i == 2) {
            return false;
        }
        if (i == 3 || i == 4) {
            return true;
        }
        throw null;
    }

    @Override
    public Object constructPrimitive(CryptoKey key) throws GeneralSecurityException {
        AesCmacKey aesCmacKey = (AesCmacKey) key;
        AesCmac primitive = new AesCmac(aesCmacKey);
        // The primitive is built first and returned only when the non-FIPS compatibility check
        // passes; otherwise a GeneralSecurityException is thrown.
        if (!FipsUtil.Compatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        return primitive;
    }

    @Override
    public Object decode(JsonReader reader) throws IOException {
        reader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                // A repeated name overwrites the earlier value, so the last occurrence wins.
                case "libraryName":
                    libraryName = reader.nextString();
                    if (libraryName == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    break;
                case "arch":
                    arch = reader.nextString();
                    if (arch == null) {
                        throw new NullPointerException("Null arch");
                    }
                    break;
                case "buildId":
                    buildId = reader.nextString();
                    if (buildId == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    break;
                default:
                    // Values under unrecognised names are skipped so the reader is positioned at
                    // the next name.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Missing fields are listed in the order arch, libraryName, buildId; e.g. an object with
        // only arch gives "Missing required properties: libraryName buildId".
        if (arch != null && libraryName != null && buildId != null) {
            return new BuildIdInfo(arch, libraryName, buildId);
        }
        StringBuilder missing = new StringBuilder();
        if (arch == null) {
            missing.append(" arch");
        }
        if (libraryName == null) {
            missing.append(" libraryName");
        }
        if (buildId == null) {
            missing.append(" buildId");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
    }
}
