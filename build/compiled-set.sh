#!/usr/bin/env bash
# Writes <build-dir>/compiled.properties, the compiled set: every .java and .kt file under src/main/java and
# stubs/ but those that build/left-out.txt names (a path relative to src/main/java, a tab, the reason).
# part.java: javac include globs; part.exclude: javac exclude globs; part.kotlin: the Kotlin files.
# Usage: compiled-set.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; OUT=$2
mkdir -p "$OUT/no-sources"   # the Kotlin plugin's empty source root (pom.xml)
exclude=()
while IFS=$'\t' read -r path _; do
  case "$path" in ''|'#'*) ;; *) exclude+=("$path");; esac
done < "$BASE/build/left-out.txt"
kotlin=("$OUT/no-sources")
while read -r f; do
  skip=; for e in "${exclude[@]}"; do [ "$f" = "$e" ] && skip=1 && break; done
  [ -n "$skip" ] || kotlin+=("$BASE/src/main/java/$f")
done < <(cd "$BASE/src/main/java" && find . -name '*.kt' | sed 's|^\./||' | sort)
# unnamed/R.java: the record of the ids the code gives as numbers; unnamed.R is made by aapt with them pinned
java_exclude=(unnamed/R.java "${exclude[@]}")
{ echo "part.java=**/*.java"
  echo "part.exclude=$(IFS=,; echo "${java_exclude[*]}")"
  echo "part.kotlin=$(IFS=,; echo "${kotlin[*]}")"; } > "$OUT/compiled.properties"
echo "compiled-set: ${#exclude[@]} files left out, $(( ${#kotlin[@]} - 1 )) Kotlin files"
