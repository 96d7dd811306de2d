#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies put in target/,
# puts their classes on the class path and makes R and the resource package with Debian's aapt.
set -e
t=target
res=""
for a in $t/aar/*.aar $t/aar-test/*.aar; do
    d=${a%.aar}
    mkdir -p $d
    unzip -qo $a -d $d
    out=$t/classes
    case $a in $t/aar-test/*) out=$t/test-classes ;; esac
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
    case $a in $t/aar/*) [ -d $d/res ] && res="$res -S $d/res" ;; esac
done
# aapt 1 does not know the <id name="..."/> shorthand.
find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:com.makeramen.roundedimageview
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.beltevo.soysonggame\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
