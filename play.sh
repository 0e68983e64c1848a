#!/usr/bin/env bash
# Starts the example (example/, com.alvevo.aldebaran.example.Play): builds the classes, then runs it
# with one action a line from standard input. JAVA_OPTS passes JVM options, e.g. -Dal.autotest=true.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java ${JAVA_OPTS:-} -cp "target/classes:$(cat target/classpath.txt)" com.alvevo.aldebaran.example.Play
