#!/usr/bin/env bash
# Build step run by the pom (maven-antrun, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied into target/aars and target/test-aars, rewrites the two AARs still built on the
# old support library (material-dialogs, materialprogressbar) to androidx, puts every AAR's classes on the compile
# (target/classes) or test (target/test-classes) classpath, and makes R.java and the resource apk with Debian's aapt
# for javac and for Robolectric (binary resources, read through com/android/tools/test_config.properties).
# Argument: the class path of jarjar (the antrun plugin's dependencies).
set -euo pipefail
jarjar_cp=$1
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.cyrovio.applock.Lockapp
# packages whose classes read their own R (besides the app's second R package, com.cyrovio.applock)
EXTRA=com.cyrovio.applock:androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.browser:androidx.cardview:\
androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.drawerlayout:androidx.fragment:\
androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup:\
androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2:com.afollestad.materialdialogs:\
com.blankj.utilcode:com.bumptech.glide:com.github.siyamed.shapeimageview:com.google.android.gms.ads:\
com.google.android.gms.ads.impl:com.google.android.gms.common:com.google.android.material:\
me.zhanghai.android.materialprogressbar

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

rules=$T/support-to-androidx.rules
cat > $rules <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.graphics.** androidx.core.graphics.@1
rule android.support.v4.util.** androidx.core.util.@1
rule android.support.v4.view.animation.** androidx.interpolator.view.animation.@1
rule android.support.v4.view.** androidx.core.view.@1
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
rule android.support.v7.widget.LinearLayoutManager** androidx.recyclerview.widget.LinearLayoutManager@1
rule android.support.v7.widget.GridLayoutManager** androidx.recyclerview.widget.GridLayoutManager@1
rule android.support.v7.widget.** androidx.appcompat.widget.@1
rule android.support.v7.app.** androidx.appcompat.app.@1
RULES

for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; unzip -q -o "$aar" -d "$d"
  case $name in
    com.afollestad.material-dialogs.*|me.zhanghai.android.materialprogressbar.*)
      java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process $rules "$d/classes.jar" "$d/classes-androidx.jar"
      mv "$d/classes-androidx.jar" "$d/classes.jar"
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i \
        -e 's/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g' \
        -e 's/android\.support\.v7\.widget\./androidx.appcompat.widget./g' {} + ;;
  esac
  out=$T/classes; [[ $aar == $T/test-aars/* ]] && out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/MANIFEST.MF'
  done
  # what Debian's aapt1 (Android 10) cannot read in newer library res/
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#android:lStar#android_lStar#g' \
      -e 's#"@id/#"@+id/#g' {} +
    if grep -rqs 'name="android_lStar"' "$d/res/values"; then
      printf '<resources><attr name="android_lStar" format="float"/></resources>\n' > "$d/res/values/lstar.xml"
    fi
  fi
  [[ $aar == $T/test-aars/* ]] && rm -rf "$d/res"
  touch "$d/.done"
done

res=(-S src/main/res)
for d in $T/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res[@]}" "${assets[@]}" --custom-package $PKG --extra-packages $EXTRA -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
