#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) in the project dir with the build directory, after copy-dependencies put
# every AAR in target/aar as <groupId>.<artifactId>-<version>.aar. Needs: unzip, aapt, android-framework-res.
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (so on compile + test class path);
#  2. links src/main/res + the AARs' res/ with Debian's aapt into target/app.ap_ and R.java files;
#  3. writes Robolectric's build-system config (com/android/tools/test_config.properties).
set -eu
T=${1:-target}; A=$T/aar G=$T/generated-sources/r
rm -rf $G; mkdir -p $T/classes $G $T/test-classes/com/android/tools
S="" P=""
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  case ${d##*/} in
    # old support library (for material-dialogs 0.9.x): its classes only, never overwriting
    # androidx's (-n; androidx.* sorts first), and no res: androidx's equal resources stand in
    # (linking both fails: the same attrs defined twice), and R.java is generated for its packages too.
    com.android.support.*|android.arch.*) O=-n; rm -rf "$d/res" ;;
    *) O=-o ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q $O "$j" -d $T/classes; done
  [ -d "$d/res" ] && S="$S -S $d/res"
  # an R class for every library whose R.txt is not empty (its code reads its own R's fields)
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
# aapt 1 predates some resource syntax that these AARs use (aapt2 accepts it): rewrite it.
find $A -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find $A -path '*/res/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
# the app's res comes first: with several -S the first that defines a resource wins.
aapt package -f -m --no-crunch --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S -A src/main/assets -J $G -F $T/app.ap_ --extra-packages "${P#:}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/app.ap_
android_custom_package=and.zealtech.ntcb
P
