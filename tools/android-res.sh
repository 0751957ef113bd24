#!/bin/bash
# Runs at generate-sources, after maven-dependency-plugin:copy-dependencies put every AAR in target/aar-files/.
set -euo pipefail; cd "$(dirname "$0")/.."
T=target; FW=/usr/share/android-framework-res/framework-res.apk; PKG=com.thtopnews.app; GEN=$T/generated-sources/aapt
[ -f $T/aapt.stamp ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aar-files -newer $T/aapt.stamp -print -quit)" ] && exit 0
rm -rf $GEN.new $T/aar $T/aar-res; mkdir -p $GEN.new $T/aar-res $T/classes $T/test-classes/com/android/tools
aapt dump resources $FW | grep -E '^\s+spec resource 0x[0-9a-f]+ android:[a-z]+/.*flags=0x40000000' \
  | sed -E 's/.* android:([a-z]+)\/([^:]+):.*/\1 \2/' | sort -u > $T/fw-public.txt   # API-29 public names
S=()
for f in $T/aar-files/*.aar; do
  a=$(basename $f .aar); d=$T/aar/$a; mkdir -p $d; unzip -qo $f -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' || true; fi   # AAR code -> class path
  for j in $d/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*' || true; fi; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then cp -r $d/res $T/aar-res/$a; S+=(-S $T/aar-res/$a); fi
done
if [ "${AAR_SANITIZE:-1}" = 1 ]; then python3 tools/sanitize_res.py $T/fw-public.txt $T/aar-res/*; fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${S[@]}" \
  -I $FW -J $GEN.new --output-text-symbols $T -F $T/resources.ap_
python3 tools/gen_lib_r.py $T/R.txt $GEN.new $T/aar/*/
rm -rf $GEN; mv $GEN.new $GEN   # swapped in whole: others may be compiling against it
B=$(pwd); cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$B/$T/resources.ap_
android_custom_package=$PKG
P
touch $T/aapt.stamp; echo "android-res: ${#S[@]} -S args, $T/resources.ap_ $(du -k $T/resources.ap_ | cut -f1) KB"
