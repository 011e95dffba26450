#!/bin/bash
# Links the app's resources with every AAR's res (Debian's aapt2, against the API 34 framework table in
# android-all-14's jar: Debian's framework-res.apk is API 29 and lacks attributes the AARs use, e.g. lStar):
# writes TARGET/android-res/resources.ap_, R.java for com.calvodex.opm and the extra packages into GEN,
# and the three keys Robolectric reads into TESTCLASSES/com/android/tools/test_config.properties.
# The committed R.java of pushnotification, commonsetting and wifimonitor keep their numbers (--stable-ids).
set -euo pipefail
root=$1; aars=$2; target=$3; gen=$4; testclasses=$5
framework=$target/android-tools/android-all-14.jar
work=$target/android-res; mkdir -p "$work/flat" "$work/filtered"
manifest=$root/src/main/AndroidManifest.xml
# Project packages that import their own R (the app's own R is com.calvodex.opm), and the pull-to-refresh stand-in.
extra=com.handmark.pulltorefresh.library:com.calvodex.apm:com.calvodex.fwa:com.calvodex.itom_common:com.calvodex.mes_utils:com.calvodex.ncmlib:com.calvodex.oputils.core:module.login

for d in "$aars"/*/; do
  name=$(basename "$d"); res=$d/res
  [ -d "$res" ] && [ -n "$(ls -A "$res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && extra=$extra:$pkg
  flat=$work/flat/$name.zip
  [ -f "$flat" ] && [ "$flat" -nt "$d" ] && continue
  if grep -rqs '<macro' "$res"; then
    # aapt2 2.19 knows no <macro> (material): inline each @macro/NAME with its text, then drop the macros.
    f=$work/filtered/$name; rm -rf "$f"; cp -r "$res" "$f"
    python3 - "$f" <<'PY'
import os, re, sys
files = [os.path.join(d, n) for d, _, ns in os.walk(sys.argv[1]) for n in ns if n.endswith('.xml')]
text = {p: open(p, encoding='utf-8').read() for p in files}
macros = dict(m for t in text.values() for m in re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', t))
for p, t in text.items():
    if '@macro/' not in t and '<macro' not in t: continue
    for _ in range(3): t = re.sub(r'@macro/([\w.]+)(?=[<"])', lambda m: macros[m.group(1)], t)
    open(p, 'w', encoding='utf-8').write(re.sub(r'\s*<macro name=[^\n]*</macro>', '', t))
PY
    res=$f
  fi
  aapt2 compile --dir "$res" -o "$flat"
done

stamp=$work/stamp; now=$( (cat "$manifest"; find "$root/src/main/res" "$root/src/main/assets" -type f -printf '%P %T@\n' | sort; \
  cat "$root"/src/main/java/com/calvodex/{pushnotification,commonsetting,wifimonitor}/R.java) | md5sum)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$now" ] && [ -f "$work/resources.ap_" ] && [ -d "$gen" ]; then
  echo "resources unchanged"
else
  rm -f "$work/app.zip"
  if [ -d "$root/src/main/res" ]; then aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"; fi
  python3 - "$root/src/main/java/com/calvodex" > "$work/stable-ids.txt" <<'PY'
import re, sys
seen = {}
for p in ('pushnotification', 'commonsetting', 'wifimonitor'):
    t = None
    for l in open(f'{sys.argv[1]}/{p}/R.java'):
        m = re.search(r'class (\w+)', l)
        if m: t = m.group(1)
        m = re.search(r'int (\w+) = (\d+);', l)
        if m and t != 'styleable': seen[f'com.calvodex.opm:{t}/{m.group(1)}'] = int(m.group(2))
for k, v in sorted(seen.items()): print(f'{k} = 0x{v:08x}')
PY
  rm -rf "$gen" "$work/resources.ap_"; mkdir -p "$gen"
  aapt2 link -I "$framework" --manifest "$manifest" $(ls "$work"/flat/*.zip | sed 's/^/-R /') \
    $( [ -f "$work/app.zip" ] && echo "-R $work/app.zip") --auto-add-overlay --no-version-vectors \
    $( [ -d "$root/src/main/assets" ] && echo "-A $root/src/main/assets") \
    --stable-ids "$work/stable-ids.txt" --java "$gen" --extra-packages "$extra" -o "$work/resources.ap_" 2>&1 \
    | { grep -v "Unknown chunk type '200'" || true; }
  [ -f "$work/resources.ap_" ] || { echo "aapt2 link failed"; exit 1; }
  echo "$now" > "$stamp"
fi
mkdir -p "$testclasses/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calvodex.opm\n' \
  "$manifest" "$work/resources.ap_" > "$testclasses/com/android/tools/test_config.properties"
