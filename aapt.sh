# Makes com.dralevel.R and the resource apk that Robolectric reads; $1 is the build directory.
set -e
out=${1:-target}
res=""
pk=""
for f in "$out"/aars/*.aar; do
  d=$out/aar/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "${pk#:}" -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_"
printf 'android_resource_apk=%s/app.ap_\nandroid_merged_manifest=src/main/AndroidManifest.xml\nandroid_custom_package=com.dralevel\n' "$out" \
  > "$out/test-classes/com/android/tools/test_config.properties"
