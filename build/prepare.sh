#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks
# the AARs copied to target/aars (classes into target/classes, each kotlin_module kept under its
# own name), then compiles src/main/res with the AARs' res through Debian's aapt into the resource
# package Robolectric loads, with R classes for the library packages, builds the native audio
# stand-in with gcc, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; C=$T/classes; G=$T/generated-sources/r; S=$T/aar-res
mkdir -p "$C/META-INF/" "$C/com/android/tools" "$S"
res=(); pkgs=(ai.moises.scalaui.compose)
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$C" -x 'META-INF/*' || [ $? = 11 ]
      for m in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
        unzip -p "$j" "$m" > "$C/META-INF/${n}_$(basename "$m")"
      done
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$S/$n"
      grep -rl -e '<id name=' -e 'android:lStar' "$S/$n" | xargs -r sed -i -e 's/<id name=/<item type="id" name=/' -e '/<attr name="android:lStar"/d' || true
    fi
  fi
  [ -d "$S/$n" ] && res+=(-S "$S/$n")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf "$G"; mkdir -p "$G"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" -F "$T/resources.ap_" -J "$G" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The native audio library's stand-in, for this machine (Arm or x86), where java.library.path looks.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/native/moises_mixer.c -o "$T/native/libMoisesMixer.so" -lm
# The app's own R is given (src/main/java/ai/moises/survey/R.java); public.xml keeps its ids.
rm -f "$G/ai/moises/survey/R.java"
cat > "$C/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=ai.moises.survey
PROPS
