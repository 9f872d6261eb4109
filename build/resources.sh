#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in
# target/aar (their classes into target/classes, their res/ for aapt), runs Debian's aapt to make the
# R classes and the resource package, writes Robolectric's test_config.properties, and builds the
# native recogniser stand-in (stubs/native) into target/native for java.library.path.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
manifest="$base/src/main/AndroidManifest.xml"
mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r" "$target/empty-sourcepath" \
         "$target/test-classes/com/android/tools"
res_args=()
packages="com.raldelor.jiuban:com.lantevik:com.garrolix"
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.sytanix.xigua
PROPS
javac_path=$(readlink -f "$(command -v javac)")
jdk=$(dirname "$(dirname "$javac_path")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/librecognize_util.so" "$base/stubs/native/recognize_util.c"
# The backend replacement's HTTPS certificate (self-signed, for the fixed https:// host the app names)
# and the trust store the test JVM takes it from (surefire's argLine).
if [ ! -f "$target/backend-tls-trust.p12" ]; then
  rm -f "$target/backend-tls.p12"
  "$jdk/bin/keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 \
    -dname CN=cdn.update-server.example -ext SAN=dns:cdn.update-server.example \
    -storetype PKCS12 -keystore "$target/backend-tls.p12" -storepass backend -keypass backend >/dev/null 2>&1
  "$jdk/bin/keytool" -exportcert -alias backend -keystore "$target/backend-tls.p12" -storepass backend \
    -file "$target/backend-tls.cer" >/dev/null 2>&1
  "$jdk/bin/keytool" -importcert -noprompt -alias backend -file "$target/backend-tls.cer" -storetype PKCS12 \
    -keystore "$target/backend-tls-trust.p12" -storepass backend >/dev/null 2>&1
fi
