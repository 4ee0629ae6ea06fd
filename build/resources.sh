#!/bin/bash
# Build step run by Maven (generate-sources): puts each aar's classes.jar on the classpath (target/classes),
# (test-only aars' classes go to target/test-classes), then makes R.java and the resources apk with Debian's aapt from src/main/res, the aars' res and stubs/res,
# and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aapt" "$T/test-classes/com/android/tools"
RES=(-S src/main/res)
[ -d stubs/res ] && RES+=(-S stubs/res)
PKGS=(com.qmuiteam.qmui com.samluys.filtertab me.yokeyword.fragmentation com.baidu.mapapi)
for a in "$T"/aars/*.aar; do
    d=${a%.aar}
    [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" || true; done
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
done
for a in "$T"/test-aars/*.aar; do
    if [ ! -f "$T/aars/$(basename "$a")" ]; then
        unzip -p "$a" classes.jar > "$T/test-aar.jar" && unzip -qo "$T/test-aar.jar" -d "$T/test-classes" || true
    fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/test-aar.jar"
[ -f src/main/AndroidManifest.xml ] || exit 0
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
    -I "$FW" -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/aapt/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ellador.house
PROPS
