#!/usr/bin/env bash
# Build step run by Maven: unpacks the AARs (classes onto the class path, res to aapt), makes R with
# Debian's aapt, and makes the stand-in server's TLS key and the trust store that the tests use.
set -euo pipefail
t=target; mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(); pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
if [ ! -f $t/stub-trust.p12 ]; then
  keytool -genkeypair -keystore $t/stub-server.p12 -storepass stickers -alias stub -keyalg RSA -validity 30 \
    -dname CN=play.google.com -ext san=dns:play.google.com
  keytool -exportcert -keystore $t/stub-server.p12 -storepass stickers -alias stub -file $t/stub.cer
  keytool -importcert -noprompt -keystore $t/stub-trust.p12 -storepass stickers -alias stub -file $t/stub.cer
fi
