#!/bin/bash
# Stages the sources that are in the build: every file under SRC but those that build/not-yet.txt lists
# (a line is a path relative to SRC; a line ending in / is a whole folder). Links, not copies.
set -euo pipefail
src=$1; list=$2; out=$3
rm -rf "$out"; mkdir -p "$out"
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | python3 -c '
import sys
out = [l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith("#")]
dirs = tuple(l for l in out if l.endswith("/")); files = set(l for l in out if not l.endswith("/"))
for f in sys.stdin:
    f = f.strip()
    if f not in files and not f.startswith(dirs): print(f)
' "$list" | while read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$src/$f" "$out/$f"; done
echo "staged $(find "$out" -type l | wc -l) source files"
