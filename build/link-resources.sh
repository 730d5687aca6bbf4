#!/usr/bin/env bash
# Links the app's res/ with the res/ of every unpacked AAR through Debian's aapt (v1): writes the R
# classes to target/generated-sources/r, the resources.ap_ that Robolectric reads, and Robolectric's
# test_config.properties. Each AAR that pom.xml declares is unpacked to target/aar/<group>/<artifact>
# and its classes.jar into target/classes (test-scoped ones into target/test-classes).
# Usage: link-resources.sh <project dir> <target dir> <local Maven repository>
set -euo pipefail
base=$1; target=$2; repo=$3
perl -0ne 'while (/<dependency>\s*<groupId>([^<]+)<\/groupId><artifactId>([^<]+)<\/artifactId><version>([^<]+)<\/version><type>aar<\/type>(<scope>test<\/scope>)?/g) { ($g, $a, $v, $s) = ($1, $2, $3, $4 ? "test" : "main"); $v = $1 if $v eq q{${monitor.version}} && /<monitor.version>([^<]+)/; print "$g $a $v $s\n" }' "$base/pom.xml" |
while read -r g a v scope; do
  out=$target/aar/$g/$a
  [ -f "$out/classes.jar" ] || { mkdir -p "$out"; unzip -qo "$repo/${g//.//}/$a/$v/$a-$v.aar" -d "$out"; }
  classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"; unzip -qo "$out/classes.jar" -d "$classes"
done
framework=/usr/share/android-framework-res/framework-res.apk
resdir=$target/aar-res; gen=$target/generated-sources/r
rm -rf "$resdir" "$gen"; mkdir -p "$resdir" "$gen"
args=(); packages=()
for aar in "$target"/aar/*/*; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  name=$(basename "$(dirname "$aar")")_$(basename "$aar")
  cp -r "$aar/res" "$resdir/$name"
  # aapt v1 reads neither <id name=…/> nor format= on android: attribute references, and needs
  # @+id for ids first named in a layout; API 29's framework has no android:lStar.
  find "$resdir/$name" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's/<id(\s+name="[^"]*")\s*\/>/<item type="id"$1\/>/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g; s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")/$1$2/g; s/\s*<attr name="android:lStar"\s*\/>//g' {} +
  find "$resdir/$name" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/="\@id\//="\@+id\//g' {} +
  args+=(-S "$resdir/$name")
  packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$aar/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
# Library classes read ColorStateListItem_android_lStar; it takes the value of ColorStateListItem_lStar.
grep -rl 'ColorStateListItem_lStar' "$gen" | while read -r r; do
  perl -0pi -e 's/(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\w+);)/$1\n        public static final int ColorStateListItem_android_lStar = $2;/' "$r"
done
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivaLix.video.wallpaper.livewallpaper
PROPS
