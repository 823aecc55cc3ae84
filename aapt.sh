#!/usr/bin/env bash
# Links the app's res/ with the res/ of every unpacked AAR (Debian's aapt against its framework-res.apk):
# writes R for the app (art.launcher.yenilauncherprime) and each library, the resources APK Robolectric
# loads, and puts each AAR's classes on the class path (target/classes).
set -euo pipefail
build=$1 framework=$2
cd "$(dirname "$0")"
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=()
for file in "$build"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    # aapt (v1) knows <item type="id">, not the newer <id> tag
    [ -d "$aar/res" ] && find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  [ -f "$aar/classes.jar" ] && (cd "$build/classes" && unzip -qo "$aar/classes.jar")
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && (cd "$build/classes" && unzip -qo "$jar"); done
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$build/generated-sources/r" --custom-package art.launcher.yenilauncherprime --extra-packages "$extra" \
  -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=art.launcher.yenilauncherprime
PROPS
