#!/usr/bin/env bash
# Unpacks the Android library AARs that Maven copied to target/aar (classes and res), merges their classes
# into target/android-libs.jar, and runs Debian's aapt once to make every R class and the resource package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target/aar
RES=(); PKGS=(app.core com.nfx); JARS=()
for aar in "$T"/*.aar; do
  d="${aar%.aar}"; rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && JARS+=("$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf target/android-libs && mkdir -p target/android-libs
for j in "${JARS[@]}"; do (cd target/android-libs && unzip -q -o "../../$j" -x 'META-INF/*'); done
(cd target/android-libs && jar cf ../android-libs.jar .)
for aar in target/aar-test/*.aar; do unzip -q -o -j "$aar" classes.jar -d "${aar%.aar}"; done
mkdir -p target/generated-sources/r
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
