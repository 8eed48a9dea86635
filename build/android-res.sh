#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path, makes R
# and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/unpacked"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/unpacked/$name
    dest=$t/test-classes
    [ -e "$t/aar/main/$name.aar" ] && dest=$t/classes
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads the resources that aapt2 wrote once these are rewritten.
            rm -rf "$dir"/res/*-v31
            find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e '
                s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
                s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
                s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
                my @percent = /<dimen name="([^"]*)">[0-9.]+%<\/dimen>/g;
                s/<dimen name="([^"]*)">([0-9.]+)%<\/dimen>/<item type="fraction" name="$1">$2%<\/item>/g;
                for my $n (@percent) { s/\@dimen\/\Q$n\E([<"])/\@fraction\/$n$1/g }' {} +
            find "$dir/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    fi
    if [ "$dest" = "$t/classes" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors --min-sdk-version 16 \
    -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -A "$base/src/main/assets" --custom-package com.mirator.virat \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/virat.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/virat.ap_
android_custom_package=com.mirator.virat
PROPS
