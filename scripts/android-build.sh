#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the support library AARs (classes onto the class path,
# res for aapt), makes R with Debian's aapt, packs res and assets into resources.ap_ and tells
# Robolectric where the app's manifest and resources are.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/aar"

res_args=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$aar" in
    */aars/test/*) classes="$target/test-aar-classes" ;;
    *) classes="$target/classes"; [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
done

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -A "$root/src/main/assets" \
  -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivorio.dev5592.app274057
PROPS
