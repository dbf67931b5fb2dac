#!/usr/bin/env bash
# Turns the AAR dependencies into something javac and Robolectric can use: the classes of each AAR go into
# target/classes (test AARs into target/test-classes), and Debian's aapt compiles the manifest with the app's
# resources and every AAR's res/ into R classes and target/resources.ap_.
# Called by the pom in generate-sources: prepare-android.sh <target dir> <app package>
set -euo pipefail
target=$1; app_package=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/empty-sourcepath" "$target/generated-sources/r"

unpack() { # $1 = aar, $2 = class output dir, $3 = res output dir
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp="$target/aar/unpacked/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    # unzip exits 11 where a jar has no META-INF to leave out
    [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]; }
  done
  true
}

packages=(com.io com.bytedance.sdk.openadsdk com.just.agentweb com.kwad.sdk)
res_args=(-S "$root/src/main/res")
[ -d "$root/src/main/assets" ] && res_args+=(-A "$root/src/main/assets")
for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$target/aar/unpacked/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # Only packages whose R the library code reads get an R class of their own.
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && grep -aq "${pkg//.//}/R\\$" <(unzip -p "$dir/classes.jar"); then
    packages+=("$pkg")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$target/generated-sources/r" --custom-package "$app_package" --extra-packages "$extra" \
  -F "$target/resources.ap_"
