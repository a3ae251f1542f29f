#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and generates R with Debian's aapt.
#   $1 target folder, $2 folder for the generated R sources
set -euo pipefail
target=$1
gen=$2
root=$(cd "$(dirname "$0")" && pwd)
res_args=(-S "$root/src/main/res")
packages=()
# $1 folder of AARs, $2 where their classes go
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$lib" ] && (cd "$2" && jar xf "$lib")
        done
        rm -rf "$2/META-INF"
        if [ "$2" = "$target/classes" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
mkdir -p "$gen" "$target/res"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
    --extra-packages "$extra" -J "$gen" -F "$target/res/resources.ap_"
