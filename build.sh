#!/bin/sh
# Builds the app and runs its Robolectric tests (extra arguments go to Maven).
# Needs Java 17; installs Maven and Debian's aapt and framework-res (API 29) when missing.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v mvn >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res maven
fi
exec mvn -B -ntp test "$@"
