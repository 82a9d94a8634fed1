#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, copies the sources to build less the
# exclude list, makes R and the resource apk with aapt, and builds the native stand-in libMyGame.so.
# Usage: android-prep.sh BASEDIR TARGET FRAMEWORK_RES_APK [EXCLUDED_FILE ...]
set -euo pipefail
base=$1; target=$2; fw=$3; shift 3

# 1. AARs: res/ and manifest under target/aar, classes into target/classes or target/test-classes.
for scope in main test; do
  [ -d "$target/aar-files/$scope" ] || continue
  classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$scope/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null || [ $? -eq 11 ]; }
      done
      touch "$dir/.done"
    fi
  done
done

# 2. Sources: src/main/java and stubs/java, less the excluded files.
rm -rf "$target/src-build"; mkdir -p "$target/src-build"
cp -r "$base/src/main/java/." "$target/src-build/"
[ -d "$base/stubs/java" ] && cp -r "$base/stubs/java/." "$target/src-build/"
for f in $*; do rm -f "$target/src-build/$f"; done

# 3. R for the app and for every AAR package, and the resource apk.
gen="$target/generated-sources/aapt"; rm -rf "$gen"; mkdir -p "$gen"
res=(-S "$base/src/main/res"); pkgs=()
for dir in "$target"/aar/main/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
[ -f "$base/stubs/extra-packages.txt" ] && pkgs+=($(cat "$base/stubs/extra-packages.txt"))
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/app-resources.apk"

# 4. The native stand-in of the game engine's library.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$base"/stubs/native/*.c -o "$target/native/libMyGame.so"
