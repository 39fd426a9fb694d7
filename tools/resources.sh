#!/bin/bash
# Unpacks the AAR dependencies, links the resources with aapt and writes R (the app's and the library R names the code uses) and Robolectric's test config.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S="-S src/main/res" P=""
A="-A src/main/assets"
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $S \
  -I /usr/share/android-framework-res/framework-res.apk $A -F $T/app.ap_ --extra-packages ${P#:}:com.base.common:com.brinelin.imageeditlibrary:androidx.core:androidx.media:androidx.appcompat:androidx.constraintlayout.widget:com.google.android.material
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
