#!/usr/bin/env bash
# Compiles the app's res/ with every AAR's res/ into target/resources.ap_ and writes R for the app and for each
# library package (--extra-packages) into target/generated-sources/r. Skipped when nothing changed.
set -euo pipefail
app=$(cd "$1" && pwd); target=$2; root=$(cd "$app/.." && pwd)
res=$root/src/main/res; assets=$root/src/main/assets; manifest=$root/src/main/AndroidManifest.xml
gen=$target/generated-sources/r; apk=$target/resources.ap_; stamp=$target/aapt.stamp
if [ -f "$stamp" ] && [ -f "$gen/com/calvidex/waterreminder/R.java" ] &&
   [ -z "$(find "$res" "$assets" "$manifest" "$root/libs/target/aar/.stamp" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
args=(); pkgs=()
for d in "$root"/libs/target/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
[ -d "$assets" ] && args+=(-A "$assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
touch "$stamp"
