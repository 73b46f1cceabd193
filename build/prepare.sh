#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpack the AARs, link the resources with Debian's aapt
# into R classes (one per package, same ids) and a resource APK for Robolectric, then compile the Kotlin sources
# (with the kotlin-android-extensions plugin), then the Java sources. Argument: the pom's list of sources kept out.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${BUILD_DIR:-target}")   # Maven writes its inputs (class paths, compiler) to target/
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r
IFS=: read -r -a DEPS < target/deps.classpath || true

JARS=() RES=() PKGS=(com.dorronor.waimai com.zhy.view.flowlayout)
for dep in "${DEPS[@]}"; do
  case "$dep" in
    *.aar)
      dir=$T/aar/$(basename "$dep" .aar)
      if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qq -o "$dep" -d "$dir" 2>/dev/null
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qq -o "$lib" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
        # Debian's aapt reads ids declared as <item type="id">, not in the newer <id> form.
        [ -d "$dir/res" ] && { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)[^/]*\/>/<item type="id" name=\1\/>/g'
        touch "$dir/.done"
      fi
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      ;;
    *.jar) JARS+=("$dep") ;;
  esac
done

# AARs that only the tests use (androidx.test): their classes only.
IFS=: read -r -a TEST_DEPS < target/test.classpath || true
for dep in "${TEST_DEPS[@]}"; do
  dir=$T/aar/$(basename "$dep" .aar)
  if [[ "$dep" == *.aar && ! -f "$dir/.done" ]]; then
    mkdir -p "$dir" && unzip -qq -o "$dep" classes.jar -d "$dir" && unzip -qq -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' && touch "$dir/.done"
  fi
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^com.branora.waimai$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -S stubs/src/main/res "${RES[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
# The tree holds com.branora.waimai.Manifest already.
rm -f $T/generated-sources/r/com/branora/waimai/Manifest.java

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.branora.waimai
PROPS

# The sources in the build: all under the source roots but those the pom keeps out.
python3 - "$1" "$T/generated-sources/r" > $T/sources.txt <<'PY'
import fnmatch, os, re, sys
pats = [p.strip() for p in sys.argv[1].split(',') if p.strip()]
def out(rel):
    return any(fnmatch.fnmatch(rel, p) or fnmatch.fnmatch(rel, p.replace('**/', '')) for p in pats)
for root in ('src/main/java', 'stubs/src/main/java', sys.argv[2]):
    for d, _, files in os.walk(root):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), root)
            if f.endswith(('.kt', '.java')) and not out(rel):
                print(os.path.join(d, f))
PY
if grep -q '\.kt$' $T/sources.txt; then
  # kotlinc 1.7 can't read the newer .kotlin_module files inside android-all: it gets a copy without them.
  KJARS=()
  for jar in "${JARS[@]}"; do
    case "$jar" in
      */android-all-*.jar)
        [ -f $T/android-all-kotlinc.jar ] || { cp "$jar" $T/android-all-kotlinc.jar; zip -qd $T/android-all-kotlinc.jar 'META-INF/*.kotlin_module'; }
        KJARS+=($T/android-all-kotlinc.jar) ;;
      *) KJARS+=("$jar") ;;
    esac
  done
  CP=$(printf '%s:' target/kotlinc/kotlin-stdlib-*.jar "${KJARS[@]}")$T/classes
  rm -rf $T/kotlin-classes
  java -Xmx3g -cp "$(ls target/kotlinc/*.jar | grep -v android-extensions | paste -sd:)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 11 -nowarn -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn \
    -Xplugin=$(ls target/kotlinc/kotlin-android-extensions-*.jar) \
    -P plugin:org.jetbrains.kotlin.android:package=com.branora.waimai \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -classpath "$CP" -d $T/kotlin-classes @$T/sources.txt || [ -n "${KEEP_GOING:-}" ]
  # (kotlinc can't read nested classes from a folder it also writes to)
  cp -r $T/kotlin-classes/. $T/classes/
fi
CP=$(printf '%s:' "${JARS[@]}")$T/classes
grep '\.java$' $T/sources.txt > $T/java-sources.txt
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 11 -proc:none -cp "$CP" -d $T/classes @$T/java-sources.txt
