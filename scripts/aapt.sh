#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (main ones into
# target/classes, test ones into target/test-classes), then lets Debian's aapt make R and the
# compiled resources from the app's res and each AAR's res.
set -e
T=target; res=(); pkgs=()
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
for a in $T/aars/*/*/*.aar; do
  d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$T/classes; [[ $a == $T/aars/test/* ]] && out=$T/test-classes
  unzip -qo "$d/classes.jar" -d $out; rm -f $out/META-INF/MANIFEST.MF
  [[ $a == $T/aars/test/* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$1" -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
