#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
#
#   android-resources.sh <basedir> <build-dir> <app-package>
#
# Inputs : <build-dir>/android/aars-main.txt, aars-test.txt (written by dependency:build-classpath:
#          ':'-separated .aar paths, in pom declaration order), src/main/AndroidManifest.xml,
#          src/main/res, src/main/assets (optional).
# Outputs: <build-dir>/classes/...            classes.jar (+ libs/*.jar) of every main AAR
#          <build-dir>/test-classes/...       classes.jar of test-only AARs (androidx.test:monitor ...)
#          <build-dir>/android/gen/           R.java for the app package + every AAR package with res/
#          <build-dir>/android/resources.ap_  resources apk (resources.arsc + compiled xml + png)
#          <build-dir>/android/test-config/com/android/tools/test_config.properties  (Robolectric)
#
# Needs the Debian packages aapt and android-framework-res (tools/install-android-build-deps.sh)
# and unzip.  Override with AAPT=... and ANDROID_FRAMEWORK_RES=...
set -euo pipefail

BASEDIR=$1
BUILD=$2
APP_PACKAGE=$3
STUB_PACKAGES=${4:-}   # ':'-separated packages of stubs/libs that read an R of their own
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

OUT=$BUILD/android
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-resources.sh: '$AAPT' not found; run tools/install-android-build-deps.sh" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources.sh: $FRAMEWORK_RES missing; run tools/install-android-build-deps.sh" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-resources.sh: unzip not found; run tools/install-android-build-deps.sh" >&2; exit 1; }

rm -rf "$OUT/aar" "$OUT/gen" "$OUT/test-config" "$OUT/resources.ap_"
mkdir -p "$OUT/aar" "$OUT/gen" "$OUT/test-config/com/android/tools" "$BUILD/classes" "$BUILD/test-classes"

read_list() { # ':'-separated list file -> one path per line (empty file -> nothing)
  [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true
}

mapfile -t MAIN_AARS < <(read_list "$OUT/aars-main.txt")
mapfile -t ALL_AARS < <(read_list "$OUT/aars-test.txt")

# unpack $1 (.aar) into $2 and copy its classes into $3
unpack_aar() {
  local aar=$1 dir=$2 classes=$3
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$classes"
  fi
  if [ -d "$dir/libs" ]; then
    for jar in "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
  fi
  return 0
}

RES_ARGS=(-S "$APP_RES")
STUB_RES=$BASEDIR/stubs/res
[ -d "$STUB_RES" ] && [ -n "$(find "$STUB_RES" -type f -print -quit)" ] && RES_ARGS+=(-S "$STUB_RES")
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
EXTRA_PACKAGES=()
i=0
for aar in "${MAIN_AARS[@]}"; do
  i=$((i + 1))
  dir=$OUT/aar/$(printf '%02d' $i)-$(basename "$aar" .aar)
  unpack_aar "$aar" "$dir" "$BUILD/classes"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && EXTRA_PACKAGES+=("$pkg")
  fi
  if [ -d "$dir/assets" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
done

# AARs that only tests see (androidx.test:monitor and espresso-idling-resource, which
# Robolectric's POMs declare as <type>aar</type>): Maven puts the .aar itself on the test class
# path, which the JVM cannot load classes from -> copy their classes into target/test-classes.
for aar in "${ALL_AARS[@]}"; do
  case " ${MAIN_AARS[*]} " in *" $aar "*) continue ;; esac
  unpack_aar "$aar" "$OUT/aar/test-$(basename "$aar" .aar)" "$BUILD/test-classes"
done
rm -f "$BUILD/classes/META-INF/MANIFEST.MF" "$BUILD/test-classes/META-INF/MANIFEST.MF"

# androidx.cardview's R is committed in src/main/java, so aapt makes none for it
[ -n "$STUB_PACKAGES" ] && EXTRA_PACKAGES+=(${STUB_PACKAGES//:/ })
EXTRA=$(printf '%s\n' "${EXTRA_PACKAGES[@]}" | grep -vx 'androidx.cardview' | sort -u | paste -sd: -)

# -S order = priority (first wins): app res, then the AARs in pom order; --auto-add-overlay lets
# later dirs add new resources. --extra-packages: an R class with the same ids for each library
# package (AAR classes.jar has no R classes; their code reads e.g. androidx.appcompat.R$styleable).
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$OUT/gen" \
  -F "$OUT/resources.ap_"

cat > "$OUT/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

echo "android-resources.sh: ${#MAIN_AARS[@]} AARs, $(( ${#RES_ARGS[@]} / 2 )) with res/, R for $APP_PACKAGE${EXTRA:+:$EXTRA}"
