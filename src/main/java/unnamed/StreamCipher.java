/*
 * Declares paired stream wrappers that take raw key bytes: one encrypts into a file output stream,
 * the other decrypts an input stream.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public interface StreamCipher {
  OutputStream openEncryptingStream(FileOutputStream file, byte[] key)
      throws GeneralSecurityException, IOException;

  InputStream openDecryptingStream(
      InputStream encryptedStream, byte[] key)
      throws GeneralSecurityException, IOException;
}
