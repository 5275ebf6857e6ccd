#!/bin/bash
# Run by Maven: unpacks the AARs and links all resources with aapt.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
for aar in target/dependency/*.aar; do
  d=${aar%.aar}
  unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && res+=" -S $d/res"
  pkgs+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
# aapt 1 wants <item type="id">; Android 10 has no lStar
sed -i -E 's|<id (name="[^"]*")|<item type="id" \1|;/<attr name="android:lStar"\/>/d' target/dependency/*/res/values*/*.xml
mkdir -p target/r
aapt package -fm --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -S src/main/res -S $cap/res $res -A src/main/assets -A $cap/assets -F target/app.apk -J target/r \
  --custom-package com.getcapacitor.android --extra-packages ${pkgs:1}
