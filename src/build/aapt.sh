#!/bin/bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
# In:  target/aar/main/*.aar   compile AARs  (maven-dependency-plugin:copy-dependencies)
#      target/aar/test/*.aar   test AARs, e.g. androidx.test:monitor brought by Robolectric
# Out: target/classes/                 classes.jar (+ libs/*.jar) of every compile AAR
#      target/test-classes/            classes.jar of every test AAR
#      target/generated-sources/aapt/  R.java for the app and for every AAR package with resources
#      target/resources.ap_            compiled resources + binary manifest (read by Robolectric)
set -euo pipefail
T=${1:-target}
APP_PKG=com.norrevex.qrbarcodescanner
SKIP_R=me.dm7.barcodescanner.zxing   # the app ships a hand-written R.java for this package
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # aapt cannot read android-all

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
for a in "$T"/aar/*/*.aar; do        # plexus-archiver has no 'aar' unarchiver: unzip here
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done

res=(-S src/main/res)                # first -S wins: the app's resources override the libraries'
pkgs=()
for d in "$T"/aar/main/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d"res ]; then res+=(-S "${d}res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n1)
  # an empty R.txt means no resources in that library's closure, so its classes use no R
  if [ -s "$d"R.txt ] && [ "$p" != "$SKIP_R" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
done
for d in "$T"/aar/test/*/; do
  if [ -f "$d"classes.jar ]; then unzip -qo "$d"classes.jar -d "$T/test-classes"; fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${res[@]}" \
  -J "$T/generated-sources/aapt" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
