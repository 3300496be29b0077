#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied into target/aar
# on the class paths (Maven never does), and makes R and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
for scope in main test; do
  out=target/classes; [ "$scope" = test ] && out=target/test-classes
  mkdir -p "$out"
  for aar in target/aar/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$out"; fi
    done
    rm -rf "$tmp"
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
