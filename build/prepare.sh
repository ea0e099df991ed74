#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied every AAR
# (main + test) to target/aar/*.aar.
#  1. src/main/java less the paths in build/not-built.txt -> target/src (what kotlinc and javac build)
#  2. classes.jar (+ libs/*.jar) of each AAR -> target/classes (so kotlinc and surefire see them)
#  3. aapt package: app res + every AAR's res -> target/resources.ap_ and R.java for the app's
#     packages and every AAR package (--extra-packages), so all R ids agree with the apk
#  4. javac the R classes into target/classes
#  5. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
BASE=$1        # ${project.basedir}
TARGET=$2      # ${project.build.directory}
FRAMEWORK=$3   # framework-res.apk (Debian android-framework-res, API 29)

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. sources
SRC=$TARGET/src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/build/not-built.txt" | grep -v '^$' | (cd "$SRC" && xargs -r rm -f --)

# 2.-4. AARs and resources
X=$TARGET/aar-x; RES=$TARGET/aar-res; GEN=$TARGET/generated-sources/r; CLASSES=$TARGET/classes
rm -rf "$X" "$RES" "$GEN"; mkdir -p "$X" "$RES" "$GEN" "$CLASSES"

resdirs=(-S "$BASE/src/main/res")
# the app's own R packages: the ones its files import, and those of the first commit's R.java files
pkgs=($(grep -rhoE '^import com\.jallevo[a-z.]*\.R$' "$BASE/src/main/java" | sed 's/^import //; s/\.R$//' | sort -u)
      $(find "$BASE/src/main/java" -name R.java | sed "s|$BASE/src/main/java/||; s|/R.java||; s|/|.|g"))
for aar in "$TARGET"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$X/$name; mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j")
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    cp -r "$d/res" "$RES/$name"
    # android:lStar (API 31) is unknown to the API-29 framework-res.apk
    { grep -rl 'android:lStar' "$RES/$name" || true; } | xargs -r sed -i -e 's/ *android:lStar="[^"]*"//g' -e '/<attr name="android:lStar" *\/>/d'
    # aapt (v1) knows <item type="id" name=.../> but not the <id name=.../> shorthand
    { grep -rl '<id ' "$RES/$name" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g'
    # folders for API 30 and later name framework resources that the API-29 framework-res.apk lacks
    find "$RES/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    # aapt (v1) knows no <macro> (AGP 7): put each macro's value where it is used, then drop it
    macros=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$RES/$name" | sed -E 's|<macro name="([^"]*)">([^<]*)</macro>|s#@macro/\1([\"<])#\2\\1#g|' || true)
    [ -n "$macros" ] && { grep -rl '@macro/' "$RES/$name" || true; } | xargs -r sed -E -i -e "$macros" -e "$macros"
    { grep -rl '<macro ' "$RES/$name" || true; } | xargs -r sed -i '/<macro /d'
    # nor a format on a framework attr inside a declare-styleable, nor @id/ before the id's @+id/
    { grep -rl '<attr format="[a-z|]*" name="android:' "$RES/$name" || true; } | xargs -r sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g'
    # nor a fraction as a dimen
    { grep -rl '%</dimen>' "$RES/$name" || true; } | xargs -r sed -i 's|<dimen name="\([^"]*\)">\([0-9.]*\)%</dimen>|<item name="\1" type="dimen" format="fraction">\2%</item>|'
    { grep -rl '"@id/' "$RES/$name" || true; } | xargs -r sed -i 's/"@id\//"@+id\//g'
    resdirs+=(-S "$RES/$name")
  fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$CLASSES/module-info.class"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.jallevo\.pass$' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${resdirs[@]}" \
  -I "$FRAMEWORK" \
  --min-sdk-version 26 --target-sdk-version 34 \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

find "$GEN" -name '*.java' > "$TARGET/r-sources.txt"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (dropped above): alias it to app:lStar
xargs sed -i 's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' < "$TARGET/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$CLASSES" @"$TARGET/r-sources.txt" 2>&1 | grep -v -E 'warning|^Note' || true
echo "R classes: $(wc -l < "$TARGET/r-sources.txt") packages"

CFG=$TARGET/test-classes/com/android/tools; mkdir -p "$CFG" "$TARGET/assets"
cat > "$CFG/test_config.properties" <<EOT
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$TARGET/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.jallevo.pass
EOT
