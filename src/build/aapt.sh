#!/usr/bin/env bash
# Makes R.java (the app's packages and each AAR's) and the resource package Robolectric loads.
# usage: aapt.sh <folder for the unpacked AARs> <build folder>; the AARs (and apklibs) lie in <build folder>/aar-files
set -euo pipefail
aars=$1 out=$2
for f in "$out"/aar-files/*.a*; do
  d="$aars/$(basename "${f%.*}")"
  [ -d "$d" ] || { mkdir -p "$d" && (cd "$d" && jar xf "$f"); }
done
res=() pkgs=(com.dalravex.assistance.core.ext neat.smart.assistance.collections)
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$out/generated-sources/r"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_" "${assets[@]}"
