#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in $1/aar-files: classes.jar and libs/*.jar into
# $1/classes, res/, AndroidManifest.xml and R.txt into $1/aars/<name>/ (aapt reads them there).
set -euo pipefail
target=$1
rm -rf "$target/aars"; mkdir -p "$target/classes" "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"; mkdir -p "$dir/x"
  unzip -q -o "$aar" -d "$dir/x"
  for jar in "$dir"/x/classes.jar "$dir"/x/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'; fi
  done
  if [ -d "$dir/x/res" ]; then mv "$dir/x/res" "$dir/res"; fi
  if [ -f "$dir/x/R.txt" ]; then mv "$dir/x/R.txt" "$dir/"; fi
  mv "$dir/x/AndroidManifest.xml" "$dir/"
  rm -rf "$dir/x"
done
# Debian's aapt (v1) rejects the aapt2 form <id name="x"/> in values.
{ grep -rl '<id name=' "$target/aars" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
rm -rf "$target/aar-files"
