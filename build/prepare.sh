#!/usr/bin/env bash
# Android build steps Maven has no plugin for: puts the AARs' classes on the class path (target/classes),
# makes R for the app and library packages with Debian's aapt, and the resources .ap_ Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"

res_dirs=()
packages="com.belravel.nba.mobileapp com.belravel.common.android com.alletec.livenotifications com.belravel.vrplayer"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$T/classes"
    packages="$packages $(unzip -p "$jar" | grep -aoE '[a-z][a-z0-9_]*(/[a-z0-9_]+)+/R\$' | sed 's#/R\$##; s#/#.#g' | sort -u | tr '\n' ' ')"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads only what aapt v1 wrote: rewrite the three aapt2-only forms the AARs use.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done
extra=$(echo $packages | tr ' ' '\n' | grep -vxE 'android|com\.belravel\.(residemenu|mff\.national)' | sort -u | tr '\n' ':')

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res -A src/main/assets "${res_dirs[@]}" -J "$T/generated-sources/r" --extra-packages "${extra%:}" -F "$T/resources.ap_"
