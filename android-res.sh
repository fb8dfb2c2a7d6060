#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin, phase generate-sources). Needs: aapt (Debian, v1),
# android-framework-res, unzip, javac.
#  1. unpacks the AARs listed by dependency:build-classpath (target/aars-main.txt, target/aars-test.txt)
#     and copies their classes.jar + libs/*.jar into target/classes (test-only AARs: target/test-classes)
#  2. aapt v1: src/main/res + every AAR's res -> target/android/resources.ap_, and R.java for the app
#     package plus every AAR package with a non-empty R.txt; compiles the R classes into target/classes
#  3. writes Robolectric's com/android/tools/test_config.properties (binary resources: the .ap_)
# Usage: android-res.sh <basedir> <build dir> <app package>
set -euo pipefail
base=$1 out=$2 pkg=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
work=$out/android gen=$out/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$work/ids/values" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

unpack() { # <aar> <dir to unpack it to> <dir receiving its classes>
  unzip -qo "$1" -d "$2"
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
  done
}

res=() pkgs=()
for aar in $(tr ':' ' ' < "$out/aars-main.txt"); do
  d=$work/aar/$(basename "$aar" .aar)
  unpack "$aar" "$d" "$out/classes"
  if [ -d "$d/res" ]; then
    # aapt2-only syntax in AAR values that aapt v1 rejects: <id name=".."/>, and format= on android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -s "$out/aars-test.txt" ]; then
  for aar in $(tr ':' ' ' < "$out/aars-test.txt"); do unpack "$aar" "$work/aar/$(basename "$aar" .aar)" "$out/test-classes"; done
fi

# aapt v1 accepts @id/x only once x exists: predeclare every id the libraries use (from their R.txt)
{ echo '<resources>'
  cat "$work"/aar/*/R.txt | awk '$1=="int" && $2=="id" {print "<item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
  echo '</resources>'; } > "$work/ids/values/ids.xml"

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
mainres=()
if [ -d "$base/src/main/res" ]; then mainres=(-S "$base/src/main/res"); fi
aapt package -f -m --auto-add-overlay -I "$framework" \
  -M "$base/src/main/AndroidManifest.xml" "${mainres[@]}" "${res[@]}" -S "$work/ids" "${assets[@]}" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$work/resources.ap_"

javac -nowarn -proc:none --release 11 -J-XX:TieredStopAtLevel=1 -d "$out/classes" $(find "$gen" -name R.java)

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
EOF
