#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# every aar-typed dependency to target/aar/<scope>/*.aar. It
#  1. puts each AAR's classes.jar (and libs/*.jar) onto the class path:
#     compile/runtime-scoped AARs -> target/classes, test-scoped AARs -> target/test-classes;
#  2. runs aapt over src/main/res + every AAR's res: R.java for the app package and for each
#     AAR's package (--extra-packages), and the compiled resources target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
res=() pkgs=()
for scope in compile runtime test; do
  for aar in $T/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $scope = test ] && continue
    [ -d "$dir"/res ] && res+=(-S "$dir"/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"/AndroidManifest.xml | head -1)")
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/app.ap_
