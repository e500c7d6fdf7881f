#!/usr/bin/env bash
# Android steps Maven has no plugin for (exec-maven-plugin, generate-sources): unzip AARs,
# aapt (pinned ids via build/pinned-ids.txt), R alias classes (build/r-aliases.txt).
# Usage: android-prep.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # <aar-files dir> <unpack dir> <classes dir>
  local src=$1 dst=$2 classes=$3 f name j
  mkdir -p "$dst" "$classes"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    if [ ! -f "$dst/$name/.unpacked" ] || [ "$f" -nt "$dst/$name/.unpacked" ]; then
      rm -rf "${dst:?}/$name"; mkdir -p "$dst/$name"
      unzip -q -o "$f" -d "$dst/$name"
      touch "$dst/$name/.unpacked"
    fi
    if [ ! -f "$classes/.aar-$name" ]; then
      for j in "$dst/$name/classes.jar" "$dst/$name"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -q -o "$j" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: nothing matched (empty jar)
      done
      touch "$classes/.aar-$name"
    fi
  done
}
unpack "$OUT/aar-files/main" "$OUT/aar" "$OUT/classes"
unpack "$OUT/aar-files/test" "$OUT/aar-test" "$OUT/test-classes"

# ---- inputs of aapt
res=(-S "$BASE/src/main/res")   # with several -S the first one wins
declare -A seen=(); extra=()
addpkg() { if [ -n "$1" ] && [ -z "${seen[$1]:-}" ]; then seen[$1]=1; extra+=("$1"); fi; }
for d in "$OUT"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "${d%/}/res")
  [ -f "$d/AndroidManifest.xml" ] && addpkg "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
ep=()
if [ -f "$BASE/build/r-packages.txt" ]; then   # "pkg" a line; "--custom-package pkg": main R elsewhere
  while read -r p q; do case "$p" in ''|'#'*) ;; --custom-package) APP_PKG=$q; ep+=(--custom-package "$q");; *) addpkg "$p";; esac; done < "$BASE/build/r-packages.txt"
fi
[ ${#extra[@]} -gt 0 ] && ep+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
GEN=$OUT/generated-sources/r
STAMP=$OUT/resources.ap_
# ---- up to date? (nothing under res dirs, manifest or build/*.txt newer than the last output)
if [ -f "$STAMP" ] && [ -d "$GEN" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$BASE"/build/*.txt "$OUT"/aar/*/.unpacked -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-prep: resources up to date"; exit 0
fi
aapt_package() { "$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" "$@"; }

# ---- pinned ids -> public.xml (only for resources that exist)
PUB=$OUT/res-public
rm -rf "$PUB"
if [ -f "$BASE/build/pinned-ids.txt" ]; then
  P1=$OUT/aapt-pass1; rm -rf "$P1"; mkdir -p "$P1/gen"
  aapt_package "${res[@]}" -J "$P1/gen" --output-text-symbols "$P1" >/dev/null
  mkdir -p "$PUB/values"
  awk 'NR==FNR { if ($1=="int") have[$2" "$3]=1; next }
       /^[[:space:]]*(#|$)/ { next }
       ($1" "$2) in have { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3; n++ }
       END { print n+0 > "/dev/stderr" }' "$P1/R.txt" "$BASE/build/pinned-ids.txt" \
     > "$PUB/values/body.tmp" 2> "$OUT/pinned.count"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$PUB/values/body.tmp"; echo '</resources>'; } > "$PUB/values/public.xml"
  rm "$PUB/values/body.tmp"
  res+=(-S "$PUB")
  echo "android-prep: pinned $(cat "$OUT/pinned.count") of $(grep -cvE '^[[:space:]]*(#|$)' "$BASE/build/pinned-ids.txt") ids"
fi

# ---- the real run
rm -rf "$GEN"; mkdir -p "$GEN"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt_package "${res[@]}" "${assets[@]}" -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT" "${ep[@]}"

# ---- alias classes (R2, renamed nested classes)
if [ -f "$BASE/build/r-aliases.txt" ]; then
  while read -r cls nested type rcls; do
    case "$cls" in ''|'#'*) continue;; esac
    rcls=${rcls:-$APP_PKG.R}
    pkg=${cls%.*}; simple=${cls##*.}; f=$GEN/${pkg//.//}/$simple.java
    body=$(awk -v t="$type" -v n="$nested" -v r="$rcls" '
      $2==t { printf "        public static final %s %s = %s.%s.%s;\n", ($1=="int[]"?"int[]":"int"), $3, r, t, $3 }' "$OUT/R.txt")
    block=$(printf '    public static final class %s {\n%s\n    }\n' "$nested" "$body")
    mkdir -p "$(dirname "$f")"
    if [ "$nested" = "-" ]; then   # a top-level holder of the type's ids (code that names it bare in its package)
      printf 'package %s;\n\npublic final class %s {\n%s\n}\n' "$pkg" "$simple" "$body" > "$f"
    elif [ -f "$f" ]; then   # aapt's R.java (or an earlier alias class) ends with a line "}": insert before it
      sed -i '$ d' "$f"
      printf '%s\n}\n' "$block" >> "$f"
    else
      printf 'package %s;\n\npublic final class %s {\n%s\n}\n' "$pkg" "$simple" "$block" > "$f"
    fi
  done < "$BASE/build/r-aliases.txt"
fi
echo "android-prep: $(( ${#res[@]} / 2 )) res dirs, $(find "$GEN" -name '*.java' | wc -l) generated sources"
