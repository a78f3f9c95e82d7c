#!/bin/sh
# Android resources for the app module (run from its folder), with Debian's aapt 1 and framework-res (API 29):
# unzips the AARs of target/aar-files, builds target/resources.ap_ and R.java for the app and for every
# library package, and tells Robolectric where they are. Test-scope AARs (target/test-aar-files) only
# give their classes to target/test-classes.
set -e
build_dir=target
r_dir=$build_dir/generated-sources/r
rm -rf $build_dir/aars $r_dir
mkdir -p $build_dir/aars $r_dir $build_dir/test-classes/com/android/tools
res="" pkgs=""
for aar in $build_dir/aar-files/*.aar; do
  aar_dir=$build_dir/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$aar_dir"
  if [ -d "$aar_dir/res" ]; then res="$res -S $aar_dir/res"; fi
  if [ -s "$aar_dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar_dir/AndroidManifest.xml" | head -n 1)"
  fi
done
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 29 --version-code 1 --version-name 1.0 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res $assets -J $r_dir --extra-packages "${pkgs#:}" -F $build_dir/resources.ap_
# aapt 1 has no res/navigation: the graphs are in res/xml; R.navigation.nav_graph stays an alias.
app_r=$r_dir/com/quanenix/innovaciya/R.java
if sed -n '/class xml {/,/}/p' $app_r | grep -q ' nav_graph='; then
  sed -i '$s/^}$/    public static final class navigation { public static final int nav_graph = xml.nav_graph; }\n}/' $app_r
fi
cat > $build_dir/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$build_dir/resources.ap_
android_custom_package=com.quanenix.innovaciya
END
sh "$(dirname "$0")/aar-classes.sh" $build_dir/test-aar-files $build_dir/test-classes
