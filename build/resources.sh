#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and links the app's and the AARs' resources
# with Debian's aapt into one resource APK that Robolectric reads (binary mode).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
rm -rf "$T/res-libs" && mkdir -p "$T/res-libs"
pkgs=()
res=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d="$T/aars/$name/"
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    dest="$T/classes"
    case "$name" in monitor*|espresso*) dest="$T/test-classes" ;; esac
    for jar in "$d"classes.jar "$d"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    rm -rf "$dest/META-INF"
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
    if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
        cp -r "$d"res "$T/res-libs/$name"
        # aapt1 does not know the <id name="x"/> tag
        find "$T/res-libs/$name" -path '*/values*/*.xml' -exec \
            sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$T/res-libs/$name")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/aapt" \
    -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# src's R.java stays the app's R
rm -f "$T/generated-sources/aapt/com/galranor/ieltsapp/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galranor.ieltsapp
PROPS
