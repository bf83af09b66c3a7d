#!/usr/bin/env bash
# Starts the app: the API stand-in (stubs/server.py) on a free loopback port, then the app under
# Robolectric, from its launcher entry, pointed at it with -Dapi.url. The server stops after.
set -euo pipefail
cd "$(dirname "$0")"
address=$(mktemp)
python3 stubs/server.py 0 > "$address" &
server=$!
trap 'kill $server; rm -f "$address"' EXIT
until [ -s "$address" ]; do sleep 0.1; done
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dapi.url="$(head -n 1 "$address")"
