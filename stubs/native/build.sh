#!/usr/bin/env bash
# Builds the stand-ins for the product's native libraries (stubs/native/*.c, see their headers)
# into OUT: libpasswords-crypto-lib.so (OpenSSL libcrypto) and libPasswordStrengthScore.so.
# Usage: build.sh OUT [JAVA_HOME]   (run by the pom in generate-resources; needs gcc, libssl-dev)
set -euo pipefail
OUT=$1
JH=${2:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
[ -f "$JH/include/jni.h" ] || JH=$(dirname "$JH")   # a JRE's java.home inside a JDK
SRC=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$OUT"
CFLAGS=(-shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux")
gcc "${CFLAGS[@]}" -o "$OUT/libpasswords-crypto-lib.so" "$SRC/passwords-crypto-lib.c" -lcrypto
gcc "${CFLAGS[@]}" -o "$OUT/libPasswordStrengthScore.so" "$SRC/password-strength-score.c" -lm
