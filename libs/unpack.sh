#!/usr/bin/env bash
# Unzips each AAR copied to target/aars into target/aar/<name>/ (res/, AndroidManifest.xml, R.txt stay there for
# aapt) and unpacks its classes.jar and libs/*.jar into target/classes, so compilers and tests see the classes.
set -euo pipefail
target=$1
stamp="$target/aar/.stamp"
if [ -f "$stamp" ] && [ -z "$(find "$target/aars" -newer "$stamp" -name '*.aar')" ]; then exit 0; fi
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -qo -DD "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo -DD "$jar" -d "$target/classes" -x 'META-INF/*'
  done
done
touch "$stamp"
