#!/bin/sh
# Unzips the classes of every AAR in $1 (classes.jar and libs/*.jar) into the folder $2.
set -e
out=$(realpath -m "$2")
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$out"
for aar in "$1"/*.aar; do
  [ -f "$aar" ] || continue
  rm -rf "$tmp"/*
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
done
