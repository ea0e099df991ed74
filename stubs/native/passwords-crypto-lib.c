/*
 * Stand-in for the product's native library "passwords-crypto-lib" (libpasswords-crypto-lib.so),
 * which the first commit loads but does not hold. A JNI replacement for the externals of
 * com.jallevo.pass.NativePasswordsCrypto (companion Natives, static natives on the outer class)
 * and com.jallevo.pass.PasswordGenerator.generateKeyFromPasswordNative, handing the cryptography
 * on to OpenSSL's libcrypto. Built by stubs/native/build.sh.
 *
 * Worked out from the callers (pass/, pass/accounts/):
 *  - keys are secp256k1: 32-byte private scalars (1 <= k < n), 33-byte compressed public points;
 *  - inversePrivateKey is k^-1 mod n and multiplyPublicKey is k*P, so that
 *    inverse(a) * (e * a*G) == e*G (the entry key of DefaultEntryManager / EntrySyncHandler);
 *  - the 24 seed words are BIP-39 over the 32-byte private key: 256 key bits + the first 8 bits
 *    of SHA-256(key), read as 24 indices of 11 bits into the 2048 words of SeedWords.kt;
 *  - signatures are ECDSA over SHA-256 of the signed range, 64 bytes r||s (big-endian, low s);
 *  - encryptPrivateKey turns 32 bytes into 32 bytes (no room for IV or MAC): AES-256-CBC without
 *    padding under key and IV from PBKDF2-HMAC-SHA512(passphrase, "pPass Salt for private key",
 *    30000); a wrong passphrase gives another key, which the caller refuses by regenerating the
 *    public key (MasterKeysOperations.verifyPrivateKey);
 *  - entryTagsPrivateKey is HMAC-SHA256(key "pPass entry tags key", privateKey || counter), the
 *    first result that is a valid scalar;
 *  - generateKeyFromPasswordNative is PBKDF2-HMAC-SHA512(UTF-8 password, "pPass Salt for PBKDF2",
 *    30000, keyLength), the same as the Java path of PasswordGenerator.generateKeyFromPassword.
 * Bad input throws IllegalArgumentException; verify answers false for an unreadable key.
 */
#define OPENSSL_SUPPRESS_DEPRECATED
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/ec.h>
#include <openssl/ecdsa.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/obj_mac.h>
#include <openssl/rand.h>
#include <openssl/sha.h>
#include <openssl/crypto.h>

#define PRIV_LEN 32
#define PUB_LEN 33
#define SIG_LEN 64
#define SEED_WORDS 24
#define PBKDF2_ITERATIONS 30000

static const char PBKDF2_SALT[] = "pPass Salt for PBKDF2";
static const char PRIVATE_KEY_SALT[] = "pPass Salt for private key";
static const char TAGS_KEY[] = "pPass entry tags key";

/* order n of secp256k1, big-endian */
static const unsigned char ORDER[PRIV_LEN] = {
    0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFE,
    0xBA, 0xAE, 0xDC, 0xE6, 0xAF, 0x48, 0xA0, 0x3B, 0xBF, 0xD2, 0x5E, 0x8C, 0xD0, 0x36, 0x41, 0x41};

typedef struct {
    EC_GROUP *group;
    BN_CTX *bn;
} crypto_ctx;

/* ---- JNI helpers ---- */

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

static void throw_arg(JNIEnv *env, const char *msg) {
    throw_new(env, "java/lang/IllegalArgumentException", msg);
}

static void throw_state(JNIEnv *env, const char *msg) {
    throw_new(env, "java/lang/IllegalStateException", msg);
}

/* okio.ByteString -> new byte[] (toByteArray() also serves SegmentedByteString) */
static jbyteArray bytestring_array(JNIEnv *env, jobject bs) {
    if (bs == NULL) {
        throw_new(env, "java/lang/NullPointerException", "ByteString is null.");
        return NULL;
    }
    jclass c = (*env)->GetObjectClass(env, bs);
    jmethodID m = (*env)->GetMethodID(env, c, "toByteArray", "()[B");
    if (m == NULL) return NULL;
    return (jbyteArray)(*env)->CallObjectMethod(env, bs, m);
}

/* copies a ByteString of exactly len bytes into out */
static int bytestring_fixed(JNIEnv *env, jobject bs, unsigned char *out, jsize len, const char *what) {
    jbyteArray a = bytestring_array(env, bs);
    if (a == NULL) return 0;
    if ((*env)->GetArrayLength(env, a) != len) {
        throw_arg(env, what);
        return 0;
    }
    (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *)out);
    return !(*env)->ExceptionCheck(env);
}

