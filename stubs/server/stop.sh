#!/bin/bash
# Stops the stand-in server that stubs/server/start.sh started (pid in target/server/server.pid).
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
PIDFILE="$ROOT/target/server/server.pid"
[ -f "$PIDFILE" ] || exit 0
PID="$(cat "$PIDFILE")"
if kill "$PID" 2>/dev/null; then
    for i in $(seq 1 50); do
        kill -0 "$PID" 2>/dev/null || break
        sleep 0.1
    done
    echo "stopped $PID"
fi
rm -f "$PIDFILE"
