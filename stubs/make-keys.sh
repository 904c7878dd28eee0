#!/bin/bash
# Makes the stand-in server's keys (never committed): DIR/stand-in.jks (its key pair, password changeit) and
# DIR/stand-in-trust.jks (a trust store holding its certificate, for -Djavax.net.ssl.trustStore). Usage: make-keys.sh DIR
set -euo pipefail
dir=${1:?usage: make-keys.sh DIR}
mkdir -p "$dir"
if [ ! -f "$dir/stand-in.jks" ]; then
    rm -f "$dir/stand-in-trust.jks"
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 36500 \
        -dname "CN=stand-in" -ext SAN=dns:www.countdown.example,dns:stats.example,dns:www.stats-host.example,dns:localhost \
        -keystore "$dir/stand-in.jks" -storetype JKS -storepass changeit -keypass changeit -noprompt
fi
if [ ! -f "$dir/stand-in-trust.jks" ]; then
    keytool -exportcert -alias stand-in -keystore "$dir/stand-in.jks" -storepass changeit -file "$dir/stand-in.cer"
    keytool -importcert -alias stand-in -file "$dir/stand-in.cer" -keystore "$dir/stand-in-trust.jks" \
        -storetype JKS -storepass changeit -noprompt
    rm -f "$dir/stand-in.cer"
fi
