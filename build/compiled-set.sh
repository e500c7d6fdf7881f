#!/usr/bin/env bash
# Writes <build-dir>/compiled.properties from build/parts/*.txt, the compiled set: one list a part,
# a line each. A line ending in .java is a javac include glob relative to src/main/java and stubs/;
# "kotlin <path>" names a Kotlin source dir or file relative to the project root; # starts a comment.
# Usage: compiled-set.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; OUT=$2
mkdir -p "$OUT/no-sources"   # the Kotlin plugin's empty source root (pom.xml)
java=(); kotlin=("$OUT/no-sources")
for f in "$BASE"/build/parts/*.txt; do
  while read -r a b; do
    case "$a" in ''|'#'*) ;; kotlin) kotlin+=("$BASE/$b");; *) java+=("$a");; esac
  done < "$f"
done
{ echo "part.java=$(IFS=,; echo "${java[*]}")"; echo "part.kotlin=$(IFS=,; echo "${kotlin[*]}")"; } > "$OUT/compiled.properties"
echo "compiled-set: ${#java[@]} java globs, $(( ${#kotlin[@]} - 1 )) kotlin paths"
