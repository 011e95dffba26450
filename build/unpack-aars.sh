#!/bin/bash
# Unpacks every AAR copied to TARGET/aar-files into TARGET/aar/<name> (res, manifest, R.txt stay there
# for the app's resource link) and merges their classes into CLASSES, the jar of this module.
set -euo pipefail
target=$1; classes=$2
mkdir -p "$target/aar" "$classes"
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qq -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -n "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
  done
  touch "$d"
done
