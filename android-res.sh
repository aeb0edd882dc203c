#!/usr/bin/env bash
# Android part of the plain-Maven build (no Gradle, no Android SDK). Run by exec-maven-plugin at generate-sources.
#   $1 = project basedir   $2 = project build directory (target)
# Needs: aapt + android-framework-res (Debian), unzip, a JDK (JAVA_BIN, default: java on PATH).
# In : $2/aar-files/*.aar            every AAR dependency, copied by maven-dependency-plugin
#                                    (prependGroupId: groupId.artifactId-version.aar, so no name clashes)
# Out: $2/aars/<name>/               each AAR unpacked
#      $2/classes/                   each AAR's classes.jar + libs/*.jar extracted (=> compile and test classpath)
#      $2/generated-sources/r/       R.java for the app package and for every AAR package (--extra-packages)
#      $2/resources.ap_              compiled resources + manifest + assets (Robolectric binary resources)
#      $2/test-classes/com/android/tools/test_config.properties
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
mkdir -p "$2"
OUT=$(cd "$2" && pwd)
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAVA_BIN=${JAVA_BIN:-java}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }

# 1. unpack every AAR into its own directory
rm -rf "$OUT/aars"
mkdir -p "$OUT/aars" "$OUT/classes"
shopt -s nullglob
for f in "$OUT"/aar-files/*.aar; do
  d="$OUT/aars/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
done

# 2. AAR classes go straight into target/classes (on the compile and the test classpath)
for d in "$OUT"/aars/*/; do
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$OUT/classes"
  done
done
rm -f "$OUT"/classes/META-INF/MANIFEST.MF "$OUT"/classes/META-INF/*.SF "$OUT"/classes/META-INF/*.RSA "$OUT"/classes/META-INF/*.DSA

# 3. resource dirs in priority order: app, com.android.support.*, other libraries, androidx.* last.
#    aapt1 with several -S: for the same resource name the FIRST directory wins (files and values;
#    styles are merged item by item, first definition of an item / of the parent wins;
#    declare-styleables are unioned). So support's abc_* layouts (android.support.v7.widget.*) and
#    Theme.AppCompat's viewInflaterClass=android.support.v7.app.AppCompatViewInflater beat androidx.appcompat's.
has_files() { [ -d "$1" ] && [ -n "$(find "$1" -type f -print -quit)" ]; }
ordered_aars() {
  ls -1d "$OUT"/aars/com.android.support.*/ 2>/dev/null || true
  ls -1d "$OUT"/aars/*/ 2>/dev/null | grep -v -e '/aars/com\.android\.support\.' -e '/aars/androidx\.' || true
  ls -1d "$OUT"/aars/androidx.*/ 2>/dev/null || true
}

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_dirs=("$BASEDIR/src/main/res")
extra_pkgs=()
# stand-in resources (stubs/res, attrs of the libraries in stubs/java) come right after the app's
if has_files "$BASEDIR/stubs/res"; then
  res_dirs+=("$BASEDIR/stubs/res")
  extra_pkgs+=(com.owen.tvrecyclerview)
fi
asset_args=()
has_files "$BASEDIR/src/main/assets" && asset_args+=(-A "$BASEDIR/src/main/assets")
while read -r d; do
  d=${d%/}
  has_files "$d/res" && res_dirs+=("$d/res")
  has_files "$d/assets" && asset_args+=(-A "$d/assets")
  # a library whose R.txt is non-empty has code reading <its manifest package>.R
  if [ -s "$d/R.txt" ] || has_files "$d/res"; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && extra_pkgs+=("$pkg")
  fi
done < <(ordered_aars)

# 4. aapt1 rejects an enum/flag <attr> *defined* in two -S dirs ("already defined with incompatible
#    format"), even if identical (support + androidx both define navigationMode, fontStyle, ...):
#    keep the first definition, turn later ones into references (rewrites target/aars only).
"$JAVA_BIN" "$BASEDIR/AttrDedupe.java" "${res_dirs[@]}"

res_args=()
for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
extra_args=()
if [ ${#extra_pkgs[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)")
fi

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  "${extra_args[@]}" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
# the app holds its own com.obtavel.tv.cloudgs.Manifest; drop the one aapt writes for <permission>s
rm -f "$OUT/generated-sources/r/${app_pkg//.//}/Manifest.java"

# 5. Robolectric (binary resources, the default) reads this from the test classpath
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
EOF
