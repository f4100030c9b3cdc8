#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies left in target/aars,
# puts their classes into target/classes (main) and target/test-classes (test only), and links the
# app's and the libraries' resources with Debian's aapt: an R class for the app and for each
# library package, and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD/target
rm -rf "$top/aar" "$top/generated-sources/r"
mkdir -p "$top/aar" "$top/generated-sources/r" "$top/classes" "$top/test-classes"
res=()
packages=()
for scope in main test; do
    classes=$top/classes
    [ "$scope" = test ] && classes=$top/test-classes
    for aar in "$top/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$top/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$lib" ]; then (cd "$classes" && jar xf "$lib"); fi
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 takes no <id name="x"/> in values.
            { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
rm -f "$top/classes/META-INF/MANIFEST.MF" "$top/test-classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -J "$top/generated-sources/r" \
    -F "$top/resources.ap_" \
    --extra-packages "$extra"
