#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has put
# every AAR of the build (direct and transitive, all scopes) into target/aar/.
#  1. stages src/main/java into target/staged-src, less the paths README lists under
#     "Left out of the build" (the one list of files not yet in the build);
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, which Maven puts on
#     the javac, kotlinc and surefire class paths;
#  3. runs aapt v1: R.java for the app and every AAR package that has resources, and the
#     compiled resources target/resources.ap_ that Robolectric loads;
#  4. writes test_config.properties so that Robolectric finds the manifest and resources.ap_.
set -e
T="$PWD/target"
rm -rf "$T/classes" "$T/generated-sources/r" "$T/staged-src"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/staged-src"
cp -r src/main/java/. "$T/staged-src"
sed -n '/^## Left out of the build/,/^## /s/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' README.md |
  while read -r p; do rm -rf "$T/staged-src/$p"; done
RES="-S src/main/res"
PKGS="com.melvinia.beacon.ui"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # resources written for aapt2 -> aapt v1: <id name=x/>, format= on android: attrs,
    # and forward references @id/x (aapt2 creates ids globally; aapt v1 needs @+id/x)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
rm -f "$T"/aar/*.aar   # copy-dependencies copies afresh next time: no AAR of an old version
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
