#!/bin/bash
# Starts the stand-in server (StubServer.java) in the background on 127.0.0.1 ports 80 and 443.
# Usage: stubs/server/start.sh [--test-admin]
# Makes, when missing, target/server/keystore.p12 (self-signed, one SAN entry per host name),
# target/server/truststore.p12 (password changeit) and target/server/hosts (every host -> 127.0.0.1).
# A server this script started before with other arguments is stopped first (kept when KEEP_SERVER is set).
# Prints the pid.
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
OUT="$ROOT/target/server"
CLASSES="$ROOT/target/server-classes"
HOSTS="api.gamebox.example app.gamebox.example docs.example account-api.gamebox.example pay-api.gamebox.example
api3.ali213.net 3g.ali213.net collector.example report.minsdk.example media-data-report.example
dssps.analytics.example h5.game.example"
HOSTS="$(echo $HOSTS)"
mkdir -p "$OUT" "$CLASSES"
# One start at a time: builds running side by side share this server.
exec 9>"$OUT/start.lock"
flock 9

javac -nowarn -d "$CLASSES" "$ROOT"/stubs/server/*.java

SAN="$(echo "$HOSTS" | sed 's/^/dns:/; s/ /,dns:/g')"
if [ ! -f "$OUT/keystore.p12" ] || [ ! -f "$OUT/truststore.p12" ] || [ "$(cat "$OUT/san.txt" 2>/dev/null)" != "$SAN" ]; then
    rm -f "$OUT/keystore.p12" "$OUT/truststore.p12" "$OUT/server.crt"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 3650 \
        -dname "CN=api.gamebox.example, O=Stand-in server" -ext "SAN=$SAN" \
        -keystore "$OUT/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias server -keystore "$OUT/keystore.p12" -storepass changeit -rfc \
        -file "$OUT/server.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file "$OUT/server.crt" \
        -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    echo "$SAN" > "$OUT/san.txt"
fi
echo "127.0.0.1 $HOSTS" > "$OUT/hosts"

# A server already started with the same arguments is kept.
if [ -f "$OUT/server.pid" ] && kill -0 "$(cat "$OUT/server.pid")" 2>/dev/null \
        && { [ -n "$KEEP_SERVER" ] || [ "$(cat "$OUT/args.txt" 2>/dev/null)" = "$*" ]; }; then
    cat "$OUT/server.pid"
    exit 0
fi
"$ROOT/stubs/server/stop.sh" >/dev/null 2>&1 || true
echo "$*" > "$OUT/args.txt"

nohup java -cp "$CLASSES" StubServer --root "$ROOT" "$@" >> "$OUT/stdout.log" 2>&1 < /dev/null 9>&- &
PID=$!
echo $PID > "$OUT/server.pid"

for i in $(seq 1 100); do
    if ! kill -0 $PID 2>/dev/null; then
        echo "stand-in server exited; see $OUT/stdout.log" >&2
        tail -n 20 "$OUT/stdout.log" >&2
        rm -f "$OUT/server.pid"
        exit 1
    fi
    if grep -q "started pid $PID " "$OUT/server.log" 2>/dev/null \
            && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
        echo $PID
        exit 0
    fi
    sleep 0.2
done
echo "stand-in server did not answer on 127.0.0.1:80/443" >&2
exit 1
