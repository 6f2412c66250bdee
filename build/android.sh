#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  1. the AARs' classes.jar onto the class path;
#  2. aapt: R for the app and the AARs' packages, and the resource APK that Robolectric reads;
#  3. gcc: the native library g173lib, against the JDK's JNI headers;
#  4. keytool: the stand-in server's self-signed certificate and a trust store holding it.
#  5. the hosts file that points the code's hosts at the stand-in server's address.
# Arguments: the target folder, the framework-res.apk that aapt links against, the assets folder, the address.
set -euo pipefail
target=$1 framework=$2 assets=$3 address=${4:-127.0.0.1}
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native" "$target/stub-server"

# 1. the AARs (copied by maven-dependency-plugin into target/aar-files), their classes onto the class path
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  [ "$dir/AndroidManifest.xml" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # Debian's aapt knows ids declared as items only, and its API 29 framework has no android:lStar
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"\/>/d' {} +
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && unzip -qo "$dir/classes.jar" -x "META-INF/*" 2>/dev/null || true)
done

# 2. resources
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" $([ -d "$assets" ] && echo -A "$assets") \
  -I "$framework" ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanreza.nemou3d
PROPS

# 3. the native library
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I "$java_home/include" -I "$java_home/include/linux" \
  -o "$target/native/libg173lib.so" "$base"/src/main/c/*.c

# 4. the stand-in server's certificate, for every host that stubs/hosts names
store=$target/stub-server
if [ ! "$store/truststore.p12" -nt "$base/stubs/hosts" ]; then
  rm -f "$store"/*
  san=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) print "dns:" $i}' "$base/stubs/hosts" | paste -sd, -)
  keytool -genkeypair -keystore "$store/server.p12" -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$store/server.p12" -storepass changeit -alias server -file "$store/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$store/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$store/server.crt" >/dev/null 2>&1
fi

# 5. the stand-in server's address for every host (127.0.1.1: the push server's, the address's third number + 1)
push=$(awk -F. '{print $1 "." $2 "." $3 + 1 "." $4}' <<< "$address")
sed -e "s/^127\.0\.0\.1 /$address /" -e "s/^127\.0\.1\.1 /$push /" "$base/stubs/hosts" > "$store/hosts"
