#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aar, puts its classes into target/classes, and runs Debian's aapt over the app's, the
# stand-ins' and the AARs' resources to make R.java and the resources APK that Robolectric reads.
set -euo pipefail
target=$1; rdir=$2
classes=$target/classes
mkdir -p "$classes" "$rdir"
res=(); pkgs=()
for f in "$target"/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: it had no META-INF
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# R packages of the stand-in libraries whose resources are in stubs/res
[ -f stubs/res-packages ] && pkgs+=($(cat stubs/res-packages))
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" \
  -F "$target/resources.ap_" --extra-packages "$extra"
# aapt writes a Manifest.java for <permission>s: the app's own com.nordaria.im.Manifest stays the only one
rm -f "$rdir"/com/nordaria/im/Manifest.java
