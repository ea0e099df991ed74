/*
 * Stand-in for the product's native library "PasswordStrengthScore" (libPasswordStrengthScore.so),
 * which the first commit loads but does not hold. A JNI replacement for
 * com.jallevo.DefaultPasswordStrength.getPasswordScore(String): Int. Built by stubs/native/build.sh.
 *
 * A plain estimate, 0..100 (the caller clamps to 0..100 and divides by 100; 40 and up counts as
 * strong enough, SecurityCodeInputScreen's minStrength 0.4): the bits of a password drawn from the
 * character classes it uses (lower case 26, upper case 26, digits 10, other ASCII 33, anything
 * else 100 more), log2(pool) per character; a character that repeats the one before it or
 * continues a run (abc, 321) counts 1 bit. 128 bits or more score 100.
 */
#include <jni.h>
#include <math.h>

JNIEXPORT jint JNICALL Java_com_jallevo_DefaultPasswordStrength_getPasswordScore(
    JNIEnv *env, jobject self, jstring password) {
    if (password == NULL) return 0;
    jsize len = (*env)->GetStringLength(env, password);
    if (len == 0) return 0;
    const jchar *chars = (*env)->GetStringChars(env, password, NULL);
    if (chars == NULL) return 0;

    int lower = 0, upper = 0, digit = 0, symbol = 0, other = 0;
    int count = 0, plain = 0;      /* characters, and those that repeat or continue a run */
    long previous = -1;
    for (jsize i = 0; i < len; i++) {
        long c = chars[i];
        /* a surrogate pair is one character */
        if (c >= 0xD800 && c <= 0xDBFF && i + 1 < len && chars[i + 1] >= 0xDC00 && chars[i + 1] <= 0xDFFF) {
            c = 0x10000 + ((c - 0xD800) << 10) + (chars[i + 1] - 0xDC00);
            i++;
        }
        if (c >= 'a' && c <= 'z') lower = 1;
        else if (c >= 'A' && c <= 'Z') upper = 1;
        else if (c >= '0' && c <= '9') digit = 1;
        else if (c >= 0x20 && c < 0x7F) symbol = 1;
        else other = 1;
        if (previous >= 0 && (c == previous || c == previous + 1 || c == previous - 1)) plain++;
        previous = c;
        count++;
    }
    (*env)->ReleaseStringChars(env, password, chars);

    int pool = lower * 26 + upper * 26 + digit * 10 + symbol * 33 + other * 100;
    double bits = (count - plain) * log2((double)pool) + plain * 1.0;
    double score = bits * 100.0 / 128.0;
    if (score > 100.0) score = 100.0;
    return (jint)score;
}
