#!/usr/bin/env bash
# Part of the build: pom.xml runs it at generate-sources, after the AARs and the apklib are copied
# under target/libs (and the test AARs under target/test-libs). It unpacks them, puts the AARs'
# classes on the class paths, takes the two page-indicator sources that the app uses, and runs
# Debian's aapt to make R for the app and for every library, and the resource package that
# Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/android
tools=$target/test-classes/com/android/tools
mkdir -p "$gen/com/viewpagerindicator" "$target/classes" "$tools"

# Each archive is unpacked beside itself: two AARs share a file name, in two groups.
for archive in $(find "$target/libs" "$target/test-libs" -name '*.aar' -o -name '*.apklib'); do
    mkdir -p "${archive%.*}"
    (cd "${archive%.*}" && jar xf "$archive")
done

resources=(-S "$root/src/main/res")
packages=()
for manifest in $(find "$target/libs" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest")")
    if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
done
for jar in $(find "$target/test-libs" -name classes.jar); do
    (cd "$target/test-classes" && jar xf "$jar")
done
cp "$target"/libs/com/viewpagerindicator/library/*/library-*/src/com/viewpagerindicator/{LinePageIndicator,PageIndicator}.java \
    "$gen/com/viewpagerindicator/"

aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${resources[@]}" \
    -A "$root/src/main/assets" --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

cat > "$tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.dallevio.diamond
PROPERTIES
