#!/usr/bin/env bash
# Certificate for the stand-in of the app's server (stubs/standin/StandInServer.java):
# build/standin/server.p12 (key pair + self-signed cert for service.example), build/standin/truststore.p12
# (that cert, for -Djavax.net.ssl.trustStore) and build/standin/server.pem (for curl). Password "changeit".
# Idempotent: keeps existing files.
set -euo pipefail
cd "$(dirname "$0")/../.."
D=build/standin
PW=changeit
mkdir -p "$D/media"
if [ ! -f "$D/server.p12" ]; then
  keytool -genkeypair -alias service.example -keyalg RSA -keysize 2048 -validity 36500 \
    -dname CN=service.example -ext SAN=dns:service.example \
    -storetype PKCS12 -keystore "$D/server.p12" -storepass "$PW" -keypass "$PW" >/dev/null
fi
if [ ! -f "$D/truststore.p12" ] || [ "$D/server.p12" -nt "$D/truststore.p12" ]; then
  rm -f "$D/truststore.p12"
  keytool -exportcert -rfc -alias service.example -keystore "$D/server.p12" -storepass "$PW" -file "$D/server.pem" >/dev/null
  keytool -importcert -noprompt -alias service.example -file "$D/server.pem" \
    -storetype PKCS12 -keystore "$D/truststore.p12" -storepass "$PW" >/dev/null
fi
