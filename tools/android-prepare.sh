#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res and manifest
# into target/aar/NAME), then compiles src/main/res with the libraries' res through Debian's aapt2:
# target/resources.ap_ for Robolectric, and the libraries' R classes into target/src.
# The app's own R is the first commit's src/main/java/com/meldenix/scanpro/R.java (ids pinned through aapt2 --stable-ids).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aar-classes" "$target/aar"
res_args=() ; pkgs=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$target/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # (an AAR may ship an empty classes.jar and its code in libs/, as Bugly does)
    if [ -f "$dir/classes.jar" ] && unzip -Z1 "$dir/classes.jar" >/dev/null 2>&1; then unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/aar-classes"; fi
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/aar-classes"; done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$dir/res.zip" ] || aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    res_args+=(-R "$dir/res.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Fresh output each build: the libraries' classes, nothing left over from an earlier compile.
rm -rf "$target/classes" && cp -r "$target/aar-classes" "$target/classes"
python3 "$base/tools/stable-ids.py" "$target/stable-ids.txt"
rm -f "$target/app-res.zip"
aapt2 compile --dir "$base/src/main/res" -o "$target/app-res.zip"
gen="$target/gen-r"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]:-}")
assets=() ; [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link --auto-add-overlay --no-version-vectors --stable-ids "$target/stable-ids.txt" \
  --manifest "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -R "$target/app-res.zip" \
  ${extra:+--extra-packages "$extra"} "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --java "$gen" -o "$target/resources.ap_"
rm -f "$gen/com/meldenix/scanpro/R.java"
cp -r "$gen"/. "$target/src/"
