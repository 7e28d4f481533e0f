#!/usr/bin/env bash
# Called by pom.xml (generate-sources): bash aapt-link.sh BUILD_DIR FRAMEWORK_RES_APK
# Unpacks the AARs that maven-dependency-plugin copied (their classes onto the class path, test-scope
# ones onto the test class path), links src/main/res with the AARs' res through Debian's aapt into R
# classes and a resources apk, and writes the file that tells Robolectric where both are.
set -e
mkdir -p "$1"; B=$(cd "$1" && pwd); rm -rf "$B/unpacked" "$B/generated-sources/r"
mkdir -p "$B/unpacked" "$B/generated-sources/r" "$B/classes" "$B/test-classes"
S=''; P=''
for aar in "$B"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); d="$B/unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [ "$scope" = test ]; then out="$B/test-classes"; else out="$B/classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  # androidx.cardview.R is a first-commit source file: aapt makes no second one.
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then P="$P:$pkg"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$2" -S src/main/res $S -A src/main/assets -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "${P#:}"
mkdir -p "$B/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lanrinia.android.talantulinnegot\n' "$PWD/src/main/AndroidManifest.xml" "$B/resources.ap_" > "$B/test-classes/com/android/tools/test_config.properties"
