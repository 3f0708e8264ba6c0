#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the stub server on this machine.
#   ./start.sh [activity class] [key=value,... string extras]
set -eu
cd "$(dirname "$0")"
java stubs/StubServer.java stubs/data 8765 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-}" -Dstart.extras="${2:-}" -Dsurefire.printSummary=false
