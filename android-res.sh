#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (args: basedir builddir), after
# maven-dependency-plugin copied the AAR dependencies to target/aar (main) and
# target/aar-test (test-only, e.g. androidx.test:monitor). It
#  1. unzips each AAR and puts its classes.jar (and libs/*.jar) contents into
#     target/classes (main) or target/test-classes (test-only), where javac,
#     surefire and Robolectric see them (Maven puts no AAR on a class path);
#  2. runs Debian's aapt over src/main/res plus every AAR's res/ to generate
#     R.java (app package + one per AAR package) and a resource APK;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=${2:-$BASE/target}
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk:" \
       "apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unzip_to() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

explode() { # aar-dir classes-dir: unpack *.aar into aar-dir/<name>/, classes into classes-dir
  local dir=$1 classes=$2 aar d j
  [ -d "$dir" ] || return 0
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; unzip_to "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip_to "$j" "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

explode "$OUT/aar" "$OUT/classes"
explode "$OUT/aar-test" "$OUT/test-classes"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# first -S / -A wins: the app's own resources override the libraries'
RES_ARGS=(-S "$BASE/src/main/res")
ASSET_ARGS=()
if [ -d "$BASE/src/main/assets" ]; then ASSET_ARGS+=(-A "$BASE/src/main/assets"); fi
EXTRA=()
for d in "$OUT"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then EXTRA+=("$pkg"); fi
done
EXTRA_PACKAGES=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
EXTRA_ARGS=()
if [ -n "$EXTRA_PACKAGES" ]; then EXTRA_ARGS=(--extra-packages "$EXTRA_PACKAGES"); fi

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" "${EXTRA_ARGS[@]}" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"

# Robolectric 4.18.1 (DefaultManifestFactory) reads only these three keys
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: aapt read $((${#RES_ARGS[@]} / 2)) res dirs; R.java for $APP_PKG:$EXTRA_PACKAGES"
