#!/bin/sh
# Android resources for the app module (run from its folder), with Debian's aapt 1 and framework-res (API 29):
# unzips the AARs of target/aar-files, builds target/resources.ap_ and R.java for the app and for every
# library package, and tells Robolectric where they are. Test-scope AARs (target/test-aar-files) only
# give their classes to target/test-classes.
set -e
t=target
r=$t/generated-sources/r
rm -rf $t/aars $r
mkdir -p $t/aars $r $t/test-classes/com/android/tools
res="" pkgs=""
for aar in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 29 --version-code 1 --version-name 1.0 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res $assets -J $r --extra-packages "${pkgs#:}" -F $t/resources.ap_
# aapt 1 has no res/navigation: the graphs are in res/xml; R.navigation.nav_graph stays an alias.
app_r=$r/com/quanenix/innovaciya/R.java
if sed -n '/class xml {/,/}/p' $app_r | grep -q ' nav_graph='; then
  sed -i '$s/^}$/    public static final class navigation { public static final int nav_graph = xml.nav_graph; }\n}/' $app_r
fi
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.quanenix.innovaciya
END
sh "$(dirname "$0")/aar-classes.sh" $t/test-aar-files $t/test-classes
