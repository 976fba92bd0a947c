#!/usr/bin/env bash
# Run by Maven in generate-sources (exec-maven-plugin), after dependency:copy-dependencies
# put the AAR files into target/aar-files/{main,test}.  usage: aar-res.sh TARGET_DIR
#  1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (test-only AARs -> target/test-classes)
#  2. res/ of the main AARs, patched for aapt 1 -> target/aars/<aar>/res
#  3. aapt pass 1 (symbols) -> public.xml pinning the committed R.java ids -> aapt pass 2:
#     target/resources.ap_ + R classes of the AAR packages in target/generated-sources/aapt
#  4. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=$(cd "$1" && pwd); B=$(cd "$(dirname "$0")/.." && pwd)
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # API 29 framework
for c in aapt unzip awk sed; do command -v $c >/dev/null || { echo "aar-res.sh: missing $c (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "aar-res.sh: missing $FW (apt-get install android-framework-res)" >&2; exit 1; }

A=$T/aars; G=$T/generated-sources/aapt; W=$T/aapt
rm -rf "$A" "$G" "$W"; mkdir -p "$A" "$G" "$W/pass1" "$W/pub/values" "$T/classes" "$T/test-classes"
RES=(); PKGS=()
for f in "$T"/aar-files/main/*.aar "$T"/aar-files/test/*.aar; do
  n=$(basename "$f" .aar); scope=main; out=$T/classes
  if [[ $f == */test/* ]]; then [ -f "$T/aar-files/main/$n.aar" ] && continue; scope=test; out=$T/test-classes; fi
  d=$A/$n; mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$out"
  done
  rm -f "$out/module-info.class" "$out"/META-INF/*.SF "$out"/META-INF/*.RSA "$out"/META-INF/*.DSA
  if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# --- patch AAR resources for aapt 1 (they were written for aapt2 and API 30+) ---
rm -rf "$A"/*/res/*-v3[0-9]* "$A"/*/res/*-v[4-9][0-9]*          # qualifiers above the API 29 framework
aapt dump resources "$FW" 2>/dev/null | sed -n 's#.*spec resource 0x0101.... android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$W/fw-attrs"
VALS=$(ls "$A"/*/res/values*/*.xml 2>/dev/null || true)
# macros (aapt2 only): inline @macro/NAME, then drop the <macro> elements
[ -n "$VALS" ] && sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([^A-Za-z0-9_]\\)|\2\\1|g#p' $VALS > "$W/macros.sed"
if [ -s "$W/macros.sed" ]; then grep -rl '@macro/' "$A"/*/res | xargs -r sed -i -f "$W/macros.sed"; sed -i '/<macro name=/d' $VALS; fi
# android: attrs unknown to the framework (e.g. lStar): drop their style items; in a styleable an
# app attr android_NAME stands in, so the AAR's compiled R.styleable.X_android_NAME still exists
[ -n "$VALS" ] && grep -ho 'name="android:[A-Za-z0-9_]*"' $VALS | sed 's/name="android://;s/"//' | sort -u | comm -23 - "$W/fw-attrs" > "$W/unknown-attrs" || true
while read -r a; do [ -n "$a" ] && sed -i -E "s#<attr name=\"android:$a\"[^>]*/>#<attr name=\"android_$a\" format=\"float|reference\"/>#; /<item name=\"android:$a\">.*<\/item>/d" $VALS; done < "$W/unknown-attrs"
[ -n "$VALS" ] && sed -i -E 's#<id name=#<item type="id" name=#g;
  s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g;
  s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $VALS
find "$A" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'   # forward refs

MANIFEST=$B/src/main/AndroidManifest.xml; APP_RES=(); [ -d "$B/src/main/res" ] && APP_RES=(-S "$B/src/main/res")
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
AAPT=(aapt package -f -m -0 zip --auto-add-overlay --non-constant-id -M "$MANIFEST" -I "$FW")   # raw zips stay stored (openRawResourceFd)
# pass 1: which resources exist at all
"${AAPT[@]}" "${APP_RES[@]}" "${RES[@]}" -J "$W/pass1" --output-text-symbols "$W/pass1" > "$W/pass1.log" 2>&1 || { cat "$W/pass1.log" >&2; exit 1; }
# public.xml: committed ids for defined resources (+ every committed R.id, which it also declares)
COMMITTED=$(cd "$B/src/main/java" && find . -name R.java | sed 's#^\./##')
cat "$B"/src/main/res/values*/*.xml "$A"/*/res/values*/*.xml 2>/dev/null | grep -o '<style name="[^"]*"' | sed 's/.*name="//;s/"//' | sort -u > "$W/styles"
( cd "$B/src/main/java" && awk -f "$B/tools/genpublic.awk" "$W/pass1/R.txt" "$W/styles" $COMMITTED ) > "$W/pub/values/public.xml"
# pass 2: the real thing
"${AAPT[@]}" -S "$W/pub" "${APP_RES[@]}" "${RES[@]}" "${ASSETS[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$G" -F "$T/resources.ap_" --output-text-symbols "$W" > "$W/pass2.log" 2>&1 || { cat "$W/pass2.log" >&2; exit 1; }
for r in $COMMITTED; do rm -f "$G/$r"; done      # committed R.java wins; never compile an R twice

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EOF
echo "aar-res.sh: $(ls "$A" | wc -l) AARs, ${#PKGS[@]} with res, $(grep -c '<public ' "$W/pub/values/public.xml") pinned ids, $(grep -c "<public-padding" "$W/pub/values/public.xml") reserved"
