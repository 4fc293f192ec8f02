#!/usr/bin/env bash
# Builds the native stand-ins of stubs/native (one lib<name>.so for each C file) into the folder $1.
set -e
out="$1"; here="$(cd "$(dirname "$0")" && pwd)"
jh="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
mkdir -p "$out"
for c in "$here"/*.c; do
    [ -e "$c" ] || continue
    name="$(basename "$c" .c)"
    [ "$out/lib$name.so" -nt "$c" ] && continue
    gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$name.so" "$c"
done
