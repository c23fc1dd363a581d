#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes), links the app's and their resources with
# aapt into R.java and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
axres=()
pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then
    case "$(basename "$d")" in androidx.*) axres+=(-S "$d/res") ;; *) res+=(-S "$d/res") ;; esac
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# AndroidX (Cordova's AppCompat) is linked beside the support library, whose resource names it
# shares: its attrs that the support library defines become references to those, its layouts that
# name androidx classes are linked as NAME_ax (its R classes are pointed at them below), and its
# <id> tags become items that aapt reads.
ax_layouts=$(python3 tools/androidx-res.py "$t/aar")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  "${axres[@]}" -J "$t/generated-sources/r" -F "$t/resources.ap_"
for r in $(find "$t/generated-sources/r/androidx" -name R.java); do
  for n in $ax_layouts; do
    v=$(sed -n "s/.* int ${n}_ax=\(0x[0-9a-f]*\);/\1/p" "$r")
    sed -i "s/\( int ${n}=\)0x[0-9a-f]*;/\1$v;/" "$r"
  done
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.netease.bimdesk
PROPS
