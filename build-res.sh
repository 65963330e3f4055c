# Compiles src/main/res and the support-library AARs' resources with aapt into target/resources.ap_ and the R classes.
# The ids the code holds in app/resources/*.java are pinned by a public.xml that gen-public.py writes.
set -e
t=$(realpath --relative-to=. "${1:-target}"); mkdir -p $t/generated-sources/r $t/classes
pk=""; res=""
for a in $t/aar/*.aar; do d=$t/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && (unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*')
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); pk="$pk:$p"
  [ -d $d/res ] && res="$res -S $d/res"
done
rm -rf $t/res && cp -r src/main/res $t/res
python3 gen-public.py src/main/java/app/resources $t/res > $t/res/values/public.xml
# Debian's framework-res predates foregroundServiceType="specialUse"; Robolectric reads the source manifest itself.
sed 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > $t/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $t/AndroidManifest.xml -S $t/res $res $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${pk#:}
cat > $t/test_config.properties <<P
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.samsung.android.uds
P
mkdir -p $t/test-classes/com/android/tools && cp $t/test_config.properties $t/test-classes/com/android/tools/
