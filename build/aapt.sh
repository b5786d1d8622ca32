#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes or target/test-classes) and runs aapt over
# the app's and the libraries' resources: R for every package, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=()
PKGS=com.jalvinor.base:com.jalvinor.login.ui:com.jalvinor.version
for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        [ $scope = test ] && [ -e $T/aars/main/$(basename "$aar") ] && continue
        d=$T/aar-unpacked/$scope/$(basename "$aar" .aar)
        mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -q -o "$jar" -d $out -x 'META-INF/*' || [ $? = 11 ]; }
        done
        if [ $scope = main ]; then
            if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
            pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${RES[@]}" \
    -I $FRAMEWORK --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
