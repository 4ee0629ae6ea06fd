#!/bin/bash
# The README's start command: builds, starts the backend replacement (stubs/java/appapi) on this machine,
# then the launcher (src/test/java/com/ellador/house/StartApp.java) does the phone's part under Robolectric.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" appapi.ApiServer &
BACKEND=$!
trap 'kill $BACKEND' EXIT
sleep 2
mvn -q -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
