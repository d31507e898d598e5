#!/bin/bash
# The resource step the Android Gradle plugin would run (BUILD-NOTES.md): unpacks the AARs that Maven copied to
# target/aars (their classes into target/classes, their res/ rewritten for Debian's aapt), then links the app's
# res/ with theirs into R classes (the app's and every library's) and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
UNPACKED=$T/aar
GEN=$T/generated-sources/r
mkdir -p $T/classes $GEN

if [ ! -f $UNPACKED/.done ]; then
  rm -rf $UNPACKED
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$UNPACKED/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then
      # aapt predates aapt2's syntax: drop -v30+ folders, rewrite values and forward id references
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e '/<macro /d' \
        -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
        -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
  done
  touch $UNPACKED/.done
fi

# android-all 14's framework table: Debian's framework-res.apk (Android 10) lacks android:lStar
FW=$T/framework/framework.apk
if [ ! -f $FW ]; then
  rm -rf $T/framework/fw && mkdir -p $T/framework/fw
  unzip -q -o $T/framework/android-all-14.jar AndroidManifest.xml resources.arsc -d $T/framework/fw
  (cd $T/framework/fw && zip -q -0 ../framework.apk AndroidManifest.xml resources.arsc)
fi

RES=(-S src/main/res)
PACKAGES=()
for dir in $UNPACKED/*/; do
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)

rm -rf $GEN && mkdir -p $GEN
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FW --extra-packages "$EXTRA" -J $GEN -F $T/resources.ap_

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ru.melvenor.app
EOF
