#!/usr/bin/env bash
# Build glue, run by Maven from the project's root: unpacks each AAR named in target/aars.txt, its
# classes into target/classes, and runs aapt over the app's and the AARs' resources to make R for
# the app and each AAR package, and target/rabbitjump.ap_, the resources Robolectric loads.
set -euo pipefail
res=(-S src/main/res)
packages=()
mkdir -p target/aar target/classes target/generated-sources/r
for aar in $(tr : " " < target/aars.txt); do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/rabbitjump.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
