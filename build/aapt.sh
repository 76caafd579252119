#!/bin/bash
# Run by Maven (generate-sources) after the AARs were copied to target/aar/{main,test}:
# puts each AAR's classes on the class path and links the app's resources with the
# libraries' through aapt (aapt1), which writes R for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target W=$PWD/target/aar-work APP=maoz.fisitec.com.controlinversion
rm -rf "$W" "$T/generated-sources/r"
mkdir -p "$W/ids/values" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar) d=$W/$name out=$T/classes
  # test-only AARs (androidx.test monitor, espresso idling) go to the test class path
  [ -f "$T/aar/main/$name.aar" ] || out=$T/test-classes
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
  done
  [ "$out" = "$T/classes" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt1 fixes: <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs;
  # a percent <dimen> as a fraction item
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' \
    -e 's/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' {} +
  rm -rf "$d"/res/*-v3[0-9]*  # resources for APIs past the API 29 framework aapt links against
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt1 rejects forward @id references in library layouts: declare every id up front
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$W"/*/res 2>/dev/null | sed 's/.*\///' | sort -u |
    sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$W/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" -S "$W/ids" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# Robolectric finds the linked resources (and the manifest in them) through this file
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_custom_package=%s\n' "$T/resources.ap_" "$APP" \
  > "$T/test-classes/com/android/tools/test_config.properties"