/* malloc'ed copy of bytes [offset, offset + size) of a byte[] */
static unsigned char *array_range(JNIEnv *env, jbyteArray a, jint offset, jint size) {
    if (a == NULL) {
        throw_new(env, "java/lang/NullPointerException", "data is null.");
        return NULL;
    }
    if (offset < 0 || size < 0 || offset > (*env)->GetArrayLength(env, a) - size) {
        throw_arg(env, "Invalid data offset or size.");
        return NULL;
    }
    unsigned char *buf = malloc(size > 0 ? (size_t)size : 1);
    if (buf == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "Failed to allocate native memory.");
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, a, offset, size, (jbyte *)buf);
    if ((*env)->ExceptionCheck(env)) { free(buf); return NULL; }
    return buf;
}

static void write_out(JNIEnv *env, jbyteArray out, jint offset, const unsigned char *data, jsize len) {
    if (out == NULL) {
        throw_new(env, "java/lang/NullPointerException", "outKey is null.");
        return;
    }
    (*env)->SetByteArrayRegion(env, out, offset, len, (const jbyte *)data);
}

/* String -> malloc'ed UTF-8 bytes (String.getBytes("UTF-8"), as Java's PBKDF2 encodes chars) */
static unsigned char *string_utf8(JNIEnv *env, jstring s, jsize *len) {
    if (s == NULL) {
        throw_new(env, "java/lang/NullPointerException", "passphrase is null.");
        return NULL;
    }
    jclass c = (*env)->GetObjectClass(env, s);
    jmethodID m = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
    if (m == NULL) return NULL;
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    if (charset == NULL) return NULL;
    jbyteArray a = (jbyteArray)(*env)->CallObjectMethod(env, s, m, charset);
    if (a == NULL || (*env)->ExceptionCheck(env)) return NULL;
    *len = (*env)->GetArrayLength(env, a);
    unsigned char *buf = array_range(env, a, 0, *len);
    return buf;
}

static void free_secret(unsigned char *buf, size_t len) {
    if (buf != NULL) {
        OPENSSL_cleanse(buf, len);
        free(buf);
    }
}

/* ---- scalar and point helpers ---- */

static int valid_scalar(const unsigned char *k) {
    static const unsigned char zero[PRIV_LEN] = {0};
    return memcmp(k, zero, PRIV_LEN) != 0 && memcmp(k, ORDER, PRIV_LEN) < 0;
}

static crypto_ctx *ctx_of(JNIEnv *env, jlong ptr) {
    if (ptr == 0) throw_state(env, "Invalid native pointer.");
    return (crypto_ctx *)(intptr_t)ptr;
}

static int read_private(JNIEnv *env, jobject bs, unsigned char *k) {
    if (!bytestring_fixed(env, bs, k, PRIV_LEN, "Invalid private key length.")) return 0;
    if (!valid_scalar(k)) {
        OPENSSL_cleanse(k, PRIV_LEN);
        throw_arg(env, "Invalid private key.");
        return 0;
    }
    return 1;
}

/* point -> 33 compressed bytes */
static int point_out(JNIEnv *env, crypto_ctx *c, const EC_POINT *p, unsigned char *out) {
    if (EC_POINT_point2oct(c->group, p, POINT_CONVERSION_COMPRESSED, out, PUB_LEN, c->bn) != PUB_LEN) {
        throw_state(env, "Cannot encode public key.");
        return 0;
    }
    return 1;
}

static void sha256_range(const unsigned char *data, size_t size, unsigned char *digest) {
    SHA256(data, size, digest);
}

/* ---- context ---- */

