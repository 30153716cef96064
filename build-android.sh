#!/usr/bin/env bash
# Run by Maven before compile: puts the AARs' classes on the class paths and has Debian's aapt
# compile the app's resources, with every AAR's, into R and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar/test" "$out/generated-sources/r" "$out/classes" "$out/test-classes"

res=()
packages=()
unpack() { # aar, class folder
    local dir="$out/aar/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" && rm -rf "$2/META-INF"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}
for aar in "$out"/aars/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aars/test/*.aar; do
    if [ ! -f "$out/aars/main/$(basename "$aar")" ]; then
        unzip -q -o "$aar" classes.jar -d "$out/aar/test"
        unzip -q -o "$out/aar/test/classes.jar" -d "$out/test-classes" && rm -rf "$out/test-classes/META-INF"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalronor.contactlist
EOF
