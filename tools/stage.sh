#!/bin/bash
# Copies the files of src/main/java that are in the build (all but those listed in tools/not-in-build.txt)
# to target/staged-src, the source root that kotlinc and javac compile.
set -euo pipefail; cd "$(dirname "$0")/.."
D=target/staged-src; rm -rf $D; mkdir -p $D
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > target/all-src.txt
grep -v '^#' tools/not-in-build.txt | sed 's/  #.*//' | sed '/^$/d' | sort > target/excluded.txt || true
comm -23 target/all-src.txt target/excluded.txt > target/included.txt
(cd src/main/java && xargs -a ../../../target/included.txt -d "\n" cp --parents -t ../../../$D)
echo "stage: $(wc -l < target/included.txt) files in the build, $(wc -l < target/excluded.txt) not yet"
