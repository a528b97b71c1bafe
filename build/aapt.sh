#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes.jar onto the class paths, res for aapt),
# makes R and the resource APK with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
top=$(pwd)
t=${2:-$top/target}
rm -rf "$t/aarx" "$t/generated-sources/r"
mkdir -p "$t/aarx" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=()
pkgs=com.vallazo.chuanchuan
for a in "$t"/aar/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aarx/$n
    mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then
        # androidx.test:monitor is Robolectric's, the support libraries are the app's
        if [ "$n" = androidx.test.monitor ]; then out=$t/test-classes; else out=$t/classes; fi
        (cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$n" != androidx.test.monitor ]; then
        res+=(-S "$d/res")
        pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    fi
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I "$fw" -F "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
PROPS
