#!/usr/bin/env bash
# Starts the launcher under Robolectric against the stand-ins in stubs/ (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
