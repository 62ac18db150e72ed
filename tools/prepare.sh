#!/usr/bin/env bash
# Runs at generate-sources (pom.xml). It
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aar: classes.jar into target/classes,
#     res/ and the manifest under target/aar-unpacked/<aar>/ for aapt;
#  2. gathers the assets (the seed content is gzipped from src/main/emporium) and makes R with Debian's
#     aapt against framework-res.apk, for the app and every AAR package, and the
#     resource package that Robolectric reads (target/resources.ap_, com/android/tools/test_config.properties);
#  3. links every source file that is in the build into target/in-build: all of src/main/java less the
#     README's "Out of the build" list, plus the generated R classes.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-unpacked"

# 1. AARs
packages=()
res_args=()
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out=$target/aar-unpacked/$name
  if [ ! -e "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
    for jar in "$out"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'; done
    if [ -d "$out/res" ]; then
      # aapt (v1) refuses three aapt2 habits found in AAR resources.
      find "$out/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' \
        -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="\1"\/>/g'
      find "$out/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/"@id\//"@+id\//g'
    fi
    touch "$out/.done"
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# 2. R and the resource package
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
# Assets: src/main/assets as it is, plus the seed content, gzipped from its readable JSON source
# (src/main/emporium/emporium_<lang>.json -> emporium/emporium_<lang>.bin, as SetupRepositoryImpl reads it).
rm -rf "$target/assets"; mkdir -p "$target/assets/emporium"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets"/. "$target/assets/"
for json in "$base"/src/main/emporium/*.json; do
  [ -e "$json" ] || continue
  gzip -n -c "$json" > "$target/assets/emporium/$(basename "$json" .json).bin"
done
assets=(-A "$target/assets")
# aapt (v1) knows no navigation resource type: the graphs of src/main/res/navigation go in as xml
# resources of a copy of the resources, and R.navigation names their ids as the code expects.
res=$target/res
rm -rf "$res"; cp -r "$base/src/main/res" "$res"
navs=()
if [ -d "$res/navigation" ]; then
  mkdir -p "$res/xml"
  for nav in "$res"/navigation/*.xml; do navs+=("$(basename "$nav" .xml)"); mv "$nav" "$res/xml/"; done
  rmdir "$res/navigation"
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" "${extra[@]}"
if [ ${#navs[@]} -gt 0 ]; then
  r_java=$gen/com/dormevan/thirtydayfitness/R.java
  {
    echo '    public static final class navigation {'
    for n in "${navs[@]}"; do echo "        public static final int $n = xml.$n;"; done
    echo '    }'
    echo '}'
  } > "$target/r-navigation.txt"
  sed -i '$ d' "$r_java" && cat "$target/r-navigation.txt" >> "$r_java"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$res
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.dormevan.thirtydayfitness
PROPS

# 3. The sources in the build
src=$base/src/main/java
out=$target/in-build
rm -rf "$out"; mkdir -p "$out"
mapfile -t excluded < <(awk '/^## /{on = ($0 ~ /^## Out of the build/)} on && /^- `/' "$base/README.md" |
  sed -E 's/^- `([^`]+)`.*/\1/')
is_out() {
  local f=$1 e
  for e in "${excluded[@]}"; do
    if [[ $e == */ ]]; then [[ $f == "$e"* ]] && return 0; else [[ $f == "$e" ]] && return 0; fi
  done
  return 1
}
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) | while read -r f; do
  is_out "$f" && continue
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$src/$f" "$out/$f"
done
mkdir -p "$out/_r"
cp -r "$gen"/. "$out/_r/"
# Replacements of libraries that no registry serves, which the app's own code compiles against (README, Stand-ins).
mkdir -p "$out/_stubs"
cp -rs "$base/stubs/lib/." "$out/_stubs/"
