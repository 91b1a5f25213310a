#!/usr/bin/env bash
# Unpacks each AAR in $1 into a folder of its own name: classes.jar, res/, R.txt and AndroidManifest.xml.
set -euo pipefail
cd "$1"
for aar in *.aar; do
    dir="${aar%.aar}"
    [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] || { echo "unpack-aars: $aar has no classes.jar" >&2; exit 1; }
    touch "$dir/.done"
done
