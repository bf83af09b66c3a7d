#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unzips each AAR that dependency:copy-dependencies put
# in target/aars (its classes into target/classes) and those of Robolectric in target/test-aars (into
# target/test-classes), links the app's resources with theirs through aapt into target/resources.ap_,
# writes R.java for every package into target/generated-sources/r, and tells Robolectric where all of
# it lies. $1 is the framework-res.apk to link against.
set -euo pipefail
target=$PWD/target
framework=$1
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools" "$target/assets"

resources=() packages=()
unpack() { # aar, folder its classes go into
    dir=$target/aar-x/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
}
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/test-aars/*.aar; do unpack "$aar" "$target/test-classes"; done

manifest=$PWD/src/main/AndroidManifest.xml
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" \
    -S src/main/res "${resources[@]}" -A "$target/assets" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$target/assets
android_custom_package=com.pelmevex.olyusei
PROPS
