#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes into target/classes, Robolectric's test AARs into target/test-classes),
# then runs Debian's aapt over the app's res and every AAR's res to make R for each package the code
# imports and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

if [ ! -f $X/.done ] || [ -n "$(find $T/aars -newer $X/.done -name '*.aar')" ]; then
  rm -rf $X && mkdir -p $X
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$X/$name
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case $name in androidx.test*) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && python3 tools/jetify.py $T/tools/jetifier-core.jar "$jar" $out
    done
    # This aapt can't read <id name="x"/> in values.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  done
  touch $X/.done
fi

res=() packages=(com.welvidor.app.buy com.welvidor.app.common com.welvidor.app.sale com.welvidor.app.store
  com.welvidor.app.assembly com.welvidor.app.assembly.chat com.welvidor.app.assembly.share com.welvidor.app.base
  com.evrarex.androidcustomcamera com.dueeeke.dkplayer)
for dir in $X/*/; do
  case $dir in $X/androidx.test*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welvidor.app
PROPS
