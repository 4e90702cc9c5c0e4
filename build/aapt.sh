#!/usr/bin/env bash
# Makes the app's R, every library's R (trimmed to the names in its R.txt) and the resource APK
# with Debian's aapt.  $1 = the app module's target dir, $2 = the project root; the AARs' res come from
# build/android-libs/target/aars.  framework-res.apk is API 29; the newer framework attributes the
# libraries name are declared, at their real ids, in a small package named android (build/android-sdk-supplement).
set -euo pipefail
target=$1; root=$2
aars="$root/build/android-libs/target/aars"
fw=/usr/share/android-framework-res/framework-res.apk
out="$target/android"; gen="$target/generated-sources/r"
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen"
aapt package -f -x -M "$root/build/android-sdk-supplement/AndroidManifest.xml" -S "$root/build/android-sdk-supplement/res" \
  -I "$fw" -F "$out/supplement.apk"
resargs=(); pkgs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && resargs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${resargs[@]}" "${assets[@]}" -I "$fw" -I "$out/supplement.apk" \
  -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_" 2> >(grep -v 'is beyond type entryCount' >&2)
# Trim each library R to the names its R.txt lists.
python3 - "$gen" "$aars" <<'PY'
import os, re, sys
gen, aars = sys.argv[1:3]
names = {}
for d in os.listdir(aars):
    man = open(os.path.join(aars, d, "AndroidManifest.xml")).read()
    pkg = re.search(r'package="([^"]+)"', man).group(1)
    rtxt = os.path.join(aars, d, "R.txt")
    if os.path.exists(rtxt):
        s = names.setdefault(pkg, set())
        for line in open(rtxt):
            p = line.split()
            if len(p) >= 3: s.add((p[1], p[2]))
field = re.compile(r'\s*public static final int(?:\[\])? (\w+)\s*=')
for pkg, keep in names.items():
    path = os.path.join(gen, *pkg.split("."), "R.java")
    if not os.path.exists(path): continue
    out, kind, skipping = [], None, False
    for line in open(path):
        if skipping:
            skipping = not line.rstrip().endswith(";")
            continue
        m = re.match(r'\s*public static final class (\w+)', line)
        if m: kind = m.group(1)
        f = field.match(line)
        if f and (kind, f.group(1)) not in keep:
            skipping = not line.rstrip().endswith(";")
            continue
        out.append(line)
    open(path, "w").write("".join(out))
PY
