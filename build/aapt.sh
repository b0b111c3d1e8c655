#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (classes.jar into the class output, res/ for aapt), then runs
# Debian's aapt on src/main/res and the AARs' res/: it writes com.lordenor.padstudent.R, an R for each
# library package that has resources, and the resources apk that Robolectric reads.
# Usage: aapt.sh AAR_DIR GEN_DIR CLASSES_DIR APK
set -euo pipefail
aar_dir=$1 gen_dir=$2 classes=$3 apk=$4
root=$(cd "$(dirname "$0")/.." && pwd)
args=() pkgs=()
mkdir -p "$classes" "$gen_dir"
for aar in "$aar_dir"/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen_dir" -F "$apk" --extra-packages "$extra"
