#!/bin/sh
# Device stand-in: builds the app and the device program, then starts the app under Robolectric and
# drives it with the commands of a script file, or of stdin when no file is given.
# usage: stubs/device/run.sh [--start ACTIVITY [key=value ...]] [SCRIPT]
# BUILD_DIR picks the build directory (default: target); MVN_ARGS is passed to Maven, JAVA_OPTS to the JVM.
# It (re)starts the stand-in server first.
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
B=${BUILD_DIR:-$ROOT/target}
mvn -q -B -f "$ROOT/pom.xml" -Dbuild.dir="$B" $MVN_ARGS test-compile </dev/null >&2
mvn -q -B -f "$ROOT/pom.xml" -Dbuild.dir="$B" $MVN_ARGS dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile="$B/cp.txt" </dev/null >&2
# The stand-in server (without the tests' admin call) and the JVM settings that reach it.
bash "$ROOT/stubs/server/start.sh" >/dev/null
S="$ROOT/target/server"
exec java -Djdk.net.hosts.file="$S/hosts" -Djavax.net.ssl.trustStore="$S/truststore.p12" \
    -Djavax.net.ssl.trustStorePassword=changeit $JAVA_OPTS -Dfile.encoding=UTF-8 -Dsun.stdout.encoding=UTF-8 -Dsun.stderr.encoding=UTF-8 \
    -Drobolectric.usePreinstrumentedJars=false \
    -cp "$B/test-classes:$B/classes:$(cat "$B/cp.txt")" device.Device "$@"
