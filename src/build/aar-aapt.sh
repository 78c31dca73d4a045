#!/bin/sh
# Explode the AARs copied by maven-dependency-plugin, put their classes.jar contents on
# the class path (target/classes for compile-scope AARs, target/test-classes for
# test-only AARs such as androidx.test:monitor), then run aapt over app res + AAR res.
# usage: aar-aapt.sh <project.basedir> <project.build.directory> <app package as path> <framework-res.apk>
set -eu
BASE=$1; T=$2; APP_PKG_PATH=$3; FW=$4
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

RES_ARGS=""; PKGS=""
for scope in main test; do
  [ "$scope" = main ] && dest=$T/classes || dest=$T/test-classes
  mkdir -p "$dest"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; x "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$dest"; done
    if [ "$scope" = main ]; then
      [ -d "$d/res" ] && RES_ARGS="$RES_ARGS -S $d/res"
      PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
    fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

GEN=$T/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS $ASSETS \
  -I "$FW" \
  -J "$GEN" ${PKGS:+--extra-packages "$PKGS"} \
  -F "$T/resources.ap_"
set +x

# Guard: every resource that src/main/res defines must keep the id that the committed R
# classes (root R and the contest, weather, theme and defaulttheme R) give it, i.e. be pinned
# in res/values/public.xml; then drop aapt's app R so only the committed ones are compiled.
# (The committed R classes also name the libraries' resources; those are left to aapt.)
python3 - "$BASE/src/main/java/$APP_PKG_PATH" "$GEN/$APP_PKG_PATH/R.java" "$BASE/src/main/res" <<'PY'
import glob, os, re, sys
own = set()
for f in glob.glob(sys.argv[3] + '/*/*'):
    own.add(os.path.basename(f).split('.')[0])
    if f.endswith('.xml'):
        own.update(re.findall(r'(?:name="|@\+id/)(\w+)', open(f).read()))
ent = re.compile(r'(?:static final int\s+)?(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;')
def read(path, into):
    t = None
    for line in open(path):
        m = re.search(r'class\s+(\w+)', line)
        if m: t = m.group(1)
        m = ent.search(line)
        if m and t not in (None, 'R', 'styleable'):
            into.setdefault((t, m.group(1)), set()).add(int(m.group(2), 0))
committed, aapt = {}, {}
for f in glob.glob(sys.argv[1] + '/**/R.java', recursive=True):
    read(f, committed)
read(sys.argv[2], aapt)
bad = sorted('%s/%s aapt %s committed %s' % (k + (hex(min(v)), [hex(x) for x in committed[k]]))
             for k, v in aapt.items() if k[1] in own and k in committed and committed[k] != v)
if bad:
    sys.exit('committed R disagrees with aapt (pin these in res/values/public.xml):\n' + '\n'.join(bad))
PY
rm -f "$GEN/$APP_PKG_PATH/R.java"
