#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) and reads commands from standard input:
# click <id>, type <id> <text>, back, wait <ms>, dump, shot <file.png>, start <activity|uri> [key=value ...]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile >&2 </dev/null  # the build must not eat the commands on standard input
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Xmx4g --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.solsavio.paintboard.Launcher