JNIEXPORT jlong JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_create(JNIEnv *env, jclass cls) {
    crypto_ctx *c = calloc(1, sizeof(crypto_ctx));
    if (c == NULL) return 0;
    c->group = EC_GROUP_new_by_curve_name(NID_secp256k1);
    c->bn = BN_CTX_new();
    if (c->group == NULL || c->bn == NULL) {
        EC_GROUP_free(c->group);
        BN_CTX_free(c->bn);
        free(c);
        return 0;
    }
    return (jlong)(intptr_t)c;
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_destroy(JNIEnv *env, jclass cls, jlong ptr) {
    crypto_ctx *c = (crypto_ctx *)(intptr_t)ptr;
    if (c == NULL) return;
    EC_GROUP_free(c->group);
    BN_CTX_free(c->bn);
    free(c);
}

/* ---- seed words (BIP-39 over the private key) ---- */

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_generateSeed(
    JNIEnv *env, jclass cls, jobject privateKey, jintArray outSeedIndices) {
    unsigned char bits[PRIV_LEN + 1];
    jint indices[SEED_WORDS];
    if (!bytestring_fixed(env, privateKey, bits, PRIV_LEN, "Invalid private key length.")) return;
    unsigned char digest[SHA256_DIGEST_LENGTH];
    sha256_range(bits, PRIV_LEN, digest);
    bits[PRIV_LEN] = digest[0];
    for (int i = 0; i < SEED_WORDS; i++) {
        int v = 0;
        for (int b = 0; b < 11; b++) {
            int bit = i * 11 + b;
            v = (v << 1) | ((bits[bit / 8] >> (7 - bit % 8)) & 1);
        }
        indices[i] = v;
    }
    OPENSSL_cleanse(bits, sizeof bits);
    if (outSeedIndices == NULL || (*env)->GetArrayLength(env, outSeedIndices) < SEED_WORDS) {
        throw_arg(env, "Output must hold 24 seed indices.");
        return;
    }
    (*env)->SetIntArrayRegion(env, outSeedIndices, 0, SEED_WORDS, indices);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_generatePrivateKeyFromSeed(
    JNIEnv *env, jclass cls, jintArray seedIndices, jbyteArray outKey, jint offset) {
    jint indices[SEED_WORDS];
    unsigned char bits[PRIV_LEN + 1];
    if (seedIndices == NULL || (*env)->GetArrayLength(env, seedIndices) != SEED_WORDS) {
        throw_arg(env, "A seed holds 24 words.");
        return;
    }
    (*env)->GetIntArrayRegion(env, seedIndices, 0, SEED_WORDS, indices);
    memset(bits, 0, sizeof bits);
    for (int i = 0; i < SEED_WORDS; i++) {
        if (indices[i] < 0 || indices[i] > 2047) {
            throw_arg(env, "Invalid seed word index.");
            return;
        }
        for (int b = 0; b < 11; b++) {
            int bit = i * 11 + b;
            if ((indices[i] >> (10 - b)) & 1) bits[bit / 8] |= (unsigned char)(0x80 >> (bit % 8));
        }
    }
    /* the checksum byte is not checked here: the caller checks the key against its public key */
    write_out(env, outKey, offset, bits, PRIV_LEN);
    OPENSSL_cleanse(bits, sizeof bits);
}

/* ---- keys ---- */

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_generatePrivateKey(
    JNIEnv *env, jclass cls, jlong ptr, jbyteArray outKey, jint offset) {
    unsigned char k[PRIV_LEN];
    if (ctx_of(env, ptr) == NULL) return;
    do {
        if (RAND_priv_bytes(k, PRIV_LEN) != 1) {
            throw_state(env, "No random bytes.");
            return;
        }
    } while (!valid_scalar(k));
    write_out(env, outKey, offset, k, PRIV_LEN);
    OPENSSL_cleanse(k, PRIV_LEN);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_generatePublicKey(
    JNIEnv *env, jclass cls, jlong ptr, jobject privateKey, jbyteArray outKey, jint offset) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char k[PRIV_LEN], pub[PUB_LEN];
    if (c == NULL || !read_private(env, privateKey, k)) return;
    BIGNUM *d = BN_secure_new();
    EC_POINT *p = EC_POINT_new(c->group);
    if (d != NULL && p != NULL && BN_bin2bn(k, PRIV_LEN, d) != NULL &&
        EC_POINT_mul(c->group, p, d, NULL, NULL, c->bn) == 1) {
        if (point_out(env, c, p, pub)) write_out(env, outKey, offset, pub, PUB_LEN);
    } else {
        throw_state(env, "Cannot generate public key.");
    }
    OPENSSL_cleanse(k, PRIV_LEN);
    BN_clear_free(d);
    EC_POINT_free(p);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_entryTagsPrivateKey(
    JNIEnv *env, jclass cls, jobject privateKey, jbyteArray outKey, jint offset) {
    unsigned char k[PRIV_LEN + 1], out[EVP_MAX_MD_SIZE];
    unsigned int outLen = 0;
    if (!bytestring_fixed(env, privateKey, k, PRIV_LEN, "Invalid private key length.")) return;
    k[PRIV_LEN] = 0;
    do {
        if (HMAC(EVP_sha256(), TAGS_KEY, (int)strlen(TAGS_KEY), k, sizeof k, out, &outLen) == NULL) {
            throw_state(env, "Cannot derive tags key.");
            OPENSSL_cleanse(k, sizeof k);
            return;
        }
        k[PRIV_LEN]++;
    } while (!valid_scalar(out));
    write_out(env, outKey, offset, out, PRIV_LEN);
    OPENSSL_cleanse(k, sizeof k);
    OPENSSL_cleanse(out, sizeof out);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_inversePrivateKey(
    JNIEnv *env, jclass cls, jlong ptr, jobject privateKey, jbyteArray outKey, jint offset) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char k[PRIV_LEN];
    if (c == NULL || !read_private(env, privateKey, k)) return;
    BIGNUM *d = BN_secure_new(), *inv = BN_secure_new();
    const BIGNUM *n = EC_GROUP_get0_order(c->group);
    if (d != NULL && inv != NULL && BN_bin2bn(k, PRIV_LEN, d) != NULL &&
        (BN_set_flags(d, BN_FLG_CONSTTIME), BN_mod_inverse(inv, d, n, c->bn) != NULL) &&
        BN_bn2binpad(inv, k, PRIV_LEN) == PRIV_LEN) {
        write_out(env, outKey, offset, k, PRIV_LEN);
    } else {
        throw_state(env, "Cannot invert private key.");
    }
    OPENSSL_cleanse(k, PRIV_LEN);
    BN_clear_free(d);
    BN_clear_free(inv);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_multiplyPublicKey(
    JNIEnv *env, jclass cls, jlong ptr, jobject privateKey, jobject publicKey, jbyteArray outKey, jint offset) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char k[PRIV_LEN], pub[PUB_LEN];
    if (c == NULL || !read_private(env, privateKey, k)) return;
    if (!bytestring_fixed(env, publicKey, pub, PUB_LEN, "Invalid public key length.")) {
        OPENSSL_cleanse(k, PRIV_LEN);
        return;
    }
    BIGNUM *d = BN_secure_new();
    EC_POINT *p = EC_POINT_new(c->group), *r = EC_POINT_new(c->group);
    if (d == NULL || p == NULL || r == NULL || BN_bin2bn(k, PRIV_LEN, d) == NULL) {
        throw_state(env, "Out of memory.");
    } else if (EC_POINT_oct2point(c->group, p, pub, PUB_LEN, c->bn) != 1) {
        throw_arg(env, "Invalid public key.");
    } else if (EC_POINT_mul(c->group, r, NULL, p, d, c->bn) != 1) {
        throw_state(env, "Cannot multiply public key.");
    } else if (point_out(env, c, r, pub)) {
        write_out(env, outKey, offset, pub, PUB_LEN);
    }
    OPENSSL_cleanse(k, PRIV_LEN);
    BN_clear_free(d);
    EC_POINT_free(p);
    EC_POINT_free(r);
}

/* ---- private key under a passphrase ---- */

static int private_key_cipher(JNIEnv *env, jobject in, jstring passphrase, unsigned char *out, int encrypt) {
    unsigned char data[PRIV_LEN], kiv[32 + 16];
    jsize pwLen = 0;
    int ok = 0, len1 = 0, len2 = 0;
    if (!bytestring_fixed(env, in, data, PRIV_LEN, encrypt ? "Invalid private key length." : "Invalid encrypted key length."))
        return 0;
    unsigned char *pw = string_utf8(env, passphrase, &pwLen);
    if (pw == NULL) { OPENSSL_cleanse(data, PRIV_LEN); return 0; }
    EVP_CIPHER_CTX *cc = EVP_CIPHER_CTX_new();
    if (PKCS5_PBKDF2_HMAC((const char *)pw, pwLen, (const unsigned char *)PRIVATE_KEY_SALT, (int)strlen(PRIVATE_KEY_SALT),
                          PBKDF2_ITERATIONS, EVP_sha512(), sizeof kiv, kiv) == 1 &&
        cc != NULL &&
        EVP_CipherInit_ex(cc, EVP_aes_256_cbc(), NULL, kiv, kiv + 32, encrypt) == 1 &&
        EVP_CIPHER_CTX_set_padding(cc, 0) == 1 &&
        EVP_CipherUpdate(cc, out, &len1, data, PRIV_LEN) == 1 &&
        EVP_CipherFinal_ex(cc, out + len1, &len2) == 1 && len1 + len2 == PRIV_LEN) {
        ok = 1;
    } else {
        throw_state(env, "Cannot process private key.");
    }
    EVP_CIPHER_CTX_free(cc);
    free_secret(pw, (size_t)pwLen);
    OPENSSL_cleanse(data, PRIV_LEN);
    OPENSSL_cleanse(kiv, sizeof kiv);
    return ok;
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_encryptPrivateKey(
    JNIEnv *env, jclass cls, jobject privateKey, jstring passphrase, jbyteArray outKey, jint offset) {
    unsigned char out[PRIV_LEN];
    if (private_key_cipher(env, privateKey, passphrase, out, 1)) write_out(env, outKey, offset, out, PRIV_LEN);
    OPENSSL_cleanse(out, PRIV_LEN);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_decryptPrivateKey(
    JNIEnv *env, jclass cls, jobject data, jstring passphrase, jbyteArray outKey, jint offset) {
    unsigned char out[PRIV_LEN];
    if (private_key_cipher(env, data, passphrase, out, 0)) write_out(env, outKey, offset, out, PRIV_LEN);
    OPENSSL_cleanse(out, PRIV_LEN);
}

/* ---- ECDSA ---- */

static void sign_digest(JNIEnv *env, crypto_ctx *c, jobject privateKey, const unsigned char *digest,
                        jbyteArray outKey, jint offset) {
    unsigned char k[PRIV_LEN], sig[SIG_LEN];
    if (!read_private(env, privateKey, k)) return;
    EC_KEY *key = EC_KEY_new();
    BIGNUM *d = BN_secure_new(), *s2 = BN_new(), *half = BN_new();
    EC_POINT *pub = EC_POINT_new(c->group);
    ECDSA_SIG *es = NULL;
    const BIGNUM *n = EC_GROUP_get0_order(c->group);
    if (key != NULL && d != NULL && s2 != NULL && half != NULL && pub != NULL &&
        BN_bin2bn(k, PRIV_LEN, d) != NULL &&
        EC_KEY_set_group(key, c->group) == 1 && EC_KEY_set_private_key(key, d) == 1 &&
        EC_POINT_mul(c->group, pub, d, NULL, NULL, c->bn) == 1 && EC_KEY_set_public_key(key, pub) == 1 &&
        (es = ECDSA_do_sign(digest, SHA256_DIGEST_LENGTH, key)) != NULL) {
        const BIGNUM *r = ECDSA_SIG_get0_r(es), *s = ECDSA_SIG_get0_s(es);
        /* low s: s and n - s both verify; keep the smaller one */
        if (BN_rshift1(half, n) == 1 && BN_cmp(s, half) > 0) BN_sub(s2, n, s); else BN_copy(s2, s);
        if (BN_bn2binpad(r, sig, 32) == 32 && BN_bn2binpad(s2, sig + 32, 32) == 32) {
            write_out(env, outKey, offset, sig, SIG_LEN);
        } else {
            throw_state(env, "Cannot encode signature.");
        }
    } else {
        throw_state(env, "Cannot sign.");
    }
    OPENSSL_cleanse(k, PRIV_LEN);
    ECDSA_SIG_free(es);
    EC_KEY_free(key);
    BN_clear_free(d);
    BN_free(s2);
    BN_free(half);
    EC_POINT_free(pub);
}

static jboolean verify_digest(JNIEnv *env, crypto_ctx *c, jobject signature, jobject publicKey,
                              const unsigned char *digest) {
    unsigned char sig[SIG_LEN], pub[PUB_LEN];
    jboolean result = JNI_FALSE;
    if (!bytestring_fixed(env, signature, sig, SIG_LEN, "Invalid signature length.")) return JNI_FALSE;
    jbyteArray pa = bytestring_array(env, publicKey);
    if (pa == NULL) return JNI_FALSE;
    if ((*env)->GetArrayLength(env, pa) != PUB_LEN) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, pa, 0, PUB_LEN, (jbyte *)pub);
    EC_KEY *key = EC_KEY_new();
    EC_POINT *p = EC_POINT_new(c->group);
    ECDSA_SIG *es = ECDSA_SIG_new();
    BIGNUM *r = BN_bin2bn(sig, 32, NULL), *s = BN_bin2bn(sig + 32, 32, NULL);
    if (key != NULL && p != NULL && es != NULL && r != NULL && s != NULL &&
        EC_POINT_oct2point(c->group, p, pub, PUB_LEN, c->bn) == 1 &&
        EC_KEY_set_group(key, c->group) == 1 && EC_KEY_set_public_key(key, p) == 1 &&
        ECDSA_SIG_set0(es, r, s) == 1) {
        r = s = NULL; /* owned by es */
        result = ECDSA_do_verify(digest, SHA256_DIGEST_LENGTH, es, key) == 1 ? JNI_TRUE : JNI_FALSE;
    }
    BN_free(r);
    BN_free(s);
    ECDSA_SIG_free(es);
    EC_POINT_free(p);
    EC_KEY_free(key);
    return result;
}

/* digest of [offset, offset + size) of a ByteString */
static int bytestring_digest(JNIEnv *env, jobject data, jint offset, jint size, unsigned char *digest) {
    jbyteArray a = bytestring_array(env, data);
    if (a == NULL) return 0;
    unsigned char *buf = array_range(env, a, offset, size);
    if (buf == NULL) return 0;
    sha256_range(buf, (size_t)size, digest);
    free(buf);
    return 1;
}

static int array_digest(JNIEnv *env, jbyteArray data, jint offset, jint size, unsigned char *digest) {
    unsigned char *buf = array_range(env, data, offset, size);
    if (buf == NULL) return 0;
    sha256_range(buf, (size_t)size, digest);
    free(buf);
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_verify(
    JNIEnv *env, jclass cls, jlong ptr, jobject signature, jobject publicKey, jobject data, jint dataOffset, jint dataSize) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char digest[SHA256_DIGEST_LENGTH];
    if (c == NULL || !bytestring_digest(env, data, dataOffset, dataSize, digest)) return JNI_FALSE;
    return verify_digest(env, c, signature, publicKey, digest);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_sign(
    JNIEnv *env, jclass cls, jlong ptr, jobject privateKey, jobject data, jint dataOffset, jint dataSize,
    jbyteArray outKey, jint offset) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char digest[SHA256_DIGEST_LENGTH];
    if (c == NULL || !bytestring_digest(env, data, dataOffset, dataSize, digest)) return;
    sign_digest(env, c, privateKey, digest, outKey, offset);
}

JNIEXPORT jboolean JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_verifyArray(
    JNIEnv *env, jclass cls, jlong ptr, jobject signature, jobject publicKey, jbyteArray data, jint dataOffset, jint dataSize) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char digest[SHA256_DIGEST_LENGTH];
    if (c == NULL || !array_digest(env, data, dataOffset, dataSize, digest)) return JNI_FALSE;
    return verify_digest(env, c, signature, publicKey, digest);
}

JNIEXPORT void JNICALL Java_com_jallevo_pass_NativePasswordsCrypto_signArray(
    JNIEnv *env, jclass cls, jlong ptr, jobject privateKey, jbyteArray data, jint dataOffset, jint dataSize,
    jbyteArray outKey, jint offset) {
    crypto_ctx *c = ctx_of(env, ptr);
    unsigned char digest[SHA256_DIGEST_LENGTH];
    if (c == NULL || !array_digest(env, data, dataOffset, dataSize, digest)) return;
    sign_digest(env, c, privateKey, digest, outKey, offset);
}

/* ---- PasswordGenerator ---- */

JNIEXPORT void JNICALL Java_com_jallevo_pass_PasswordGenerator_generateKeyFromPasswordNative(
    JNIEnv *env, jobject self, jstring password, jint keyLength, jbyteArray output, jint outputOffset) {
    jsize pwLen = 0;
    if (keyLength <= 0) {
        throw_arg(env, "Invalid key length.");
        return;
    }
    unsigned char *pw = string_utf8(env, password, &pwLen);
    if (pw == NULL) return;
    unsigned char *key = malloc((size_t)keyLength);
    if (key == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "Failed to allocate native memory.");
    } else if (PKCS5_PBKDF2_HMAC((const char *)pw, pwLen, (const unsigned char *)PBKDF2_SALT, (int)strlen(PBKDF2_SALT),
                                 PBKDF2_ITERATIONS, EVP_sha512(), keyLength, key) == 1) {
        write_out(env, output, outputOffset, key, keyLength);
    } else {
        throw_state(env, "Cannot derive key.");
    }
    free_secret(key, (size_t)keyLength);
    free_secret(pw, (size_t)pwLen);
}
