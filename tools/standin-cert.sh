#!/usr/bin/env bash
# Run by Maven in generate-test-resources: the shop stand-in's TLS certificate for the app's HTTPS
# hosts (stubs/standin/shop), made once into target/standin: shop.p12 for the server, trust.p12 for
# the tests. Takes no arguments (a -Dexec.args given for exec:java must not change it).
set -euo pipefail
cd "$(dirname "$0")/../target"
test -f standin/trust.p12 && exit 0
mkdir -p standin && cd standin && rm -f shop.p12 shop.cer
keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
  -storetype PKCS12 -keystore shop.p12 -storepass changeit \
  -ext SAN=dns:api.shop.example,dns:rec.shop.example,dns:static.shop.example,dns:im.chat-service.example,dns:*.shop.example,dns:*.chat-service.example
keytool -exportcert -alias shop -keystore shop.p12 -storepass changeit -file shop.cer
keytool -importcert -noprompt -alias shop -file shop.cer -storetype PKCS12 -keystore trust.p12 -storepass changeit
